package com.talletia.sports.ble.touchelx;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Reads the watch's replies, given as upper-case hex: two characters of command, two of key, then
 * the data. A setting is accepted when its reply carries status 00.
 */
public class ReplyDataParser {

    public static boolean isAccepted(String reply, String header) {
        return reply != null && reply.startsWith(header) && reply.regionMatches(4, "00", 0, 2);
    }

    public static boolean isGetDeviceInfoCmd(String reply) {
        return reply.startsWith("0201");
    }

    public static boolean isGetDeviceSNCmd(String reply) {
        return reply.startsWith("0206");
    }

    public static boolean isGetVersionDetailCmd(String reply) {
        return reply.startsWith("0211");
    }

    public static boolean isGetDeviceModelCmd(String reply) {
        return reply.startsWith("02A1");
    }

    public static boolean isSetTimeCmd(String reply) {
        return isAccepted(reply, "0301");
    }

    public static boolean isSetFindPhoneCmd(String reply) {
        return isAccepted(reply, "0304");
    }

    public static boolean isSedentaryReminderCmd(String reply) {
        return isAccepted(reply, "0305");
    }

    public static boolean isSportsGoalCmd(String reply) {
        return isAccepted(reply, "0307");
    }

    /**
     * Device info 0201: [battery %][charging 0/1][wear side 0 left / 1 right]; "enege" is the
     * battery level. Fields the reply is too short for are left out.
     */
    public static HashMap<String, String> parseDeviceInfo(String reply) {
        HashMap<String, String> map = new HashMap<>();
        String[] keys = {"enege", "charge", "wear"};
        for (int i = 0; i < keys.length && reply.length() >= 6 + 2 * i; i++) {
            map.put(keys[i], String.valueOf(Integer.parseInt(reply.substring(4 + 2 * i, 6 + 2 * i), 16)));
        }
        return map;
    }

    /**
     * Version 0211: [hardware, 2][build, 4][version text, 12 bytes, 0-padded].
     */
    public static String parseVersion(String reply) {
        return reply.length() < 40 ? "" : text(reply.substring(16, 40));
    }

    /** SN 0206: the text follows the header. */
    public static String parseDeviceSN(String reply) {
        return text(reply.substring(4));
    }

    /** Model 02A1: [model id] then the text. */
    public static String parseDeviceModel(String reply) {
        return reply.length() < 6 ? "" : text(reply.substring(6));
    }

    private static String text(String hex) {
        byte[] data = new byte[hex.length() / 2];
        int len = 0;
        while (len < data.length) {
            byte b = (byte) Integer.parseInt(hex.substring(2 * len, 2 * len + 2), 16);
            if (b == 0) {
                break;
            }
            data[len++] = b;
        }
        return new String(data, 0, len, StandardCharsets.UTF_8);
    }
}
