package com.talbeto.sdk.bean;

/**
 * The device tells that data of a type changed (event 0x07 0x02).
 */
public class TGDataUpdated {
    private final int type;

    public TGDataUpdated(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
