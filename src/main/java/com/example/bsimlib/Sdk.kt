/*
 * Forwards every wallet operation of the IOperation interface to one ApduService instance, which
 * is created and initialised with the context and callback when the Sdk is built. Key generation
 * and signing turn the CoinType into its index before passing it on. Messages to sign are
 * hex-encoded first. Only getVersion answers locally, with a fixed string that does not come from
 * the BSIM.
 */
package com.example.bsimlib

import android.content.Context

import com.valnero.tool.omachannel.HexUtil
import com.example.bsimlib.apdu.ApduResponse
import com.example.bsimlib.apdu.ApduService
import com.example.bsimlib.apdu.PubkeyListResponse
import com.example.bsimlib.apdu.SignatrueResponse
import com.example.bsimlib.apdu.SignatureAlgorithm

/**
 * Sdk Class. To obtaining BSIM information, BPIN operations, key related
 * operations, and transaction signing.
 */
class Sdk(ctx: Context, callBack: SdkCallBack) : IOperation {
    var apdu: ApduService = ApduService()

    init {
        // Runs at construction, so the ApduService is initialised before any operation can reach
        // it.
        apdu.init(ctx, callBack)
    }

    override fun closeChannel() {
        apdu.closeChannel()
    }

    /**
     * generate new key
     */
    override fun genNewKey(coinType: CoinType): ApduResponse? {
        // The algorithm is fixed to ECDSA_Secp256k1 whatever the coin type; only its index reaches
        // the card.
        return apdu.derivatePrivateKey(coinType.index, SignatureAlgorithm.ECDSA_Secp256k1)
    }

    override fun getBSIMVersion(): ApduResponse? {
        return apdu.getVersion()
    }

    override fun getPubkeyList(): PubkeyListResponse {
        return apdu.exportPubkeyList()
    }

    /**
     * get current sdk version
     */
    override fun getVersion(): String {
        // Hard-coded SDK version, separate from the BSIM's own version returned by getBSIMVersion.
        return "0.1.1"
    }

    override fun signMessage(msg: Message): SignatrueResponse? {
        // The raw message bytes become a hex string, which is sent with the coin type index and
        // the key index of the message.
        val hexStrMsg = HexUtil.encodeHexStr(msg.msg)
        return apdu.signMessage(hexStrMsg, msg.coinType.index, msg.index)
    }

    /**
     * 修改 BPIN
     */
    override fun updateBPIN(): ApduResponse? {
        return apdu.updateBPIN()
    }

    override fun verifyBPIN(): ApduResponse? {
        return apdu.verifyBPIN()
    }
}
