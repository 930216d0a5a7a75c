/*
 * Request body for fetching the banners of one type for a product, serialized as productId and
 * bannerType. Its common header carries the current time.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class FetchBannerListBody extends BaseNetData implements Serializable {

    /**
     * String codes for bannerType, passed to the constructor. Because they are sent as strings,
     * the leading zero is kept.
     */
    public static final String BANNER_TYPE_HEALTH = "01";
    public static final String BANNER_TYPE_SPORT = "02";
    public static final String BANNER_TYPE_DIAL_MARKET = "03";

    @SerializedName("productId")
    private String productId;

    @SerializedName("bannerType")
    private String bannerType;

    public FetchBannerListBody(String bannerType, String productId) {
        this.bannerType = bannerType;
        this.productId = productId;
    }

    /**
     * Builds timestamp= followed by the current epoch milliseconds, for example
     * timestamp=1700000000000. The value is computed on each call and commonParams is not read.
     */
    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return "timestamp=".concat(String.valueOf(Instant.now().toEpochMilli()));
    }
}
