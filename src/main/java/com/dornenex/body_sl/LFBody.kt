package com.dornenex.body_sl

import androidx.annotation.Keep

@Keep
object LFBody {
    /**
     * The native library must be loaded before the first call, or it throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun fun_getBodyFat_sl(bodyInput: BodyInput): BodyOutput
}
