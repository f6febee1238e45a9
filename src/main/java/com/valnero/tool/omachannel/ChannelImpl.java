package com.valnero.tool.omachannel;

/**
 * A channel to an applet on the secure element; its user hears through CallBack whether the
 * connection came up.
 */
public interface ChannelImpl {
    interface CallBack {
        void failed(Exception e);

        void success();
    }
}
