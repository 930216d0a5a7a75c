package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * Weather on the watch on or off (0x03 0x11): [on].
 */
public class WeatherControl extends BaseCommandData {
    private final boolean mOn;

    public WeatherControl(boolean on) {
        mOn = on;
    }

    @Override
    public byte[] createCommand() {
        return command(0x03, 0x11, mOn ? 1 : 0);
    }
}
