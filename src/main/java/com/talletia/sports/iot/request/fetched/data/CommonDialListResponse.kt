/*
 * Gson envelope for a general dial list: a numeric code, a "msg" text and a list of DialObject.
 * Each DialObject carries one dial's ids, names, icon and resource URLs, type, product and
 * designer fields. On request it turns into an OnlineDialPlate, which it builds once and keeps.
 */
package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.OnlineDialPlate
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/*
 * 通用表盘
 */
class CommonDialListResponse : Serializable {
    @SerializedName("code")
    var code = 0

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("data")
    var dialList: List<DialObject>? = null

    class DialObject : Serializable {
        @SerializedName("surfaceId")
        var surfaceId: String? = null

        @SerializedName("surfaceName")
        var surfaceName: String? = null

        @SerializedName("surfaceDesc")
        var surfaceDesc: String? = null

        @SerializedName("surfaceIcon")
        var picUrl: String? = null

        @SerializedName("id")
        var id: String? = null

        @SerializedName("surfaceType")
        var surfaceType: Int? = null

        @SerializedName("resPath")
        var resUrl: String? = null

        @SerializedName("packageName")
        var packageName: String? = null

        @SerializedName("productId")
        var productId: String? = null

        @SerializedName("dynamic")
        var dynamic: Int? = null

        @SerializedName("company")
        var company: String? = null

        @SerializedName("designer")
        var designer: String? = null

        var onlineDialPlate: OnlineDialPlate? = null
        /**
         * The plate is built from surfaceName, picUrl, resUrl, id and productId on the first call
         * only. Later calls return that same instance, so changes made to those fields afterwards
         * do not show in it.
         */
        fun toOnlineDialPlate(): OnlineDialPlate {
            if (onlineDialPlate == null) {
                onlineDialPlate = OnlineDialPlate(surfaceName, picUrl, resUrl, id, productId)
            }
            // The branch above assigns the field whenever it was null, so the !! here only fails
            // if another thread clears the field in between.
            return onlineDialPlate!!
        }
    }

}
