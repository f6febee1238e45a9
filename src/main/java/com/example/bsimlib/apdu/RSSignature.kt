package com.example.bsimlib.apdu

/**
 * R and S are both held as String.
 */
data class RSSignature(val R:String, val S:String)
