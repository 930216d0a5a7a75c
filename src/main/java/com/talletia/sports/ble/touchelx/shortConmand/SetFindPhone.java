/*
 * Builds the find-phone setting packet. The switch is sent as 1 or 0, followed by the ring time in
 * seconds.
 */
package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * Find phone on the watch (0x03 0x04): [on][ring seconds].
 */
public class SetFindPhone extends BaseCommandData {
    private final boolean mEnable;
    private final int mSeconds;

    public SetFindPhone(boolean enable, int seconds) {
        mEnable = enable;
        mSeconds = seconds;
    }

    @Override
    public byte[] createCommand() {
        return command(0x03, 0x04, mEnable ? 1 : 0, mSeconds);
    }
}
