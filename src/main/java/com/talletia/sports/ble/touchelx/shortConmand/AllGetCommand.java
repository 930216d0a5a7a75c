/*
 * Builds two-byte get requests: CMD_GET, then the byte of one of the key constants, which names
 * what the watch should report back.
 */
package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.ByteData;

/**
 * Get commands (0x02): the key names what the watch reports.
 */
public class AllGetCommand {
    public static final int CMD_GET = 0x02;
    public static final ByteData KEY_GET_DEVICE_INFO = new ByteData(0x01);
    public static final ByteData KEY_GET_DEVICE_SN = new ByteData(0x06);
    public static final ByteData KEY_GET_VERSION = new ByteData(0x11);
    public static final ByteData KEY_GET_DEVICE_MODEL = new ByteData(0xA1);

    /**
     * The key must be non-null; its getValue() becomes the second byte.
     */
    public static byte[] createGetCmdByKey(ByteData key) {
        return new byte[]{CMD_GET, key.getValue()};
    }
}
