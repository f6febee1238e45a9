/*
 * Result of a public-key export: status code, message and the key list.
 */
package com.example.bsimlib.apdu

data class PubkeyListResponse (
    val Code: String,
    val Message: String,
    var PubkeyList: List<Pubkey>
)
