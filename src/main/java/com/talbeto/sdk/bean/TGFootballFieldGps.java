package com.talbeto.sdk.bean;

/**
 * The reply body as the device sent it (see CommandFactory for the layout).
 */
public class TGFootballFieldGps {
    private final byte[] data;

    public TGFootballFieldGps(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
