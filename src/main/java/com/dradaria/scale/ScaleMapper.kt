/*
 * Turns scale SDK readings, devices and the account's profile into scale rows, and works out a
 * record's body composition. A locked reading becomes a ScaleData through toScaleData. Once a
 * member is known, bindUserToScale or toBodyModel runs calculateBodyData. That function sets bmi,
 * passes weight, height, age, sex and impedance to LFBody, and grades the results against the
 * member's level maps. Those maps come from the ScaleUser extension functions, and each is an
 * ordered map from a level's upper bound to its label. Pending-deletion rows and the SDK's user
 * model are built from the same member and account data.
 */
package com.dradaria.scale

import android.app.Dialog
import cn.dradaria.health.R
import com.dornenex.body_sl.BodyInput
import com.dornenex.body_sl.ErrorType
import com.dornenex.body_sl.LFBody
import com.dradaria.scale.db.entitiy.BodyData
import com.dradaria.scale.db.entitiy.Scale
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUnit
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.db.model.DeviceType
import com.dradaria.scale.db.model.MergeStrategy
import com.norveto.ppscale.business.device.PPUnitType
import com.norveto.ppscale.vo.BodyModel
import com.norveto.ppscale.vo.PPUserModel
import com.norveto.ppscale.vo.PPUserSex
import com.norveto.ppscale.vo.ScaleDevice
import com.talletia.sports.home.settings.user.source.db.entity.UserData
import entity.PendDelData
import util.ViewInflater
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Maps between the scale SDK, the account's user data and the scale tables, and computes a
 * record's body composition (LFBody) from the member's profile.
 */
object ScaleMapper {
    /**
     * The stored pound unit is called PAN and goes to the SDK as Unit_LB.
     */
    fun toUnitType(unit: ScaleUnit): PPUnitType = when (unit) {
        ScaleUnit.KG -> PPUnitType.Unit_KG
        ScaleUnit.PAN -> PPUnitType.Unit_LB
        ScaleUnit.JIN -> PPUnitType.Unit_JIN
    }

    /** Whole years since a "yyyy-MM-dd" birthday. */
    fun calculateAge(birthday: String): Int {
        val born = Calendar.getInstance().apply {
            // A malformed birthday makes parse throw, and the !! turns a null result into an
            // exception as well; toPPUserModel catches either.
            time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday)!!
        }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        // Comparing day of year tells whether this year's birthday has passed: born on day 200
        // thirty years back, with today on day 150, gives 30 - 1 = 29.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--
        return age
    }

    /**
     * Missing or unparsable values fall back to defaults. Height falls back to 170, and a height
     * of "172.6" truncates to 172. Age falls back to 30 when the birthday is null or calculateAge
     * throws. Any gender other than 1, including null, becomes female.
     */
    fun toPPUserModel(user: UserData): PPUserModel = PPUserModel.Builder()
        .setHeight(user.height?.toDoubleOrNull()?.toInt() ?: 170)
        .setAge(user.birthday?.let { runCatching { calculateAge(it) }.getOrNull() } ?: 30)
        .setSex(if (user.gender == 1) PPUserSex.PPUserSexMale else PPUserSex.PPUserSexFemal)
        .build()

    /**
     * A newly found device is stored with its MAC in upper case, the KG unit and NO_MERGE. A
     * missing name or firmware becomes empty text, and the row gets the current account and the
     * current time.
     */
    fun toScale(device: ScaleDevice) = Scale(
        device.mac.uppercase(), ScaleUnit.KG, MergeStrategy.NO_MERGE, device.firmwareVersion ?: "",
        device.deviceName ?: "", DeviceType.fromValue(device.deviceType), 0,
        ScaleRepository.getCurrentUserId(), time = System.currentTimeMillis()
    )

    /** A locked reading as a record; its body composition is computed for the member later. */
    fun toScaleData(model: BodyModel, userId: String, mac: String, time: Long) = ScaleData(
        macAddress = mac, userId = userId, date = time, accountUserId = ScaleRepository.getCurrentUserId(),
        scaleType = if (model.impedance > 0) DeviceType.BODY_SCALE else DeviceType.WEIGHT_SCALE,
        impedance = model.impedance, weight = model.weight
    )

    /**
     * The calculation runs on a fresh record holding only MAC, type, impedance and weight, so the
     * passed record is left untouched. The result is that copy's bodyData, which keeps its default
     * when LFBody reports an error.
     */
    fun toBodyModel(data: ScaleData, user: ScaleUser): BodyData? = ScaleData(
        macAddress = data.macAddress, scaleType = data.scaleType, impedance = data.impedance,
        weight = data.weight
    ).apply { calculateBodyData(user) }.bodyData

    /**
     * The record's date serves as both the record id and the date of the deletion entry.
     */
    fun toPendingDelData(data: ScaleData) = PendDelData(
        type = PendDelData.TYPE_SCALE_DATA, memberId = data.userId, recordId = data.date,
        date = data.date, accountUserId = ScaleRepository.getCurrentUserId()
    )

    fun toPendingDelData(user: ScaleUser) = PendDelData(
        type = PendDelData.TYPE_MEMBER, memberId = user.memberId,
        accountUserId = ScaleRepository.getCurrentUserId()
    )

    /**
     * Changes the record in place without storing it; the body data is recomputed from the new
     * member's height, age and sex.
     */
    fun bindUserToScale(data: ScaleData, user: ScaleUser) {
        data.userId = user.memberId
        data.calculateBodyData(user)
    }

    /**
     * Converts from kilograms and rounds to one decimal, using the default locale's separator: 70
     * kg gives 70.0, 154.3 (70 × 2.2046 = 154.32) and 140.0 for KG, LB and JIN.
     */
    fun formatWeight(kg: Double, unit: PPUnitType): String = DecimalFormat("0.0").format(
        when (unit) {
            PPUnitType.Unit_KG -> kg
            PPUnitType.Unit_LB -> kg * 2.2046
            PPUnitType.Unit_JIN -> kg * 2
        }
    )
}

/** BMI from the member's height, and the body composition when the scale measured impedance. */
fun ScaleData.calculateBodyData(user: ScaleUser) {
    // Height is in metres, because toScaleUser divides the stored centimetres by 100.
    val height = user.height
    // Rounded to one decimal: 70 kg at 1.75 m gives 22.857, stored as 22.9. Without a height, bmi
    // keeps its previous value, and bodyScore reads that value later.
    if (height > 0) bmi = Math.round(weight / (height * height) * 10) / 10.0
    // LFBody takes weight in tenths of a kilogram as a short (70.0 → 700), height in whole
    // centimetres as a char (1.75 → 175), and age and sex (1 for male, 0 for female) as chars.
    val out = LFBody.fun_getBodyFat_sl(
        BodyInput(
            Math.round(weight * 10).toInt().toShort(), Math.round(height * 100).toInt().toChar(),
            user.age.toChar(), (if (user.isMale) 1 else 0).toChar(), 0.toChar(), impedance.toShort()
        )
    )
    // On any library error the record keeps the bmi set above and gets no new body data.
    if (out.ERRORTYPE != ErrorType.NONE) return
    // The library gives fat, bone, muscle, protein, water and SUBFAT in tenths, so 215 becomes
    // 21.5.
    val fat = out.BDFAT / 10.0
    val bone = out.BONE / 10.0
    val muscle = out.MUSCLE / 10.0
    // The weight at a BMI of 22 for this height, to one decimal: 1.75 m gives 67.375, stored as
    // 67.4 kg. loseFatWeight is the excess over this weight and is never below zero.
    val standard = Math.round(22 * height * height * 10) / 10.0
    // Each grade counts how many of the first two bounds (low, standard) the value exceeds, so it
    // runs from 0 to 2. bodyType is fat grade × 3 + muscle grade, from 0 to 8. A man of 70 kg with
    // 21.5% fat is above 11 and 21, so his fat grade is 2. With 50 kg muscle he is above 46.9 and
    // below 56.0, so his muscle grade is 1, and bodyType is 7.
    val fatGrade = user.bodyFatStandard().keys.take(2).count { fat > it }
    val muscleGrade = user.muscleStandardForWeight(weight).keys.take(2).count { muscle > it }
    // bodyScore loses three points per BMI unit away from 22 and one point per fat point away from
    // 16 (men) or 26 (women). The result is truncated and kept within 40..100. A man with BMI 22.9
    // and 21.5% fat gets 100 - 2.7 - 5.5 = 91.8, which becomes 91.
    bodyData = BodyData(
        bodyFatPercentage = fat, muscleKg = muscle, boneKg = bone,
        bonePercentage = Math.round(bone / weight * 1000) / 10.0,
        proteinPercentage = out.PROTEIN / 10.0, waterPercentage = out.WATER / 10.0,
        bmr = out.BMR.toInt(), visceralFatLevel = out.VFAL.code, bodyStandard = standard,
        bodyAge = out.AGE.code, bodyType = fatGrade * 3 + muscleGrade,
        visceralFatPercentage = out.SUBFAT / 10.0,
        loseFatWeight = Math.max(0.0, Math.round((weight - standard) * 10) / 10.0),
        bodyScore = (100 - Math.abs(bmi - 22) * 3 - Math.abs(fat - if (user.isMale) 16 else 26))
            .toInt().coerceIn(40, 100)
    )
}

/**
 * A LinkedHashMap keeps the bounds in the order given, and calculateBodyData relies on that order
 * when it takes the first two keys. Equal bounds collapse into one entry that keeps the last
 * label, so a weight of 0 gives a one-entry muscle map.
 */
private fun levels(vararg pairs: Pair<Double, Int>): Map<Double, String> =
    linkedMapOf(*pairs.map { it.first to ViewInflater.getString(it.second) }.toTypedArray())

/**
 * Three bounds, labelled low, standard and high in that order.
 */
private fun lowStandardHigh(low: Double, high: Double, top: Double) =
    levels(low to R.string.scale_level_low, high to R.string.scale_level_standard, top to R.string.scale_level_high)

// Each metric's standard: the upper bound of each level, as BodyDataView.setData takes them.
fun ScaleUser.bmiStandard() = lowStandardHigh(18.5, 24.0, 28.0)
fun ScaleUser.bodyFatStandard() = if (isMale) lowStandardHigh(11.0, 21.0, 26.0) else lowStandardHigh(21.0, 31.0, 36.0)
/**
 * The *ForWeight variants take any weight, such as a record's; these variants use the member's
 * stored weight.
 */
fun ScaleUser.muscleStandard() = muscleStandardForWeight(weight)
fun ScaleUser.muscleStandardForWeight(w: Double) =
    if (isMale) lowStandardHigh(w * 0.67, w * 0.80, w * 0.90) else lowStandardHigh(w * 0.60, w * 0.73, w * 0.85)
fun ScaleUser.boneStandard() = boneStandardForWeight(weight)
fun ScaleUser.boneStandardForWeight(w: Double) = lowStandardHigh(w * 0.035, w * 0.045, w * 0.06)
fun ScaleUser.bonePercentageStandard() = lowStandardHigh(3.5, 4.5, 6.0)
fun ScaleUser.proteinStandard() = lowStandardHigh(16.0, 20.0, 24.0)
fun ScaleUser.waterStandard() = if (isMale) lowStandardHigh(55.0, 65.0, 75.0) else lowStandardHigh(45.0, 60.0, 70.0)
fun ScaleUser.bmrStandard() = bmrStandardForWeight(weight)
/**
 * Only two levels here: a 60 kg man gets 1260 (low) and 2400 (standard).
 */
fun ScaleUser.bmrStandardForWeight(w: Double) = levels(
    w * (if (isMale) 21.0 else 19.0) to R.string.scale_level_low, w * 40 to R.string.scale_level_standard
)
fun ScaleUser.visceralFatLevelStandard() = lowStandardHigh(9.0, 14.0, 20.0)
fun ScaleUser.visceralFatPercentageStandard() = if (isMale) lowStandardHigh(8.6, 16.7, 20.0) else lowStandardHigh(18.5, 26.7, 30.0)
fun ScaleUser.loseFatStandard() = loseFatStandardForWeight(weight)
/**
 * No excess counts as standard; more than a tenth of the weight counts as high.
 */
fun ScaleUser.loseFatStandardForWeight(w: Double) = levels(
    0.0 to R.string.scale_level_standard, w * 0.1 to R.string.scale_level_high
)
/**
 * Bounds at 90 %, 110 % and 120 % of the BMI-22 weight for the member's height.
 */
fun ScaleUser.bodyStandardLevels() = levels(
    22 * height * height * 0.9 to R.string.scale_level_low, 22 * height * height * 1.1 to R.string.scale_level_standard,
    22 * height * height * 1.2 to R.string.scale_level_high
)

/** A member for the account's own user, linked by the id that findByLinkUserIdAndInsertMe uses. */
fun UserData.toScaleUser() = ScaleUser(
    id = userId, _name = "", _weight = weight?.toDoubleOrNull() ?: 0.0,
    _height = (height?.toDoubleOrNull() ?: 0.0) / 100, _gender = gender, _birthday = birthday ?: "",
    linkUserId = userId, accountUserId = userId
)

object DialogHelper {
    fun dismissDialog(dialog: Dialog?) {
        // Null and hidden dialogs are ignored, and runCatching swallows any exception dismiss
        // throws.
        if (dialog != null && dialog.isShowing) runCatching { dialog.dismiss() }
    }
}

fun dismissSafely(dialog: Dialog?) = DialogHelper.dismissDialog(dialog)
