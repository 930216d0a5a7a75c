package com.talletia.sports.ble.touchelx.data;

import java.nio.charset.StandardCharsets;

/**
 * A command to the watch: [cmd][key][payload...], numbers little-endian. The watch answers with
 * the same cmd and key, then a status byte (00 accepted) or the data asked for.
 */
public abstract class BaseCommandData {

    public abstract byte[] createCommand();

    protected static byte[] command(int cmd, int key, int... payload) {
        byte[] data = new byte[2 + payload.length];
        data[0] = (byte) cmd;
        data[1] = (byte) key;
        for (int i = 0; i < payload.length; i++) {
            data[2 + i] = (byte) payload[i];
        }
        return data;
    }

    protected static byte[] concat(byte[] head, byte[] tail) {
        byte[] data = new byte[head.length + tail.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(tail, 0, data, head.length, tail.length);
        return data;
    }

    /** Each text as [length][UTF-8 bytes], at most 255 bytes. */
    protected static byte[] texts(String... texts) {
        byte[] data = new byte[0];
        for (String text : texts) {
            byte[] b = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            int len = Math.min(b.length, 255);
            byte[] item = new byte[len + 1];
            item[0] = (byte) len;
            System.arraycopy(b, 0, item, 1, len);
            data = concat(data, item);
        }
        return data;
    }
}
