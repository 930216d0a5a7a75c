/*
 * Lists the weight units, each pairing a numeric type code with a display label read from string
 * resources.
 */
package com.dradaria.scale.db.entitiy

import cn.dradaria.health.R

import util.ViewInflater

enum class ScaleUnit(
    val type: Int,
    val des: String,
) {
    KG(0, ViewInflater.getString(R.string.kg)),
    PAN(1, ViewInflater.getString(R.string.pan)),
    JIN(2, ViewInflater.getString(R.string.jin)),
}
