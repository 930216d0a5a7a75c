package com.talletia.zdm.util;

import java.nio.charset.StandardCharsets;

public class Util {
    /** The text of hex-coded bytes up to the first zero byte (the padding), e.g. "563100" is "V1". */
    public static String hexString2String(String hex) {
        byte[] bytes = com.talletia.sports.ble.Util.hexString2Bytes(hex);
        int len = 0;
        while (len < bytes.length && bytes[len] != 0) {
            len++;
        }
        return new String(bytes, 0, len, StandardCharsets.UTF_8);
    }
}
