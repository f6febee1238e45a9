/*
 * Static logging facade that forwards messages to a pluggable Ilog sink, but only while the DEBUG
 * flag is true. One-argument overloads use the fixed LOG_TAG. setLog must run before any logging
 * while DEBUG is on, because every call dereferences mlog directly.
 */
package com.valnero.tool.omachannel.common.log;

public class ELog {
    public static final String LOG_TAG = "LPA";
    
    /**
     * Public and non-final, so callers can turn all logging off at runtime; when false, mlog is
     * never touched.
     */
    public static boolean DEBUG = true;
    
    public static Ilog mlog;

    public static void setLog(Ilog log) {
        mlog = log;
    }

    public static final void d(String msg) {
        if (DEBUG) {
            d(LOG_TAG, msg);
        }
    }

    public static final void d(String tag, String msg) {
        if (DEBUG)
        {
            mlog.d(tag, msg);
        }
    }

    public static final void d(String tag, String msg, Throwable obj) {
        if (DEBUG)
        {
            mlog.d(tag, msg, obj);
        }
        
    }

    public static final void e(String msg) {
        if (DEBUG) {
            // Concatenating with "" turns a null msg into the text "null".
            e(LOG_TAG, "" + msg);
        }
    }

    public static final void e(String tag, String msg) {
        if (DEBUG)
        {
            mlog.e(tag, msg);
        }
        
    }

    public static final void e(String tag, String msg, Throwable obj) {
        if (DEBUG)
        {
            mlog.e(tag, msg, obj);
        }
        
    }

    public static final void i(String msg) {
        if (DEBUG) {
            i(LOG_TAG, msg);
        }
    }

    public static final void i(String tag, String msg) {
        if (DEBUG)
        {
            // Routes through the sink's three-argument i with a null throwable.
            mlog.i(tag, msg, null);
        }
        
    }

    public static final void i(String tag, String msg, Throwable obj) {
        if (DEBUG)
        {
            mlog.i(tag, msg, obj);
        }
    }
}
