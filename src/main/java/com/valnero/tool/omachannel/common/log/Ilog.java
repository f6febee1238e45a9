/*
 * Logging sink that ELog forwards to. Each level has a plain variant and a Throwable-taking
 * variant. Both return an int whose meaning is left to implementations.
 */
package com.valnero.tool.omachannel.common.log;

public interface Ilog {
    public int v(String tag, String msg);

    public int d(String tag, String msg);

    public int i(String tag, String msg);

    public int w(String tag, String msg);

    public int e(String tag, String msg);

    public int v(String tag, String msg, Throwable obj);

    public int d(String tag, String msg, Throwable obj);

    public int i(String tag, String msg, Throwable obj);

    public int w(String tag, String msg, Throwable obj);

    public int e(String tag, String msg, Throwable obj);
}
