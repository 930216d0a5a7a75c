package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.widget.banner.BannerData
import i4.c_2
import java.io.Serializable

class BannerResponse : Serializable {
    @c_2("code")
    var code = 0

    /**
     * This response uses the "message" key; the dial responses use "msg".
     */
    @c_2("message")
    var message: String? = null

    @c_2("data")
    var bannerList: List<BannerData>? = null

}
