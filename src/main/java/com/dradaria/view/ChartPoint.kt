package com.dradaria.view

import com.talletia.mifavor.widget.DensityUtils

/** A point of ChartView: the reading's time (ms) and its value. */
data class ChartPoint(val time: Long, val value: Double)

/** dp to pixels. */
fun Float.px(): Float = DensityUtils.dp(this)
