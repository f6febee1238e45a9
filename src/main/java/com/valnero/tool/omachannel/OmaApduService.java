package com.valnero.tool.omachannel;

import android.content.Context;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;
import android.se.omapi.Session;

import com.valnero.tool.omachannel.common.log.ELog;

import java.io.IOException;
import java.util.Locale;

/**
 * Sends APDUs to one applet on the SIM through Android's SE API (android.se.omapi).
 */
public class OmaApduService {
    private final Context context;
    private String aid;
    private SEService seService;
    private Session session;
    private Channel channel;

    private OmaApduService(Context context) {
        this.context = context;
    }

    /**
     * Each caller gets its own service, bound to the AID that it sets with aid.
     */
    public static OmaApduService getInstance(Context context) {
        return new OmaApduService(context);
    }

    public OmaApduService aid(String aid) {
        this.aid = aid;
        return this;
    }

    /**
     * Connects to the SE service; callBack hears success once it is connected, failed when the
     * service cannot be asked for.
     */
    public void init(ChannelImpl.CallBack callBack) {
        try {
            seService = new SEService(context, Runnable::run, () -> {
                ELog.d("SE service connected");
                callBack.success();
            });
        } catch (Exception e) {
            ELog.e(ELog.LOG_TAG, "SE service failed", e);
            callBack.failed(e);
        }
    }

    /**
     * Opens a logical channel to the AID on the SIM reader; false when there is no SIM reader or
     * no channel.
     */
    public Boolean openChannel() throws IOException {
        for (Reader reader : seService.getReaders()) {
            if (reader.getName().startsWith("SIM") && reader.isSecureElementPresent()) {
                session = reader.openSession();
                channel = session.openLogicalChannel(HexUtil.decodeHex(aid));
                ELog.d("channel to " + aid + " on " + reader.getName() + ": " + (channel != null));
                return channel != null;
            }
        }
        return false;
    }

    /**
     * Sends one APDU in hex, opening the channel when none is open, and returns the response in
     * upper-case hex ending in its status word.
     */
    public String transmitAPDU(String apdu) throws IOException {
        if ((channel == null || !channel.isOpen()) && !openChannel()) {
            throw new IOException("No channel to " + aid);
        }
        ELog.d("-> " + apdu);
        String response = HexUtil.encodeHexStr(channel.transmit(HexUtil.decodeHex(apdu))).toUpperCase(Locale.ROOT);
        ELog.d("<- " + response);
        return response;
    }

    public void closeChannel() {
        if (channel != null) {
            channel.close();
        }
        if (session != null) {
            session.close();
        }
        channel = null;
        session = null;
    }
}
