package com.talbeto.sdk.bean;

/**
 * A page of samples whose value is beats a minute.
 */
public class TGHeartRateData extends TGSampleData {
    public TGHeartRateData(byte[] body) {
        super(body);
    }
}
