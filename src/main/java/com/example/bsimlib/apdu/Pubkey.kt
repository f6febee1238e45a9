/*
 * Holds one exported public key with its coin type, index and algorithm.
 */
package com.example.bsimlib.apdu

data class Pubkey(val coinType:Int,val index:Int,val alg:Int, val key:String)
