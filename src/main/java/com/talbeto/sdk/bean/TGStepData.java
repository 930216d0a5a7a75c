package com.talbeto.sdk.bean;

/**
 * A page of samples whose value is steps.
 */
public class TGStepData extends TGSampleData {
    public TGStepData(byte[] body) {
        super(body);
    }
}
