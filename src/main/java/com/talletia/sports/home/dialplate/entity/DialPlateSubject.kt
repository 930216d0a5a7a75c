/*
 * Holds one dial-plate subject as Gson reads it from JSON: id, name, description, icon URL, update
 * time and status, plus its dials under the "list" key and a banner list. The "list" entries use
 * the same DialObject type that CommonDialListResponse returns.
 */
package com.talletia.sports.home.dialplate.entity

import com.talletia.sports.iot.request.fetched.data.CommonDialListResponse
import com.talletia.sports.widget.banner.BannerData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DialPlateSubject : Serializable {

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("subjectName")
    var name: String? = null

    @SerializedName("subjectDesc")
    var desc: String? = null

    @SerializedName("subjectIcon")
    var subjectImg: String? = null

    @SerializedName("updateTime")
    var updateTime: String? = null

    @SerializedName("status")
    var status: Int? = null

    /**
     * 轮播图
     */
    var listBannerData: List<BannerData>? = null

    @SerializedName("list")
    var listDialPlate: List<CommonDialListResponse.DialObject>? = null

}
