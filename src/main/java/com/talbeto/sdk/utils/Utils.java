/*
 * Small helpers that format a date as text, turn bytes into hex, and read and write little-endian
 * integers in byte arrays.
 */
package com.talbeto.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static String getStrDate(Date date) {
        return date == null ? "null"
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Little-endian unsigned value of len bytes from offset. */
    public static long readLE(byte[] data, int offset, int len) {
        long v = 0;
        // The loop walks from the highest byte down, so each shift moves earlier bytes up: bytes
        // 34 12 give 0x1234. A len above 8 pushes the first bytes out of the long.
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (data[offset + i] & 0xff);
        }
        return v;
    }

    public static void writeLE(byte[] dest, int offset, long value, int len) {
        for (int i = 0; i < len; i++) {
            // Byte i takes bits 8i to 8i+7: 0x1234 with len 2 writes 34 then 12, the inverse of
            // readLE.
            dest[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
