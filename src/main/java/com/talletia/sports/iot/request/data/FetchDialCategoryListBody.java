/*
 * Request body that carries only productId, for fetching dial categories. Its common header is
 * timestamp= plus the current epoch milliseconds, computed on each call; commonParams is not read.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class FetchDialCategoryListBody extends BaseNetData implements Serializable {

    @SerializedName("productId")
    private String productId;

    public FetchDialCategoryListBody(String productId) {
        this.productId = productId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
