/*
 * Measurement inputs for LFBody. The Char fields carry numbers as their codes.
 */
package com.dornenex.body_sl

import androidx.annotation.Keep

@Keep
data class BodyInput(
    val weight: Short,
    val height: Char,
    val age: Char,
    val sex: Char,
    val sportsman: Char,
    val impedance: Short
)
