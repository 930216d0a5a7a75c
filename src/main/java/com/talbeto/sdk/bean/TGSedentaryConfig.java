package com.talbeto.sdk.bean;

/**
 * A setting sent to the device; its bytes are the payload of the command.
 */
public class TGSedentaryConfig {
    private byte[] data = new byte[0];

    public TGSedentaryConfig() {
    }

    public TGSedentaryConfig(byte[] data) {
        this.data = data;
    }

    public byte[] toBytes() {
        return data;
    }
}
