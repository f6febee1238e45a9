/*
 * Pairs the r and s parts of a signature as strings.
 */
package com.example.bsimlib.apdu

data class RSSignature(val r:String, val s:String)
