package com.talbeto.sdk.bean;

/**
 * A page of samples whose value is sleep state (0 awake, 1 light, 2 deep).
 */
public class TGSleepData extends TGSampleData {
    public TGSleepData(byte[] body) {
        super(body);
    }
}
