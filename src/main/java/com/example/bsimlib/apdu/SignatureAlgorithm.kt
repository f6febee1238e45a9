/*
 * Lists the signing algorithms; index becomes the algorithm byte in derivatePrivateKeyParams.
 */
package com.example.bsimlib.apdu

enum class SignatureAlgorithm(val index:Int){
    ECDSA_Secp256k1(1),
    ED25519(2),
}
