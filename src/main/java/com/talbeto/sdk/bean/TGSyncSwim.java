package com.talbeto.sdk.bean;

/**
 * The reply body as the device sent it (see CommandFactory for the layout).
 */
public class TGSyncSwim {
    private final byte[] data;

    public TGSyncSwim(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
