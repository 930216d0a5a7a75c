/*
 * Request body that Gson writes as a deviceInfo map keyed by qid, holding one WatchNetInfo with
 * the old secret and the previous timestamp. getCommonHeader produces a timestamp=value string.
 */
package com.talletia.sports.watch.source.network.data.watch;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.io.Serializable;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class WatchInfoBody extends BaseNetData implements Serializable {
    private static final long serialVersionUID = -8498039955392595680L;

    @SerializedName("deviceInfo")
    private Map<String, WatchNetInfo> mWatchInfoMap;

    public WatchInfoBody(String qid, String oldSecret, long previousTimestamp) {
        mWatchInfoMap = new HashMap<>();
        mWatchInfoMap.put(qid, new WatchNetInfo(oldSecret, previousTimestamp));
    }

    @Override
    public String getCommonHeader(Map<String, Object> headers) {
        StringBuilder builder = new StringBuilder();
        if (headers != null && headers.containsKey("timestamp")) {
            // A timestamp supplied in headers is reused so the header matches the caller's value.
            // The value must be a Long, or this cast throws ClassCastException.
            Long timeObj = (Long) headers.get("timestamp");
            if (timeObj != null) {
                return builder.append("timestamp").append("=")
                        .append(timeObj).toString();
            }
        }

        // When no timestamp is supplied, the current time in epoch milliseconds is used.
        final long time = Instant.now().toEpochMilli();
        builder.append("timestamp").append("=").append(time);
        return builder.toString();
    }
}
