package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.DialPlateCategory
import i4.c_2
import java.io.Serializable

class DialCategoryListResponse : Serializable {

    @c_2("code")
    var code = 0

    @c_2("msg")
    var msg: String? = null

    /**
     * The categories sit under "data", the same key the dial list uses.
     */
    @c_2("data")
    var categoryList: List<DialPlateCategory>? = null

}
