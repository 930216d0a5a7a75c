package config

import com.talletia.sports.SportsApplication

/**
 * What the app knows about the body scale outside the scale screens.
 */
object ScaleConfig {
    @Volatile
    private var hasScale = false

    fun setHasScale(has: Boolean) {
        hasScale = has
    }

    fun isBleSupported(): Boolean = SportsApplication.isBleSupported()
}
