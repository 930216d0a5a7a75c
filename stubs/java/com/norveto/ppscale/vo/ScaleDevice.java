// Stand-in for the body-scale SDK (outside code): a scale found by PPScale's search.
package com.norveto.ppscale.vo;

public class ScaleDevice {
    /** A scale that measures impedance (body fat). */
    public static final int TYPE_BODY_FAT = 1;
    /** A scale that measures weight only. */
    public static final int TYPE_WEIGHT = 2;

    private final String mac;
    private final String deviceName;
    private final int deviceType;
    private final String firmwareVersion;

    public ScaleDevice(String mac, String deviceName, int deviceType, String firmwareVersion) {
        this.mac = mac;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.firmwareVersion = firmwareVersion;
    }

    public String getMac() {
        return mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
