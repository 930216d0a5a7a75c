package com.dornenex.body_sl

import androidx.annotation.Keep

/**
 * Why LFBody computed no body composition; NONE when it did.
 */
@Keep
enum class ErrorType {
    NONE, IMPEDANCE, AGE, WEIGHT, HEIGHT
}
