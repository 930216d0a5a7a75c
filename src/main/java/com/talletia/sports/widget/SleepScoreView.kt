/*
 * Computes a sleep score and an advice text from one night's sleep totals and shows both in an
 * inflated layout. Two help views open an explanation dialog. setSleepData copies the minutes from
 * a SleepDetail and derives total sleep and the start time. It then calls getSleepScore and then
 * getSleepAdvice, so the advice reads a start-time score for the same night. The score multiplies
 * four sub-scores that each stay within 70 to 100, while the advice compares uncapped deep-sleep
 * and duration variants with the start-time score to find the weakest factor.
 */
package com.talletia.sports.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import cn.dradaria.health.R

import com.talletia.mifavor.widget.MifavorAlertDialog
import com.talletia.sports.utils.Logs
import com.talletia.sports.watch.operator.data.DayDate
import com.talletia.sports.watch.operator.data.SleepDetail

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime

import databinding.LayoutSleepScoreBinding

class SleepScoreView : FrameLayout, View.OnClickListener {
    private var sleepDate: DayDate? = null
    /**
     * Start hour and minute are derived in setSleepData by subtracting time in bed from the end
     * time; startHour drives the start-time score, and both fill in the advice text.
     */
    private var startMinute: Int = 0
    private var startHour: Int = 0
    private var endMinute: Int = 0
    private var endHour: Int = 0
    /**
     * Set only from a positive value in setSleepData, and getEfficiencyScore divides by it.
     */
    private var inBedMinute: Int = 0
    /**
     * These minute totals are public and writable, so an outside change alters the next score;
     * setSleepData recomputes totalSleepMinute as in-bed minus wake.
     */
    var totalSleepMinute: Int = 0
    var deepSleepMinute: Int = 0
    var lightSleepMinute: Int = 0
    var eyeMoveSleepMinute: Int = 0
    var wakeMinute: Int = 0

    private var deepSleepScore: Int = 0
    private var durationScore: Int = 0
    private var startTimeScore: Int = 0
    private var efficiencyScore: Int = 0
    /**
     * Uncapped variants that are used only to choose the advice text.
     */
    private var deepSleepScoreForAdvice: Int = 0
    private var durationScoreForAdvice: Int = 0

    /**
     * Built on the first showDialog and reused afterwards.
     */
    private var dialog: MifavorAlertDialog? = null
    /**
     * Replaced by the incoming items on each accepted setSleepData.
     */
    val itemList = ArrayList<SleepDetail.SleepItem>()
    lateinit var mBinding: LayoutSleepScoreBinding

    /**
     * Every constructor path ends in the four-argument one, so each of them calls initView.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context)
    }

    companion object {
        private const val TAG = "SleepScoreView"
    }

    private fun showDialog() {
        // Hides any dialog that is showing first; because the dialog is cached, the check below
        // then reopens the same instance.
        dismissDialog()
        if (dialog == null) {
            val builder = MifavorAlertDialog.Builder(context)
            builder.setTitle(resources.getString(R.string.tips))
            builder.setMessage(resources.getString(R.string.sleep_score_desc))
            builder.setPositiveButton(resources.getString(R.string.got_it)) { _, _ ->
                dismissDialog()
            }
            dialog = builder.create()
            dialog?.setCanceledOnTouchOutside(true)
        }
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    /**
     * 深睡评分：深睡占比不低于40%，评分为100分。
     * 深睡占比在20%至40%区间内，计算公式为：
     * 深睡评分 = 100 - (40 - 深睡百分比) * 1.5。
     * 深睡占比小于20%，评分为70分。
     *
     * @return 0~100
     */
    fun getDeepSleepScore(): Int {
        // Default for a share under 20%, including a zero total, where the percent is forced to 0.
        var score = 70
        // 深睡时长占总睡眠时长的百分比
        val percent = if (totalSleepMinute != 0) (deepSleepMinute.times(100)).div(totalSleepMinute.toFloat()) else 0F
        // Rounds the float half-up to a whole percent through its decimal string, so 19.5 becomes
        // 20 and takes the formula branch.
        val value = BigDecimal(percent.toString()).setScale(0, RoundingMode.HALF_UP).toInt()
        Logs.debug(TAG, "Deep sleep percent = $value")
        if (value in 20..39) {
            // The float product is truncated: 25% gives 15 * 1.5 = 22.5, cut to 22, for a score of
            // 78; 39% gives 99.
            score = 100 - ((40 - value.toFloat()) * 1.5F).toInt()
        } else if (value >= 40) {
            score = 100
        }
        Logs.debug(TAG, "Deep sleep score = $score")
        return score
    }

    fun getDeepSleepScoreForAdvice(): Int {
        // 深睡时长占总睡眠时长的百分比
        val percent = if (totalSleepMinute != 0) (deepSleepMinute.times(100)).div(totalSleepMinute.toFloat()) else 0F
        // Uses the same rounded percent but has no floor or cap, so 50% gives 100 + 15 = 115 and
        // 0% gives 40.
        val value = BigDecimal(percent.toString()).setScale(0, RoundingMode.HALF_UP).toInt()
        Logs.debug(TAG, "Deep sleep percent = $value")
        val score = 100 - ((40 - value.toFloat()) * 1.5F).toInt()
        Logs.debug(TAG, "Deep sleep score for advice = $score")
        return score
    }

    /**
     * 睡眠评分 = 深睡得分 * 时长得分 * 开始时间得分 * 效率得分 / 1000000。
     *
     * @return 0~100
     */
    fun getSleepScore(): Int {
        // Each sub-score is kept in a field, and getSleepAdvice reuses startTimeScore from here.
        deepSleepScore = getDeepSleepScore()
        durationScore = getDurationScore()
        startTimeScore = getStartTimeScore()
        efficiencyScore = getEfficiencyScore()
        // Each factor lies in 70..100, so the product is at most 100,000,000 and fits in an Int;
        // 85, 90, 95 and 100 give 72,675,000, which integer division turns into 72.
        val score = deepSleepScore * durationScore * startTimeScore * efficiencyScore / 1000000
        Logs.debug(TAG, "Sleep score = $score")
        return score
    }

    fun getSleepAdvice(): String {
        deepSleepScoreForAdvice = getDeepSleepScoreForAdvice()
        durationScoreForAdvice = getDurationScoreForAdvice()
        // getStartTimeScore never returns 0, so zero only means it has not been computed yet;
        // otherwise the value from the last getSleepScore is kept.
        if (startTimeScore == 0) {
            startTimeScore = getStartTimeScore()
        }
        val advice = when {
            // The all-good case: both uncapped scores reach 100 and sleep started between 13 and
            // 22 o'clock; the larger of the two scores picks the text.
            deepSleepScoreForAdvice >= 100 && durationScoreForAdvice >= 100 && startTimeScore == 100 -> {
                if (deepSleepScoreForAdvice >= durationScoreForAdvice) {
                    resources.getString(R.string.sleep_advice_a1)
                } else {
                    resources.getString(R.string.sleep_advice_b1)
                }
            }
            // Deep sleep is the lowest factor, with ties included.
            deepSleepScoreForAdvice <= durationScoreForAdvice && deepSleepScoreForAdvice <= startTimeScore -> {
                resources.getString(R.string.sleep_advice_a2)
            }
            // Duration is strictly below deep sleep and not above start time; 85 or more holds
            // from 357 minutes of sleep upward.
            durationScoreForAdvice < deepSleepScoreForAdvice && durationScoreForAdvice <= startTimeScore -> {
                if (durationScoreForAdvice >= 85) {
                    resources.getString(R.string.sleep_advice_b2)
                } else {
                    resources.getString(R.string.sleep_advice_b3)
                }
            }
            // Reached only when start time is strictly the lowest factor; a value below 95 means a
            // start hour of 0 to 12, and both texts take the start hour and minute as format
            // arguments.
            startTimeScore < 95 -> {
                resources.getString(R.string.sleep_advice_c1, startHour, startMinute)
            }
            else -> {
                resources.getString(R.string.sleep_advice_c2, startHour, startMinute)
            }
        }
        Logs.debug(TAG, "Sleep advice: $advice")
        return advice
    }

    /**
     * 时长得分：睡眠时长不少于7小时，评分为100分。
     * 睡眠时长在5小时至7小时之间，计算公式为：
     * 时长得分 = 100 - (420 - 睡眠分钟数) / 4。
     * 睡眠时长少于5小时，评分为70分。
     *
     * @return 0~100
     */
    fun getDurationScore(): Int {
        var score = 70
        // For example, 360 minutes gives 100 - 60 / 4 = 85, and exactly 300 gives 70, the same as
        // the default below 300.
        if (totalSleepMinute < 420) {
            if (totalSleepMinute >= 300) {
                score = 100 - (420 - totalSleepMinute)/4
            }
        } else {
            score = 100
        }
        Logs.debug(TAG, "Sleep duration score = $score")
        return score
    }

    fun getDurationScoreForAdvice(): Int {
        // Unclamped and integer-divided: 480 minutes gives 100 + 15 = 115, and 200 minutes gives
        // 45.
        val score = 100 - (420 - totalSleepMinute)/4
        Logs.debug(TAG, "Sleep duration score for advice = $score")
        return score
    }

    /**
     * 效率得分：按清醒时长占躺床总时长的百分比计算。
     * 清醒占比不超过5%，评分为100分。
     * 清醒占比在5%至35%之间，计算公式为：
     * 效率得分 = 100 - (清醒百分比 - 5)。
     * 清醒占比大于35%，评分为70分。
     *
     * @return 0~100
     */
    fun getEfficiencyScore(): Int {
        var score = 100
        // 清醒时长占躺床总时长的百分比
        val percent = (wakeMinute.times(100)).div(inBedMinute.toFloat())
        val value = BigDecimal(percent.toString()).setScale(0, RoundingMode.HALF_UP).toInt()
        Logs.debug(TAG, "Sleep efficiency percent = $value")
        // For example, 30 minutes awake out of 400 in bed is 7.5%, rounded to 8, which scores 97;
        // exactly 35% gives 70, the same as anything above it.
        if (value > 5) {
            if (value <= 35) {
                score = 100 - (value - 5)
            } else {
                score = 70
            }
        }
        Logs.debug(TAG, "Sleep efficiency score = $score")
        return score
    }

    /**
     * 开始时间得分：按开始睡眠的整点计算，
     * 0点为90分，1点至12点为85分，13点至22点为100分，23点为95分。
     *
     * @return 0~100
     */
    fun getStartTimeScore(): Int {
        // 0点-1点为90分，
        val score =  when (startHour) {
            // startHour comes from a LocalDateTime, so it is 0..23 and the else branch is hour 23.
            0 -> 90
            in 1..12 -> 85
            in 13..22 -> 100
            else -> 95
        }
        Logs.debug(TAG, "Sleep start time score = $score")
        return score
    }

    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun initView(context: Context) {
        // Inflated without attaching, then added explicitly as a child of this FrameLayout.
        mBinding = LayoutSleepScoreBinding.inflate(LayoutInflater.from(context),
            this, false)
        addView(mBinding.root)
        mBinding.helpIcon.setOnClickListener(this)
        mBinding.helpLabel.setOnClickListener(this)
        Logs.debug(TAG, "SleepScoreView init.$this")
    }

    override fun onClick(view: View) {
        // Both help views open the same explanation dialog.
        if (view == mBinding.helpLabel || view == mBinding.helpIcon) {
            showDialog()
        }
    }

    fun setDataValid(isValid: Boolean) {

    }

    fun setSleepData(detail: SleepDetail?) {
        // Rejected input returns without touching earlier values or text; a null or empty item
        // list is likewise ignored, even when the minute totals are present.
        if (detail == null || detail.sleepDate == null || detail.inBedMinute <= 0) {
            return
        }
        val list = detail.items
        if (list != null && list.size > 0) {
            Logs.debug(TAG, "itemList.size() = ${itemList.size}")
            itemList.clear()
            itemList.addAll(list)

            deepSleepMinute = detail.deepSleepMinute
            lightSleepMinute = detail.lightSleepMinute
            eyeMoveSleepMinute = detail.eyeMoveSleepMinute
            wakeMinute = detail.wakeMinute
            inBedMinute = detail.inBedMinute
            // Total sleep excludes wake time: 480 minutes in bed with 30 awake gives 450.
            totalSleepMinute = inBedMinute - wakeMinute
            sleepDate = detail.sleepDate
            endHour = detail.endHour
            endMinute = detail.endMinute
            // The start is the end time on sleepDate minus time in bed, so a night that crosses
            // midnight rolls back a day: ending at 07:00 after 480 minutes gives startHour 23.
            val localDateTime = LocalDateTime.of(
                sleepDate?.year!!, sleepDate?.month!!, sleepDate?.day!!, endHour, endMinute
            ).minusMinutes(inBedMinute.toLong())
            val startYear = localDateTime.year
            val startMonth = localDateTime.monthValue
            val startDay = localDateTime.dayOfMonth
            startHour = localDateTime.hour
            startMinute = localDateTime.minute
            // The score is computed before the advice so that startTimeScore is current for this
            // night.
            mBinding.scoreText.text = getSleepScore().toString()
            mBinding.adviceText.text = getSleepAdvice()
        }
    }
}
