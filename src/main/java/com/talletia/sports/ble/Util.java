/*
 * Converts between bytes and upper-case hex strings, and parses hex numbers.
 */
package com.talletia.sports.ble;

import java.util.Locale;

public class Util {
    public static String bytes2HexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexString2Bytes(String hex) {
        // An odd trailing character is dropped: "ABC" gives the single byte 0xAB.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    public static int hexString2Decimal(String hex) {
        // Parsed as a long and then cut to int, so "FFFFFFFF" gives -1 rather than failing as
        // Integer.parseInt would.
        return (int) Long.parseLong(hex, 16);
    }
}
