/*
 * Result of signing: status code, message, and the R and S values.
 */
package com.example.bsimlib.apdu

data class SignatrueResponse(
    val Code: String,
    val Message: String,
    val R: String,
    val S: String
)
