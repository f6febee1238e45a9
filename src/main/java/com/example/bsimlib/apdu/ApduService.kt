/*
 * Drives a secure element over the OMA channel: each command builds ApduParams through ParamsUtils
 * and sends them through transmitApud, which uppercases the hex, transmits it and parses the reply
 * with getResult. init must run first; until it does, transmitApud returns a CODE_FAILED response
 * and openChannel returns false. An exception during transmission yields null, which signMessage
 * and exportPubkeyList turn into CODE_FAILED results. exportPubkeyList repeats its request while
 * the card answers 6300 and joins the chunks before parsing.
 */
package com.example.bsimlib.apdu

import android.content.Context
import com.valnero.tool.omachannel.ChannelImpl
import com.valnero.tool.omachannel.OmaApduService
import com.valnero.tool.omachannel.TLVObject
import com.valnero.tool.omachannel.common.ELogImpl
import com.valnero.tool.omachannel.common.log.ELog
import java.util.Locale

class ApduService {

    /**
     * 安全元件的 AID
     */
    private val aid = "A000000533C000FF860000000000054D"

    /**
     * 对接 OMA SE API
     */
    private var channel: OmaApduService? = null

    /**
     * 初始化 OMA 通道
     */
    fun init(
        icontext: Context,
        callBack: ChannelImpl.CallBack
    ) {
        ELog.setLog(ELogImpl())
        // The channel is configured with the fixed AID before init is given the callback.
        channel = OmaApduService.getInstance(icontext).aid(aid)
        channel?.init(callBack)
    }


    /**
     * 打开安全元件执行 APDU 指令的通道
     *
     * Open channel.
     */
    @Throws(Exception::class)
    fun openChannel(): Boolean {
        // Returns false without calling the channel when init never ran; exceptions from
        // openChannel propagate to the caller.
        channel?.run {
            return channel!!.openChannel()
        }
        return false
    }


    /**
     * 关闭安全元件执行 APDU 指令的通道
     *
     * Close channel
     */
    fun closeChannel() {
        // Does nothing when init never ran.
        channel?.run {
            channel!!.closeChannel()
        }
    }

    /**
     * 选择安全元件的 AID
     *
     * Select
     */
    fun select(iaid: String): ApduResponse? {
        val selectParams = ParamsUtils.selectParams(iaid)
        return transmitApud(selectParams)
    }


    /**
     * Get challenge
     * 获取安全元件的随机数
     */
    fun getChallenge(): ApduResponse? {
        val getChallengeParams = ParamsUtils.getChallengeParams()
        return transmitApud(getChallengeParams)
    }


    /**
     * 发送已加密的随机数到安全元件
     *
     * External auth
     */
    fun externalAuth(cipherRND: String): ApduResponse? {
        val externalAuthParams = ParamsUtils.externalAuthParams(cipherRND)
        return transmitApud(externalAuthParams)
    }

    /**
     * 写入 Session Key
     */
    fun writeKey(key: String): ApduResponse? {
        val writeSessionKeyParams = ParamsUtils.writeSessionKeyParams(key)
        return transmitApud(writeSessionKeyParams)
    }


    /**
     * Set BPIN
     * 设置安全PIN码
     */
    fun setBPIN(bpin: String): ApduResponse? {
        val setBPinParams = ParamsUtils.setBPinParams(bpin)
        return transmitApud(setBPinParams)
    }


    /**
     * Verify BPIN
     * 验证安全PIN码
     */
    fun verifyBPIN(): ApduResponse? {
        val verifyBPinParams = ParamsUtils.verifyBPinParams()
        return transmitApud(verifyBPinParams)
    }


    /**
     * Update BPIN
     * 更新安全PIN码
     */
    fun updateBPIN(): ApduResponse? {
        val updateBPinParams = ParamsUtils.updateBPinParams()
        return transmitApud(updateBPinParams)
    }

    /**
     * Get version
     * 获取版本信息
     */
    fun getVersion(): ApduResponse? {
        val versionParams = ParamsUtils.getVersionParams()
        return transmitApud(versionParams)
    }


    /**
     * 生成钱包种子
     *
     * Gen seed
     */
    fun genSeed(): ApduResponse? {
        val genSeedParams = ParamsUtils.genSeedParams()
        return transmitApud(genSeedParams)
    }

    /**
     * 导出公钥列表，状态码 6300 时继续读取剩余数据
     *
     * Export pubkey list
     */
    fun exportPubkeyList(): PubkeyListResponse {
        // False for the first request, then true for each follow-up request after a 6300 reply.
        var isNext = false
        val sb: StringBuilder = StringBuilder()
        while (true) {
            val exportPubkeyParams: ApduParams = ParamsUtils.exportPubkeyParams(isNext)
            // A null reply means transmitApud caught an exception.
            val responseData = transmitApud(exportPubkeyParams)
                ?: return PubkeyListResponse(CODE_FAILED, "未知错误", ArrayList())
            if (CODE_SUCCESS == responseData.Code) {
                sb.append(responseData.Message)
                // Parses all chunks collected so far; the returned Message holds only the last
                // chunk.
                val pubkeyList = Utils.getPubkeyList(sb.toString())
                    ?: return PubkeyListResponse(CODE_FAILED, "未知错误", ArrayList())
                return PubkeyListResponse(responseData.Code, responseData.Message, pubkeyList)
            } else if (CODE_6300 == responseData.Code) {
                // Partial data: keep it and ask for the next chunk.
                sb.append(responseData.Message)
                isNext = true
            } else {
                return PubkeyListResponse(responseData.Code, responseData.Message, ArrayList())
            }
        }
    }


    /**
     * 导出种子文件
     *
     * Export seed
     */
    fun exportSeed(key2: String): ApduResponse? {
        val exportSeedParams = ParamsUtils.exportSeedParams(key2)
        return transmitApud(exportSeedParams)
    }

    /**
     * 恢复种子文件
     *
     * Restore seed
     */
    fun restoreSeed(key2: String, cipherSeed: String): ApduResponse? {
        // Lengths are byte counts: 64 hex characters give 32 bytes, formatted as "20".
        val seedLength = String.format("%02X", key2.length / 2)
        val tlvObje1 = TLVObject("B1", seedLength, key2)
        val cipherSeedLength = String.format("%02X", cipherSeed.length / 2)
        val tlvObje2 = TLVObject("B2", cipherSeedLength, cipherSeed)
        // The data field is tag B1, its length and key2, then tag B2, its length and the cipher
        // seed, all as one hex string.
        val keys = tlvObje1.stag + tlvObje1.slength + tlvObje1.svalue + tlvObje2.stag + tlvObje2.slength + tlvObje2.svalue
        val restoreSeedParams = ParamsUtils.restoreSeedParams(keys)
        return transmitApud(restoreSeedParams)
    }

    /**
     * 创建签名消息
     *
     * Create signature message
     */
    fun signMessage(msg: String, coinTye: Int, index: Int): SignatrueResponse? {
        val signMsgParams = ParamsUtils.signMsgParams(msg, coinTye, index)

        val response = transmitApud(signMsgParams)
        // Null only when transmitApud caught an exception; that case falls through to the
        // CODE_FAILED result below.
        if (response != null) {
            if (CODE_SUCCESS == response.Code) {
                val signRSString = response.Message
                // On success the signature is carried in Message; a parse failure becomes
                // CODE_FAILED with empty r and s.
                val rs: RSSignature = Utils.getRSfromSignature(signRSString)
                    ?: return SignatrueResponse(CODE_FAILED, "获取发生RS错误", "", "")
                return SignatrueResponse(CODE_SUCCESS, "", rs.r, rs.s)
            } else {
                return SignatrueResponse(response.Code, response.Message, "", "")
            }
        }
        return SignatrueResponse(CODE_FAILED, "未知错误", "", "")
    }

    /**
     * 推导私钥
     *
     * Derivate private key
     */
    fun derivatePrivateKey(coinTye: Int, alg: SignatureAlgorithm): ApduResponse? {
        val derivatePrivateKeyParams = ParamsUtils.derivatePrivateKeyParams(coinTye, alg)
        return transmitApud(derivatePrivateKeyParams)
    }


    /**
     * Serializes params, sends them over the channel and parses the reply. Returns null on any
     * exception, including a null reply from the channel, which the !! below turns into an
     * exception.
     */
    fun transmitApud(params: ApduParams): ApduResponse? {
        if (channel == null) {
            return ApduResponse(CODE_FAILED, "Oma channel is null")
        }
        return try {
            //定义指令且发送指令
            val apduCmd = params.toParamStr().uppercase(Locale.ROOT)
            val transmitAPDU = channel?.transmitAPDU(apduCmd)
            //处理指令返回的信息
            getResult(transmitAPDU!!)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
