/*
 * Request body that reports a dial by its id together with productId. Unlike the list bodies, id
 * is a String here. Its common header is timestamp= plus the current epoch milliseconds.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class RecordInUseDialBody extends BaseNetData implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("productId")
    private String productId;

    public RecordInUseDialBody(String id, String productId) {
        this.id = id;
        this.productId = productId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
