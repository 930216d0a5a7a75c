/*
 * Builds a random string of the requested length from the 62 letters and digits in CHARS, using
 * SecureRandom.
 */
package com.talletia.sports.guide.server;

import java.security.SecureRandom;

/**
 * The random nonce of a signed account call.
 */
public class Nonce {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Each character is drawn independently. A length of 0 gives an empty string, and a negative
     * length throws in the StringBuilder constructor.
     */
    public static String createNoncestr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
