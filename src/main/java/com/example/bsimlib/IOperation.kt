package com.example.bsimlib

import com.example.bsimlib.apdu.ApduResponse
import com.example.bsimlib.apdu.PubkeyListResponse
import com.example.bsimlib.apdu.SignatrueResponse

/**
 * What the SDK offers its user. A null response means the APDU could not be sent.
 */
interface IOperation {
    fun closeChannel()

    fun genNewKey(coinType: CoinType): ApduResponse?

    fun getBSIMVersion(): ApduResponse?

    fun getPubkeyList(): PubkeyListResponse

    fun getVersion(): String

    fun signMessage(msg: Message): SignatrueResponse?

    fun updateBPIN(): ApduResponse?

    fun verifyBPIN(): ApduResponse?
}
