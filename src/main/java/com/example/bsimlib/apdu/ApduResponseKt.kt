package com.example.bsimlib.apdu

import android.text.TextUtils

fun getResult(response: String): ApduResponse {
    // A null, empty or shorter-than-four-character response has no status word and maps to A000.
    if(TextUtils.isEmpty(response)) { return ApduResponse("A000", errorMap["A000"]!!) }
    val responseLength = response.length
    if (responseLength < 4) {
        return ApduResponse("A000", errorMap["A000"]!!)
    }
    // The last four hex characters are the status word SW1SW2, and everything before them is the
    // payload.
    val statusCode = response.substring(responseLength - 4, responseLength)
    // Only 9000 and 6300 keep the payload as Message. Other known codes carry their errorMap text
    // instead, and unknown codes fall back to A000.
    if(statusCode.endsWith("9000")) {
        return ApduResponse("9000", response.substring(0, response.length - 4))
    } else if (statusCode.endsWith("6300")) {
        return ApduResponse("6300", response.substring(0, response.length - 4))
    } else {
        if(errorMap.containsKey(statusCode)) {
            return ApduResponse(statusCode, errorMap[statusCode]!!)
        } else {
            return ApduResponse("A000", errorMap["A000"]!!)
        }
    }
}
