package com.talletia.sports.home.dialplate.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A category of the dial market (one tab of CategoryDialPlateActivity).
 */
class DialPlateCategory : Serializable {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("categoryName")
    var name: String? = null

    override fun toString(): String {
        return "DialPlateCategory(id=$id, name=$name)"
    }
}
