/*
 * Request body carrying only productId, for fetching dial plate subjects. Each getCommonHeader
 * call returns timestamp= with the current epoch milliseconds and ignores commonParams.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class FetchDialPlateSubjectsBody extends BaseNetData implements Serializable {

    @SerializedName("productId")
    private String productId;

    public FetchDialPlateSubjectsBody(String productId) {
        this.productId = productId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
