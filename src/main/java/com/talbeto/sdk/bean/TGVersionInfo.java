/*
 * Parses the version reply into a little-endian hardware number and the ASCII version text. The
 * four build bytes at offsets 2 to 5 are read by nothing here.
 */
package com.talbeto.sdk.bean;

import java.nio.charset.StandardCharsets;

/**
 * The version reply 0x02 0x11: [hardware 2][firmware build 4][version text, 12 bytes, 0-padded].
 */
public class TGVersionInfo {
    private final int hardware;
    private final String version;

    public TGVersionInfo(byte[] body) {
        if (body.length < 18) {
            throw new IllegalArgumentException("version reply too short: " + body.length);
        }
        hardware = (body[0] & 0xff) | (body[1] & 0xff) << 8;
        // The text runs from byte 6 up to the first zero byte or to byte 18. Twelve non-zero bytes
        // therefore give a twelve-character string.
        int end = 6;
        while (end < 18 && body[end] != 0) {
            end++;
        }
        version = new String(body, 6, end - 6, StandardCharsets.US_ASCII);
    }

    public int getHardware() {
        return hardware;
    }

    public String getVersion() {
        return version;
    }
}
