package com.dornenex.body_sl

import androidx.annotation.Keep

@Keep
object LFBody {
    /**
     * Body composition from weight (0.1 kg), height (cm), age, sex (1 male), and the impedance (ohm)
     * between the feet. Percentages and kilograms come back in tenths, BMR in kcal, VFAL as a level.
     * Fat-free mass is the bioimpedance estimate 0.34 H²/Z + 0.1534 H + 0.273 W - 0.127 age
     * + 4.56 male - 12.44; the rest is derived from it.
     */
    @JvmStatic
    fun fun_getBodyFat_sl(bodyInput: BodyInput): BodyOutput {
        val w = bodyInput.weight / 10.0
        val h = bodyInput.height.code.toDouble()
        val age = bodyInput.age.code
        val male = if (bodyInput.sex.code == 1) 1 else 0
        val z = bodyInput.impedance.toInt()
        when {
            w < 10 || w > 250 -> return BodyOutput(ErrorType.WEIGHT)
            h < 90 || h > 230 -> return BodyOutput(ErrorType.HEIGHT)
            age < 6 || age > 99 -> return BodyOutput(ErrorType.AGE)
            z < 200 || z > 1500 -> return BodyOutput(ErrorType.IMPEDANCE)
        }
        val bmi = w / (h / 100 * h / 100)
        val ffm = (0.34 * h * h / z + 0.1534 * h + 0.273 * w - 0.127 * age + 4.56 * male - 12.44)
            .coerceIn(w * 0.25, w * 0.95)
        val fat = (w - ffm) / w * 100
        val bone = ffm * 0.05
        val muscle = ffm - bone
        val water = ffm * 0.73 / w * 100
        val protein = (ffm - ffm * 0.73 - bone) / w * 100
        val vfal = (0.1 * age + 0.45 * (bmi - 18) + 1.5 * male).toInt().coerceIn(1, 30)
        val bodyAge = (age + (fat - if (male == 1) 16 else 26) * 0.5).toInt().coerceIn(age - 10, age + 10)
        fun tenths(v: Double) = Math.round(v * 10).toInt().toShort()
        return BodyOutput(
            ERRORTYPE = ErrorType.NONE,
            BMI = tenths(bmi),
            MUSCLE = tenths(muscle),
            BDFAT = tenths(fat),
            WATER = tenths(water),
            PROTEIN = tenths(protein),
            SKELETAL = tenths(muscle * 0.57 / w * 100),
            BMR = Math.round(370 + 21.6 * ffm).toInt().toShort(),
            SUBFAT = tenths(fat * 0.85),
            BONE = tenths(bone),
            VFAL = vfal.toChar(),
            AGE = bodyAge.coerceAtLeast(1).toChar(),
            NOFATWEIGHT = tenths(ffm)
        )
    }
}
