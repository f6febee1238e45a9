/*
 * Reads the ICCID through an OMA channel service bound to a fixed applet AID. init must run first
 * to create and initialise the shared omaService; openChannel then opens the channel, getICCID
 * builds the command from ParamsUtils and sends it, and closeChannel releases the channel.
 */
package com.example.bsimlib.apdu

import android.content.Context
import com.valnero.tool.omachannel.ChannelImpl
import com.valnero.tool.omachannel.OmaApduService
import com.valnero.tool.omachannel.common.ELogImpl
import com.valnero.tool.omachannel.common.log.ELog

/**
 * 固件控制的APDU协议层
 * 注意：所有ApduParams的对象C-APDU规则已经定义好，不要轻易修改
 * 返回的 ApudReponse 的解析规则在 getResult 里实现
 */
class IccidApdu {

    val aid = "A0000001510000"
    private var omaService: OmaApduService? = null

    /**
     * 关闭通道
     */
    fun closeChannel() {
        // Throws NullPointerException if init was never called.
        omaService!!.closeChannel()
    }

    /**
     * 获取iccid
     */
    fun getICCID(): ApduResponse? {
        return transmitApudICCID(ParamsUtils.getICCIDParams())
    }

    fun init(icontext: Context, callBack: ChannelImpl.CallBack) {
        ELog.setLog(ELogImpl())
        omaService = OmaApduService.getInstance(icontext).aid(aid)
        omaService?.init(callBack)
    }

    @Throws(Exception::class)
    fun openChannel(): Boolean {
        // Returns false instead of throwing when init has not run.
        val service = omaService ?: return false
        // A null result from the service becomes a NullPointerException here.
        return service.openChannel()!!
    }


    /**
     * 发送APDU命令
     */
    fun transmitApudICCID(params: ApduParams): ApduResponse? {
        // A missing service yields a CODE_FAILED response rather than null, so callers can tell it
        // apart from a send or parse failure.
        omaService
            ?: return ApduResponse(Code = CODE_FAILED, Message = "Oma channel is null")
        return try {
            val paramStr = params.toParamStr().uppercase()
            val response = omaService!!.transmitAPDU(paramStr)
            getResult(response)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
