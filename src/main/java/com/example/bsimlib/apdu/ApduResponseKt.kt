/*
 * Splits a raw APDU reply into an ApduResponse by treating its last four characters as the status
 * word.
 */
package com.example.bsimlib.apdu

import android.text.TextUtils

fun getResult(response: String): ApduResponse {
    if(TextUtils.isEmpty(response)) { return ApduResponse(CODE_FAILED, errorMap[CODE_FAILED]!!) }
    val responseLength = response.length
    if (responseLength < 4) {
        return ApduResponse(CODE_FAILED, errorMap[CODE_FAILED]!!)
    }
    // For a 10-character reply, the status is characters 6–9 and the data is the first six; the
    // success and 6300 codes keep that data, other known codes get their errorMap text, and
    // unknown codes become CODE_FAILED.
    val statusCode = response.substring(responseLength - 4, responseLength)
    if(statusCode.endsWith(CODE_SUCCESS)) {
        return ApduResponse(CODE_SUCCESS, response.substring(0, response.length - 4))
    } else if (statusCode.endsWith(CODE_6300)) {
        return ApduResponse(CODE_6300, response.substring(0, response.length - 4))
    } else {
        if(errorMap.containsKey(statusCode)) {
            return ApduResponse(statusCode, errorMap[statusCode]!!)
        } else {
            return ApduResponse(CODE_FAILED, errorMap[CODE_FAILED]!!)
        }
    }
}
