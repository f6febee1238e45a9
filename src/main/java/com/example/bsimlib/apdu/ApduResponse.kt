package com.example.bsimlib.apdu

/**
 * APDU 返回值
 */
data class ApduResponse(val Code: String, val Message: String)
