/*
 * Request body for one page of the hottest dials, serialized as pageNo, pageSize and productId.
 * The common header is timestamp= plus the current epoch milliseconds, built each time
 * getCommonHeader is called.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class FetchHottestDialListBody extends BaseNetData implements Serializable {

    @SerializedName("pageNo")
    private int pageNo;

    @SerializedName("pageSize")
    private int pageSize;

    @SerializedName("productId")
    private String productId;

    /**
     * Page values are stored as given, without checks.
     */
    public FetchHottestDialListBody(int pageNo, int pageSize, String productId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.productId = productId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
