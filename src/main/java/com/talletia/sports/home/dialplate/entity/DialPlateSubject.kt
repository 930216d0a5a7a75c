package com.talletia.sports.home.dialplate.entity

import com.talletia.sports.iot.request.fetched.data.CommonDialListResponse
import com.talletia.sports.widget.banner.BannerData
import i4.c_2
import java.io.Serializable

class DialPlateSubject : Serializable {

    /**
     * Int here, while DialObject keeps its "id" as a String.
     */
    @c_2("id")
    var id: Int? = null

    @c_2("subjectName")
    var name: String? = null

    @c_2("subjectDesc")
    var desc: String? = null

    @c_2("subjectIcon")
    var subjectImg: String? = null

    @c_2("updateTime")
    var updateTime: String? = null

    @c_2("status")
    var status: Int? = null

    /**
     * 轮播图
     */
    var listBannerData: List<BannerData>? = null

    /**
     * Filled from the "list" key, not "data".
     */
    @c_2("list")
    var listDialPlate: List<CommonDialListResponse.DialObject>? = null

}
