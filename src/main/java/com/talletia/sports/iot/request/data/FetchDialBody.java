package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.network.data.BodyData;

/**
 * Body of watch/surface: the dials offered for a product and watch type.
 */
public class FetchDialBody extends BodyData {
    @SerializedName("productId")
    private final String productId;
    @SerializedName("deviceType")
    private final String deviceType;

    public FetchDialBody(String productId, String deviceType) {
        this.productId = productId;
        this.deviceType = deviceType;
    }
}
