/*
 * Shows one stored scale reading in detail: the weight and owner in a header, and body-composition
 * figures in BodyDataView widgets. The companion's start parcels a ScaleData into the launch
 * bundle, and onCreate reads it back, sets the layout and action bar, then looks up the reading's
 * owner on a background thread and redraws on the main thread. The bind methods share
 * currScaleData and currUser, and bindUserMetrics must run before bindScaleData so that the
 * weight-based standards set by the latter win. Choosing a user in the match dialog binds the
 * reading to that user, saves the link in the background and redraws at once.
 */
package com.dradaria.scale.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.dradaria.health.R
import com.dradaria.scale.AsyncRunner
import com.dradaria.scale.DialogHelper
import com.dradaria.scale.ScaleMapper
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.bmiStandard
import com.dradaria.scale.bmrStandard
import com.dradaria.scale.bmrStandardForWeight
import com.dradaria.scale.bodyFatStandard
import com.dradaria.scale.bodyStandardLevels
import com.dradaria.scale.bonePercentageStandard
import com.dradaria.scale.boneStandard
import com.dradaria.scale.boneStandardForWeight
import com.dradaria.scale.loseFatStandard
import com.dradaria.scale.loseFatStandardForWeight
import com.dradaria.scale.muscleStandard
import com.dradaria.scale.muscleStandardForWeight
import com.dradaria.scale.proteinStandard
import com.dradaria.scale.visceralFatLevelStandard
import com.dradaria.scale.visceralFatPercentageStandard
import com.dradaria.scale.waterStandard
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.ui.dialog.showMatchUserListDialog
import com.dradaria.view.BodyDataView
import com.talletia.mifavor.widget.ButtonZTE
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.utils.Logs
import util.ViewInflater as ResourceUtils
import viewmodel.ScaleHistoryDetailViewModel
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class ScaleHistoryDetailActivity : FragmentActivity() {

    companion object {
        /**
         * Shared by every instance of the screen; the pattern comes from a string resource and is
         * used only to format the reading's date as the action bar title.
         */
        private val dateFormat = SimpleDateFormat(ResourceUtils.getString(R.string.history_date_formater))
        fun start(aty: Activity, scaleData: ScaleData) {
            val bundle = Bundle()
            // The key must match the one onCreate reads, where a missing extra throws through the
            // non-null assertion.
            bundle.putParcelable("key_scale_data", scaleData)
            ActivityLauncher.launch(aty, ScaleHistoryDetailActivity::class.java, bundle)
        }
    }

    /**
     * Assigned in onCreate before any bind method can run.
     */
    private lateinit var currScaleData: ScaleData

    /**
     * Null means the reading has no known owner; it is set either by the background lookup in
     * onCreate or by a choice in the match dialog.
     */
    private var currUser: ScaleUser? = null

    /**
     * Keeps at most one decimal digit, so 62.0 shows as "62" and 61.26 as "61.3".
     */
    private val decimalFormat = DecimalFormat("#.#")
    var dialog: Dialog? = null

    /**
     * Sets each widget's reference ranges from the user's profile alone; the values are filled
     * later by bindScaleData, which also replaces four of these standards with weight-based ones.
     */
    private fun bindUserMetrics(user: ScaleUser) {
        Logs.e("ScaleHistoryDetailActiv", "user:$user")
        findViewById<BodyDataView>(ResourceIds.bdv_bmi)!!.setData(
            user.bmiStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_normal_bmi)!!.setData(
            user.bmiStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_body_fat)!!.setData(
            user.bodyFatStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_muscle)!!.setData(
            user.muscleStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_bone)!!.setData(
            user.boneStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_bone_percentage)!!.setData(
            user.bonePercentageStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_protein)!!.setData(
            user.proteinStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_water)!!.setData(
            user.waterStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_bmr)!!.setData(
            user.bmrStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_visceral_fat_level)!!.setData(
            user.visceralFatLevelStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_visceral_fat)!!.setData(
            user.visceralFatPercentageStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_lose_fat_weight)!!.setData(
            user.loseFatStandard(), topUnit = "")
        findViewById<BodyDataView>(ResourceIds.bdv_body_standard)!!.setData(
            user.bodyStandardLevels(), topUnit = "")
    }

    /**
     * Used after a user is picked in the dialog: currUser must be set first because bindUserHeader
     * reads it to choose the known-user header.
     */
    private fun applyUserAndData(user: ScaleUser, data: ScaleData) {
        currUser = user
        bindUserHeader()
        bindUserMetrics(user)
        bindScaleData(data)
    }

    /**
     * Weight is always shown, for example "61.3kg"; the rest switches between the unknown-user
     * look (info hidden, hint shown) and the known-user look, and the select button gets a
     * different label in each.
     */
    private fun bindUserHeader() {
        findViewById<TextView>(ResourceIds.tv_weight_value)?.run {
            text = buildString {
                append(decimalFormat.format(currScaleData.weight))
                append("kg")
            }
        }
        if (currUser == null) {
            findViewById<View>(ResourceIds.user_info_layout)?.run { visibility = View.GONE }
            findViewById<TextView>(ResourceIds.tv_user_name)?.setText(R.string.scale_unknown_user)
            findViewById<TextView>(ResourceIds.tv_body_fat_label)?.visibility = View.GONE
            findViewById<TextView>(ResourceIds.tv_body_fat_value)?.visibility = View.GONE
            findViewById<TextView>(ResourceIds.tv_unknown_user_hint)?.visibility = View.VISIBLE
            (findViewById<ButtonZTE>(ResourceIds.btn_select_user)!!).text = getString(R.string.scale_select_user)
        } else {
            findViewById<View>(ResourceIds.user_info_layout)?.run { visibility = View.VISIBLE }
            // The empty-string fallback only guards the safe call, since this branch runs only
            // when currUser is non-null.
            findViewById<TextView>(ResourceIds.tv_user_name)?.text = currUser?.displayName ?: ""
            findViewById<TextView>(ResourceIds.tv_body_fat_label)?.visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.tv_body_fat_value)?.visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.tv_unknown_user_hint)?.visibility = View.GONE
            (findViewById<ButtonZTE>(ResourceIds.btn_select_user)!!).text = getString(R.string.scale_select_user2)
        }
    }

    /**
     * Picks one of three layouts: nothing when data is null, the BMI-only section when the reading
     * has no impedance or no body data, and the full fat section otherwise.
     */
    private fun bindScaleData(data: ScaleData?) {
        Logs.e("ScaleHistoryDetailActiv", "scaleData:$data")
        val bodyData = data?.bodyData

        if (data == null) {
            findViewById<LinearLayout>(ResourceIds.ll_normal_body_data)!!.visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.ll_fat_body_data)!!.visibility = View.GONE
        } else if (data.impedance == 0 || bodyData == null) {
            findViewById<LinearLayout>(ResourceIds.ll_normal_body_data)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.ll_fat_body_data)!!.visibility = View.GONE
            findViewById<BodyDataView>(ResourceIds.bdv_normal_bmi)!!.updateValue(data.bmi)
            (findViewById<TextView>(ResourceIds.tv_body_fat_value))!!.text = "--"
        } else {
            (findViewById<TextView>(ResourceIds.tv_body_fat_value))!!
                .text = "${decimalFormat.format(bodyData.bodyFatPercentage)}%"
            // These weight-dependent standards overwrite the ones bindUserMetrics set from the
            // profile, so the order of the two calls decides which ranges are shown.
            currUser?.run {
                findViewById<BodyDataView>(ResourceIds.bdv_lose_fat_weight)!!.setData(
                    loseFatStandardForWeight(data.weight), topUnit = "")
                findViewById<BodyDataView>(ResourceIds.bdv_bone)!!.setData(
                    boneStandardForWeight(data.weight), topUnit = "")
                findViewById<BodyDataView>(ResourceIds.bdv_bmr)!!.setData(
                    bmrStandardForWeight(data.weight), topUnit = "")
                findViewById<BodyDataView>(ResourceIds.bdv_muscle)!!.setData(
                    muscleStandardForWeight(data.weight), topUnit = "")
            }
            findViewById<LinearLayout>(ResourceIds.ll_normal_body_data)!!.visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.ll_fat_body_data)!!.visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.tv_score_value)!!.text = bodyData.bodyScore.toString()
            findViewById<BodyDataView>(ResourceIds.bdv_bmi)!!.updateValue(data.bmi)
            findViewById<BodyDataView>(ResourceIds.bdv_body_fat)!!.updateValue(bodyData.bodyFatPercentage)
            findViewById<BodyDataView>(ResourceIds.bdv_muscle)!!.updateValue(bodyData.muscleKg)
            findViewById<BodyDataView>(ResourceIds.bdv_bone)!!.updateValue(bodyData.boneKg)
            findViewById<BodyDataView>(ResourceIds.bdv_bone_percentage)!!.updateValue(bodyData.bonePercentage)
            findViewById<BodyDataView>(ResourceIds.bdv_protein)!!.updateValue(bodyData.proteinPercentage)
            findViewById<BodyDataView>(ResourceIds.bdv_water)!!.updateValue(bodyData.waterPercentage)
            findViewById<BodyDataView>(ResourceIds.bdv_bmr)!!.updateValue(bodyData.bmr.toDouble())
            findViewById<BodyDataView>(ResourceIds.bdv_visceral_fat_level)!!.updateValue(bodyData.visceralFatLevel.toDouble())
            // This widget takes the weight plus the body-standard value, unlike the single-value
            // updates around it.
            findViewById<BodyDataView>(ResourceIds.bdv_body_standard)!!.updateValue(
                data.weight, bodyData.bodyStandard)
            (findViewById<TextView>(ResourceIds.tv_body_age))!!.text =
                bodyData.bodyAge.toString()
            // Maps body-type codes 0 through 8 to their descriptions; any other code, including a
            // negative one, falls back to the undefined text.
            findViewById<TextView>(ResourceIds.tv_body_des)!!.text = when (bodyData.bodyType) {
                0 -> getString(R.string.body_des_thin)
                1 -> getString(R.string.body_des_thin_muscular)
                2 -> getString(R.string.body_des_muscular)
                3 -> getString(R.string.body_des_lack_exercise)
                4 -> getString(R.string.body_des_standard)
                5 -> getString(R.string.body_des_standard_muscle)
                6 -> getString(R.string.body_des_obese_fat)
                7 -> getString(R.string.body_des_fat_muscle)
                8 -> getString(R.string.body_des_muscle_fat)
                else -> getString(R.string.body_des_undefine)
            }
            findViewById<BodyDataView>(ResourceIds.bdv_visceral_fat)!!.updateValue(bodyData.visceralFatPercentage)
            findViewById<BodyDataView>(ResourceIds.bdv_lose_fat_weight)!!.updateValue(bodyData.loseFatWeight)
        }
    }

    /**
     * Without a user only the header is drawn; the metric and data sections are left as the layout
     * defines them, because the standards need a user profile.
     */
    private fun refreshViews() {
        bindUserHeader()
        currUser?.run {
            bindUserMetrics(this)
            bindScaleData(currScaleData)
        }
    }

    /**
     * The user list is loaded off the main thread and the dialog is shown back on it; the dialog
     * is kept in the field so onStop can dismiss it.
     */
    private fun showMatchUserDialog() {
        AsyncRunner.runInBackground {
            val allUsers = ScaleRepository.getAllUsers()
            runOnUiThread {
                dialog = showMatchUserListDialog(this, allUsers,
                    { user, _ ->
                        ScaleMapper.bindUserToScale(currScaleData, user)
                        AsyncRunner.runInBackground {
                            ScaleRepository.updateScaleDataUserId(user, currScaleData)
                        }
                        // The screen is redrawn right away without waiting for the background save
                        // to finish.
                        applyUserAndData(user, currScaleData)
                    }, {})
            }
        }
    }

    /**
     * Must run after currScaleData is set, because the title is the reading's formatted date.
     */
    fun setupActionBar() {
        actionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.arrow_back)
            title = dateFormat.format(currScaleData.date)
        }
    }

    /**
     * Deleting calls the repository directly, then closes the screen.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_del_record -> {
                ScaleRepository.deleteScaleData(currScaleData)
                finish()
            }
            R.id.btn_select_user -> {
                showMatchUserDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the launch bundle lacks the reading, so this screen must be opened through
        // start or with the same key.
        currScaleData = intent.getParcelableExtra("key_scale_data")!!
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ScaleHistoryDetailViewModel::class.java)

        setContentView(R.layout.activity_scale_history_detail)

        setupActionBar()

        Logs.e("ScaleHistoryDetailActiv", "currScaleData: $currScaleData")
        val currUserId = currScaleData.userId
        // An empty user id skips the lookup and draws the unknown-user header at once.
        if (currUserId.isNotEmpty()) {
            AsyncRunner.runInBackground {
                Logs.e("ScaleHistoryDetailActiv", "currUserId:$currUserId")
                // currUser is written on the background thread and read later by refreshViews on
                // the main thread; if the lookup returns null, nothing is redrawn and the screen
                // keeps the layout's defaults.
                currUser = ScaleRepository.getUserById(currUserId)
                if (currUser != null) {
                    AsyncRunner.runOnMainThread {
                        refreshViews()
                    }
                }
            }
        } else {
            refreshViews()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow set in setupActionBar acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()

        // Closes any open match dialog when the screen stops.
        dialog?.run { DialogHelper.dismissDialog(this) }
    }
}
