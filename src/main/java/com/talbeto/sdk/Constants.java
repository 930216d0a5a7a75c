/*
 * Bluetooth UUID strings in the 16-bit base form 0000xxxx-0000-1000-8000-00805f9b34fb, listing one
 * service with four characteristics and a log service with two, plus the int channel constants 1,
 * 2 and 3.
 */
package com.talbeto.sdk;

public class Constants {
    public static final String UUID_SERVICE = "00000af0-0000-1000-8000-00805f9b34fb";
    public static final String UUID_READ_WRITE1 = "00000af6-0000-1000-8000-00805f9b34fb";
    public static final String UUID_READ_NOTIFY1 = "00000af7-0000-1000-8000-00805f9b34fb";
    public static final String UUID_READ_WRITE2 = "00000af1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_READ_NOTIFY2 = "00000af2-0000-1000-8000-00805f9b34fb";
    public static final String UUID_SERVICE_LOG = "00002760-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY_WRITE_NO_RESPONSE_LOG = "00002761-0000-1000-8000-00805f9b34fb";
    public static final String UUID_NOTIFY_NOTIFY_LOG = "00002762-0000-1000-8000-00805f9b34fb";

    /**
     * These are ints, the same type as the channel parameter of Connection.send.
     */
    public static final int CHANNEL1 = 1;
    public static final int CHANNEL2 = 2;
    public static final int CHANNEL_LOG = 3;
}
