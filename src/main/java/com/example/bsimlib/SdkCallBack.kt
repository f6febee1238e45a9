/*
 * Gives empty failed and success handlers, so subclasses override only what they need.
 */
package com.example.bsimlib

import com.valnero.tool.omachannel.ChannelImpl

abstract class SdkCallBack : ChannelImpl.CallBack {
    override fun failed(e: Exception) {}
    override fun success() {}
}
