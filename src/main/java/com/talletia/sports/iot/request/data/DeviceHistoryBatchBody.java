/*
 * Wraps upload items into one history list, one Item per input in input order, each carrying the
 * item's timestamp, the item itself as data and its overwrite rules.
 */
package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.OverWriteRule;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Body of setHistoryBatch: each item keeps its time, its data and the rules by which it replaces
 * a kept item.
 */
public class DeviceHistoryBatchBody extends BaseNetData {
    @SerializedName("history")
    private final List<Item> mHistory = new ArrayList<>();

    public DeviceHistoryBatchBody(List<? extends BaseNetData> items) {
        for (BaseNetData data : items) {
            mHistory.add(new Item(data));
        }
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        // The header carries the current time in milliseconds, taken each time it is built.
        return "timestamp=" + Instant.now().toEpochMilli();
    }

    private static class Item {
        @SerializedName("timestamp")
        long mTimestamp;
        @SerializedName("data")
        BaseNetData mData;
        @SerializedName("overwriteRule")
        List<OverWriteRule.RuleItem> mRules;

        Item(BaseNetData data) {
            // Time and rules are read once here; the data is held by reference and serialized when
            // the body is.
            mTimestamp = data.getTimestamp();
            mData = data;
            mRules = data.getHistoryOverWriteRule();
        }
    }
}
