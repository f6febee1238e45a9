package com.valnero.tool.omachannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApduHandler {

    /**
     * Reads the TLVs that stand one after another in a card's response: a one-byte tag, then a
     * BER length (one byte below 0x80, else 0x81 or 0x82 and one or two length bytes), then the
     * value. Tags and lengths come back in upper case; data cut short throws.
     */
    public static List<TLVObject> getTLVObjects(String hex) {
        List<TLVObject> list = new ArrayList<>();
        String data = hex.toUpperCase(Locale.ROOT);
        int pos = 0;
        while (pos < data.length()) {
            String tag = data.substring(pos, pos + 2);
            pos += 2;
            int first = Integer.parseInt(data.substring(pos, pos + 2), 16);
            int lengthChars = first < 0x80 ? 2 : 2 + 2 * (first & 0x7f);
            String slength = data.substring(pos, pos + lengthChars);
            int length = first < 0x80 ? first : Integer.parseInt(slength.substring(2), 16);
            pos += lengthChars;
            list.add(new TLVObject(tag, slength, data.substring(pos, pos + 2 * length)));
            pos += 2 * length;
        }
        return list;
    }
}
