package com.dradaria.scale.db.model

import i4.c_2

enum class DeviceType(val type: Int) {
    @c_2("0")
    INPUT(0),
    @c_2("1")
    BODY_SCALE(1),
    @c_2("2")
    WEIGHT_SCALE(2);
    companion object {
        /**
         * Any value other than 1 or 2 maps to INPUT.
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
