package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

import java.util.TimeZone;

/**
 * Sets the watch clock (0x03 0x01): [UTC seconds, 4][offset from UTC in quarter hours, signed].
 */
public class Time extends BaseCommandData {
    @Override
    public byte[] createCommand() {
        long now = System.currentTimeMillis();
        int seconds = (int) (now / 1000);
        return command(0x03, 0x01, seconds, seconds >> 8, seconds >> 16, seconds >> 24,
                TimeZone.getDefault().getOffset(now) / (15 * 60 * 1000));
    }
}
