/*
 * Turns a string of hex digit pairs into bytes, two characters per byte, high digit first.
 */
package com.torrira.daily.toeic.test.common;

/**
 * Hex text to bytes. Upper and lower case digits are both read; surrounding whitespace is ignored.
 */
public class HexCodec {

    /**
     * Null for null input, an odd number of digits or a character that is not a hex digit.
     */
    public static byte[] decode(String hex) {
        if (hex == null) return null;
        String text = hex.trim();
        // The length is checked after trimming, so spaces around the digits don't make the count
        // odd; "abc" gives null.
        if (text.length() % 2 != 0) return null;
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(text.charAt(2 * i), 16);
            int low = Character.digit(text.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) return null;
            // "Ff" gives 15 shifted to 240, or'ed with 15 to make 255, which the byte cast stores
            // as -1.
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
