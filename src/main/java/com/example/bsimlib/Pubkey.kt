/*
 * Holds one public key string with the coin type and index it belongs to.
 */
package com.example.bsimlib

data class Pubkey(
    val key: String,
    val coinType: CoinType,
    val index: Int
)
