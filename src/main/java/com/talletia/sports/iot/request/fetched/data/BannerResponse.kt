/*
 * Gson envelope for a banner request: a numeric code, a message and the BannerData list read from
 * "data".
 */
package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.widget.banner.BannerData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BannerResponse : Serializable {
    @SerializedName("code")
    var code = 0

    /**
     * This reply uses the key "message", where the dial responses use "msg".
     */
    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var bannerList: List<BannerData>? = null

}
