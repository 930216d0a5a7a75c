/*
 * Device kinds keyed by an integer code; Gson reads and writes them as the strings "0", "1" and
 * "2".
 */
package com.dradaria.scale.db.model

import com.google.gson.annotations.SerializedName

enum class DeviceType(val type: Int) {
    @SerializedName("0")
    INPUT(0),
    @SerializedName("1")
    BODY_SCALE(1),
    @SerializedName("2")
    WEIGHT_SCALE(2);
    companion object {
        /**
         * Any unmatched code, for example 7, falls back to INPUT.
         */
        fun fromValue(
            value: Int
        ): DeviceType = when (value) {
            BODY_SCALE.type -> BODY_SCALE
            WEIGHT_SCALE.type -> WEIGHT_SCALE
            else -> INPUT
        }
    }
}
