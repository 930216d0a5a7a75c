/*
 * Pairs a secret with a timestamp under the secret and timestamp keys. WatchInfoBody sends one per
 * qid, and WatchInfoResponse reads them back.
 */
package com.talletia.sports.watch.source.network.data.watch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WatchNetInfo implements Serializable {
    private static final long serialVersionUID = -7782078134947740249L;

    @SerializedName("secret")
    private String mSecret;
    @SerializedName("timestamp")
    private long mTimeStamp;

    public WatchNetInfo(String secret, long previousTimestamp) {
        mSecret = secret;
        mTimeStamp = previousTimestamp;
    }

    public String getSecret() {
        return mSecret;
    }
}
