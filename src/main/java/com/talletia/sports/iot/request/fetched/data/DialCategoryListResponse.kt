/*
 * Gson envelope for the dial category list: a numeric code, a "msg" text and the DialPlateCategory
 * list read from "data".
 */
package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.DialPlateCategory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DialCategoryListResponse : Serializable {

    @SerializedName("code")
    var code = 0

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("data")
    var categoryList: List<DialPlateCategory>? = null

}
