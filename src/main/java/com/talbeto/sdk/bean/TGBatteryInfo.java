package com.talbeto.sdk.bean;

/**
 * From the device info reply 0x02 0x01: [battery %][charging 0/1][wear side].
 */
public class TGBatteryInfo {
    private final int level;
    private final boolean charging;

    public TGBatteryInfo(byte[] body) {
        level = body[0] & 0xff;
        charging = body.length > 1 && body[1] != 0;
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }
}
