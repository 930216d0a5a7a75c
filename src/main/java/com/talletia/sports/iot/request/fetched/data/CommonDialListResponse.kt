package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.OnlineDialPlate
import i4.c_2
import java.io.Serializable

/*
 * 通用表盘
 */
class CommonDialListResponse : Serializable {
    @c_2("code")
    var code = 0

    @c_2("msg")
    var msg: String? = null

    /**
     * The dial objects sit under "data".
     */
    @c_2("data")
    var dialList: List<DialObject>? = null

    class DialObject : Serializable {
        @c_2("surfaceId")
        var surfaceId: String? = null

        @c_2("surfaceName")
        var surfaceName: String? = null

        @c_2("surfaceDesc")
        var surfaceDesc: String? = null

        @c_2("surfaceIcon")
        var picUrl: String? = null

        @c_2("id")
        var id: String? = null

        @c_2("surfaceType")
        var surfaceType: Int? = null

        @c_2("resPath")
        var resUrl: String? = null

        @c_2("packageName")
        var packageName: String? = null

        @c_2("productId")
        var productId: String? = null

        @c_2("dynamic")
        var dynamic: Int? = null

        @c_2("company")
        var company: String? = null

        @c_2("designer")
        var designer: String? = null

        var onlineDialPlate: OnlineDialPlate? = null
        /**
         * Built on the first call and cached. Later changes to the name, URLs, id or productId do
         * not reach the returned object unless onlineDialPlate is reset to null.
         */
        fun toOnlineDialPlate(): OnlineDialPlate {
            if (onlineDialPlate == null) {
                // Takes these five fields in this order: surfaceName, picUrl, resUrl, id,
                // productId.
                onlineDialPlate = OnlineDialPlate(surfaceName, picUrl, resUrl, id, productId)
            }
            return onlineDialPlate!!
        }
    }

}
