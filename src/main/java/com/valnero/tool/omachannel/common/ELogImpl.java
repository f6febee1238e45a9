/*
 * Implements Ilog by passing each call straight to android.util.Log at the same level, with the
 * same tag and message, and returns the int that Log gives back; ELog writes through it once it is
 * installed with ELog.setLog, as ELogTest does.
 */
package com.valnero.tool.omachannel.common;

import android.util.Log;

import com.valnero.tool.omachannel.common.log.Ilog;

/**
 * Ilog over Android's log.
 */
public class ELogImpl implements Ilog {
    @Override
    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    @Override
    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    /**
     * The overloads that take a Throwable hand it to Log as well, so its stack trace is written
     * after the message.
     */
    @Override
    public int v(String tag, String msg, Throwable obj) {
        return Log.v(tag, msg, obj);
    }

    @Override
    public int d(String tag, String msg, Throwable obj) {
        return Log.d(tag, msg, obj);
    }

    @Override
    public int i(String tag, String msg, Throwable obj) {
        return Log.i(tag, msg, obj);
    }

    @Override
    public int w(String tag, String msg, Throwable obj) {
        return Log.w(tag, msg, obj);
    }

    @Override
    public int e(String tag, String msg, Throwable obj) {
        return Log.e(tag, msg, obj);
    }
}
