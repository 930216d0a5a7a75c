package com.talbeto.sdk.bean;

/**
 * The device info reply 0x02 0x01: [battery %][charging 0/1][wear side].
 */
public class TGDeviceInfo {
    private final TGBatteryInfo battery;
    private final int wearType;

    public TGDeviceInfo(byte[] body) {
        battery = new TGBatteryInfo(body);
        wearType = body.length > 2 ? body[2] & 0xff : 0;
    }

    public TGBatteryInfo getBattery() {
        return battery;
    }

    public int getWearType() {
        return wearType;
    }
}
