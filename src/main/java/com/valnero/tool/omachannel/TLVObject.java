package com.valnero.tool.omachannel;

/**
 * One tag-length-value item of a card's data, each part as hex text.
 */
public class TLVObject {
    public final String stag;
    public final String slength;
    public final String svalue;

    public TLVObject(String stag, String slength, String svalue) {
        this.stag = stag;
        this.slength = slength;
        this.svalue = svalue;
    }
}
