package com.valnero.tool.omachannel;

import java.util.Locale;

/**
 * Hex text to bytes and back, as APDUs are written.
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower case, two characters a byte.
     */
    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Either case; an odd length or a character that is not hex throws IllegalArgumentException.
     */
    public static byte[] decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hex at " + 2 * i + ": " + hex);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /**
     * Upper case, zero padded to width characters, e.g. intToHex(49, 2) gives "31".
     */
    public static String intToHex(int value, int width) {
        return String.format(Locale.ROOT, "%0" + width + "X", value);
    }
}
