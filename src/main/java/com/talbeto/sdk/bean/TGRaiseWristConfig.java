package com.talbeto.sdk.bean;

/**
 * A setting sent to the device; its bytes are the payload of the command.
 */
public class TGRaiseWristConfig {
    private byte[] data = new byte[0];

    public TGRaiseWristConfig() {
    }

    public TGRaiseWristConfig(byte[] data) {
        this.data = data;
    }

    public byte[] toBytes() {
        return data;
    }
}
