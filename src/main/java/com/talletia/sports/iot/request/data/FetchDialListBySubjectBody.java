/*
 * Request body for one page of dials under a subject id, serialized as id, pageNo, pageSize and
 * productId. The common header is timestamp= with the current epoch milliseconds, computed at call
 * time.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class FetchDialListBySubjectBody extends BaseNetData implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("pageNo")
    private int pageNo;

    @SerializedName("pageSize")
    private int pageSize;

    @SerializedName("productId")
    private String productId;

    /**
     * Arguments are stored unchanged, with no check of range or sign on the page values.
     */
    public FetchDialListBySubjectBody(int id, int pageNo, int pageSize, String productId) {
        this.id = id;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.productId = productId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
