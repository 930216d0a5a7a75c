package com.talletia.sports.ble.touchelx.data;

/**
 * One byte of the protocol, such as the key of a get command.
 */
public class ByteData {
    private final byte mValue;

    public ByteData(int value) {
        mValue = (byte) value;
    }

    public byte getValue() {
        return mValue;
    }
}
