/*
 * Gson-mapped reply whose record map links each qid to a WatchNetInfo. Callers check
 * isDataContentEmpty before looking up an entry or a secret by qid.
 */
package com.talletia.sports.watch.source.network.data.watch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WatchInfoResponse implements Serializable {
    private static final long serialVersionUID = -6545627042908896297L;

    @SerializedName("code")
    public int mCode;
    @SerializedName("msg")
    public String mMessage;
    @SerializedName("data")
    public DataContent mDataContent;

    static public class DataContent implements Serializable {

        @SerializedName("record")
        private Map<String, WatchNetInfo> mWatchInfoMap = new HashMap<>();

        /**
         * An unknown qid yields an empty string instead of null. A stored entry can still return a
         * null secret.
         */
        public String getSecret(String qId) {
            WatchNetInfo info = mWatchInfoMap.get(qId);
            if (info != null) {
                return info.getSecret();
            }
            return "";
        }

        public boolean isEmpty() {
            return mWatchInfoMap == null || mWatchInfoMap.isEmpty();
        }
    }


    public boolean isDataContentEmpty() {
        return mDataContent == null || mDataContent.isEmpty();
    }

    public WatchNetInfo getWatchNetInfo(String qId) {
        // Does not check for a missing data object, so call it only after isDataContentEmpty
        // returns false. An unknown qid gives null.
        return mDataContent.mWatchInfoMap.get(qId);
    }
}
