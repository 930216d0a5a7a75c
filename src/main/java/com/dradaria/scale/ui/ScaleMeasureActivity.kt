/*
 * Shows live scale readings and, once the scale reports a locked body measurement, stores it for a
 * matched user and opens that user's home screen. onCreate checks Bluetooth and asks to enable it,
 * onResume asks for GPS and starts the search, and onStart registers the activity as weight and
 * lock listener until onStop. onWeightData updates the display and polls an idle timeout.
 * monitorLockData sets measuring and hands the result to saveWeight, which matches users by weight
 * or falls back to a selection dialog. currentDevice, measuring, bodyData, lastDevice and
 * lastMeasureTime are shared across these callbacks.
 */
package com.dradaria.scale.ui

import a8.DeviceUtils
import listener.LockDataListener
import listener.WeightDataListener
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dradaria.scale.AsyncRunner
import com.dradaria.scale.DialogHelper
import com.dradaria.scale.ScaleManager
import com.dradaria.scale.ScaleMapper
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.ui.dialog.showMatchUserListDialog
import com.norveto.ppscale.business.device.PPUnitType
import com.norveto.ppscale.vo.BodyModel
import com.norveto.ppscale.vo.ScaleDevice
import com.norveto.ppscale.vo.WeightData
import com.talletia.mifavor.widget.MifavorAlertDialog
import cn.dradaria.health.R.id as ResourceIds
import com.talletia.sports.SportsApplication
import com.talletia.sports.utils.Logs

class ScaleMeasureActivity : FragmentActivity(), WeightDataListener, LockDataListener {
    /**
     * Kept so onStop can dismiss a user selection dialog that is still open.
     */
    var matchDialog: Dialog? = null
    /**
     * Handler what code used both to post and to remove the timeout polls.
     */
    private val timeoutMessage = 112
    /**
     * Poll interval of the idle timeout, so the activity closes within about 200 ms after the 8
     * second limit passes.
     */
    private val delayMillis = 200L
    private var gpsDialog: MifavorAlertDialog? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Set by showWeightData to the arrival time of the latest live reading; only this class can
     * write it.
     */
    var lastMeasureTime = 0L
        private set
    /**
     * First scale that sent a nonzero weight; cleared again by finishMeasurement.
     */
    private var currentDevice: ScaleDevice? = null
    /**
     * The accepted lock result and its device, kept so the save button can still store it after
     * the fail hint; give up clears both.
     */
    private var bodyData : BodyModel? = null
    private var lastDevice: ScaleDevice? = null
    /**
     * Becomes true once a lock result is accepted; it then blocks further live and lock updates
     * and stops the timeout from closing the screen. onStart resets it.
     */
    private var measuring = false

    companion object {
        private const val TAG = "ScaleMeasureActivity"
    }

    /**
     * Handles the two buttons of the fail panel: save stores the kept lock result anyway, give up
     * drops it and closes.
     */
    fun onClick(v: View) {
        when (v.id) {
            cn.dradaria.health.R.id.btn_save -> {
                resetMeasureHint()
                saveLockFailWeight()
            }

            cn.dradaria.health.R.id.btn_give_up -> {
                bodyData = null
                lastDevice = null
                resetMeasureHint()
                finishMeasurement()
            }
        }
    }

    /**
     * Undoes showMeasureFailHint by hiding the panel and restoring the default hint texts.
     */
    private fun resetMeasureHint() {
        val failHint: LinearLayout = findViewById(ResourceIds.ll_measure_fail)
        failHint.visibility = View.GONE
        val tvHint: TextView = findViewById(ResourceIds.tv_measure_hint)
        tvHint.text = getString(cn.dradaria.health.R.string.body_measure_hint)
        val tvSubHint: TextView = findViewById(ResourceIds.tv_measure_sub_hint)
        tvSubHint.text = getString(cn.dradaria.health.R.string.body_measure_sub_hint)
    }

    /**
     * If bodyData is null, saveWeight does nothing and the activity stays open.
     */
    private fun saveLockFailWeight() {
        saveWeight(bodyData, lastDevice) { user ->
            finishMeasurement()
            ScaleHomeActivity.start(this, user.memberId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.dradaria.health.R.layout.activity_scale_measure)
        setupActionBar()
        // Any unit other than LB and JIN is shown as kg.
        findViewById<TextView>(ResourceIds.tv_unit)?.apply {
            text = when (ScaleManager.unitType) {
                PPUnitType.Unit_LB -> "lb"
                PPUnitType.Unit_JIN -> "jin"
                else -> "kg"
            }
        }
        // Must run before requestBluetoothEnable, because isBluetoothDisabled reads the adapter
        // looked up here.
        checkBluetoothSupport()
        requestBluetoothEnable()
    }


    private fun checkBluetoothSupport() {
        checkBleSupported()
        checkBluetoothAdapter()
    }

    /**
     * Only shows a toast; the activity keeps running.
     */
    private fun checkBleSupported() {
        if (!SportsApplication.isBleSupported()) {
            DeviceUtils.showToast(this, cn.dradaria.health.R.string.ble_not_supported)
        }
    }

    private fun checkBluetoothAdapter() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        // A null adapter is later treated by isBluetoothDisabled as disabled.
        if (bluetoothAdapter == null) {
            DeviceUtils.showToast(this, cn.dradaria.health.R.string.error_bluetooth_not_supported)
        }
    }

    private fun isBluetoothDisabled() =
        bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled

    override fun onResume() {
        super.onResume()
        showGpsRequiredDialog()
        // onResume runs again when the user returns from the GPS settings or the enable screen, so
        // the search is retried then.
        if (DeviceUtils.isGpsEnabled(this) && !isBluetoothDisabled()) {
            ScaleManager.startSearch()
        }
    }

    private fun showGpsRequiredDialog() {
        // Nothing to ask for below Android M or when GPS is already on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || DeviceUtils.isGpsEnabled(this)
        ) return

        // Built once and reused; the isShowing check keeps repeated onResume calls from showing it
        // twice.
        if (gpsDialog == null) {
            gpsDialog = MifavorAlertDialog.Builder(this).apply {
                setTitle(resources.getString(cn.dradaria.health.R.string.gps_open_for_search_devices_title))
                setMessage(
                    resources.getString(
                        cn.dradaria.health.R.string.gps_open_for_search_devices_message
                    )
                )
                setPositiveButton(resources.getString(cn.dradaria.health.R.string.settings)) { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Result code 2005 is only logged in onActivityResult; the GPS state is
                    // checked again on resume.
                    startActivityForResult(intent, 2005)
                }
                setNegativeButton(resources.getString(cn.dradaria.health.R.string.cancel)) { _, _ ->
                    DeviceUtils.showToastMessage(
                        this@ScaleMeasureActivity,
                        resources.getString(cn.dradaria.health.R.string.bind_device_need_open_gps)
                    )
                    // Clearing the field makes the next prompt build a fresh dialog.
                    dismissGpsDialog()
                }
            }.create()
            gpsDialog?.setCanceledOnTouchOutside(false)
        }
        if (gpsDialog?.isShowing != true) {
            gpsDialog?.show()
        }
    }

    fun dismissGpsDialog() {
        gpsDialog?.dismiss()
        gpsDialog = null
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start so a returning activity accepts new readings; the listeners added
        // here are removed in onStop.
        measuring = false
        ScaleManager.addProgressListener(this)
        ScaleManager.addLockListener(this)
    }

    // Finishes the measurement once no weight data has arrived for 8 seconds
    private val timeoutHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == timeoutMessage) {
            val now = System.currentTimeMillis()
            // While a lock result is being handled no poll is rescheduled, so polling stops.
            // Example: last reading at t=0, polls every 200 ms reschedule until now minus
            // lastMeasureTime exceeds 8000, then the activity finishes.
            if (!measuring) {
                if (now - lastMeasureTime > 8 * 1000) {
                    finishMeasurement()
                } else {
                    scheduleTimeout()
                }
            }
        }
        // Returning true marks every message as handled.
        true
    }

    private fun showWeightData(weight: WeightData?, time: Long) {
        val actualWeight = weight?.weight ?: 0.0
        // A null or zero weight clears the number and ends the measurement; lastMeasureTime is
        // still updated.
        if (actualWeight == 0.0) {
            findViewById<TextView>(ResourceIds.tv_weight)?.text = ""
            finishMeasurement()
        } else {
            findViewById<TextView>(ResourceIds.tv_weight)?.text =
                ScaleMapper.formatWeight(actualWeight, ScaleManager.unitType)
        }
        lastMeasureTime = time

    }

    /**
     * Earlier pending polls are not removed, so each live reading adds another one; all apply the
     * same check.
     */
    private fun scheduleTimeout() {
        timeoutHandler.sendEmptyMessageDelayed(
            timeoutMessage,
            delayMillis
        )
    }

    override fun onStop() {
        super.onStop()
        matchDialog?.let {
            DialogHelper.dismissDialog(it)
        }
        // Removes pending polls so none can finish the activity while it is stopped.
        timeoutHandler.removeMessages(timeoutMessage)
        ScaleManager.removeProgressListener(this)
        ScaleManager.removeLockListener(this)
    }

    override fun onWeightData(weight: WeightData?, device: ScaleDevice?) {
        val actualWeight = weight?.weight ?: 0.0
        // The first nonzero reading fixes currentDevice. Example: with A fixed, a zero reading
        // from B is dropped, but a nonzero reading from B still passes and is shown. A null weight
        // is never dropped here and then finishes the measurement in showWeightData.
        if (currentDevice == null && actualWeight != 0.0) {
            currentDevice = device
        } else if (currentDevice?.mac != device?.mac
            && weight != null && weight.weight == 0.0
        ) {
            //If the devices are switched, the weight of the previous device is filtered out
            return
        }
        // After a lock result is accepted, live readings no longer change the display.
        if (measuring) return
        showWeightData(weight, System.currentTimeMillis())
        scheduleTimeout()
    }

    override fun monitorLockData(bodyModel: BodyModel?, device: ScaleDevice?) {
        val actualWeight = bodyModel?.weight ?: 0.0
        // Same device filter as onWeightData.
        if (currentDevice == null && actualWeight != 0.0) {
            currentDevice = device
        } else if (currentDevice?.mac != device?.mac
            && bodyModel != null && bodyModel.weight == 0.0
        ) {
            //If the devices are switched, the weight of the previous device is filtered out
            return
        }
        if (measuring) return
        // Set before saving so later lock callbacks are ignored while this one is handled.
        measuring = true
        bodyData = bodyModel
        lastDevice = device
        findViewById<TextView>(ResourceIds.tv_weight)?.text =
            ScaleMapper.formatWeight(actualWeight, ScaleManager.unitType)
        // A CF result with lockState 0 is not saved; the fail panel is shown and measuring stays
        // true, so the timeout will not close the screen while the user chooses. Any other flag,
        // or a nonzero lockState, is saved right away.
        if (bodyData?.flag == "CF") {
            if (bodyData!!.lockState != 0) {
                saveWeight(bodyData, lastDevice) { user ->
                    finishWithUser(user)
                }
            } else {
                showMeasureFailHint()
            }
        } else {
            saveWeight(bodyData, lastDevice) { user ->
                finishWithUser(user)
            }
        }


    }

    private fun showMeasureFailHint() {
        val failHint: LinearLayout = findViewById(ResourceIds.ll_measure_fail)
        failHint.visibility = View.VISIBLE
        val tvHint: TextView = findViewById(ResourceIds.tv_measure_hint)
        tvHint.text = getString(cn.dradaria.health.R.string.body_measure_fail)
        val tvSubHint: TextView = findViewById(ResourceIds.tv_measure_sub_hint)
        tvSubHint.text = getString(cn.dradaria.health.R.string.body_measure_first_hint)
    }

    private fun saveWeight(
        bodyData: BodyModel?,
        device: ScaleDevice?,
        onFinish: (ScaleUser) -> Unit
    ) {
        // Matching and saving run inside AsyncRunner.execute.
        bodyData?.let { bodyData ->
            AsyncRunner.execute {
                val userList = ScaleRepository.getAllUsers()
                Logs.e(TAG, "userList:" + userList)
                // Users within 2 of the measured weight, one per memberId. Example: weight 60.0
                // gives range 58.0 to 62.0.
                val matchUserList = ScaleRepository.getUsersInWeightRange(
                    bodyData.weight - 2,
                    bodyData.weight + 2
                ).distinctBy { it.memberId }
                Logs.b(TAG, "matched userList:" + matchUserList)
                // Only an unambiguous single match is saved without asking; no match and several
                // matches both show the dialog.
                if (matchUserList.size == 1) {
                    val user = matchUserList.first()
                    ScaleRepository.saveBodyScaleData(
                        bodyData,
                        user,
                        device,
                        ScaleManager.isMergeModeForMac(device?.mac)
                    )
                    onFinish(user)
                } else if (matchUserList.size == 0) {
                    // The dialog lists every user from getAllUsers, not only the matched ones.
                    showMatchUserDialog(userList, bodyData, device!!, onFinish)
                } else {
                    showMatchUserDialog(userList, bodyData, device!!, onFinish)

                }
            }
        }

    }

    private fun finishWithUser(user: ScaleUser) {
        finishMeasurement()
        ScaleHomeActivity.start(this, user.memberId)
    }

    /**
     * The isFinishing check means calls from the timeout, a zero reading or the dialog only finish
     * once.
     */
    private fun finishMeasurement() {
        if (!isFinishing) {
            currentDevice = null
            finish()
        }
    }

    private fun showMatchUserDialog(
        userList: List<ScaleUser>,
        bodyData: BodyModel,
        device: ScaleDevice,
        onFinish: (ScaleUser) -> Unit
    ) {
        // saveWeight calls this from its AsyncRunner block, so the dialog is built on the UI
        // thread.
        runOnUiThread {
            matchDialog = showMatchUserListDialog(
                this,
                userList,
                { user, whichButton ->
                    AsyncRunner.execute {
                        ScaleRepository.saveBodyScaleData(
                            bodyData,
                            user,
                            device,
                            ScaleManager.isMergeModeForMac(device.mac)
                        )
                        onFinish(user)
                    }
                }) {
                // This trailing lambda ends the measurement without saving.
                finishMeasurement()
            }
        }
    }

    private fun setupActionBar() {
        // Only the up arrow is shown, over a transparent status bar.
        val actionBar = getActionBar()
        actionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        window?.apply {
            statusBarColor = Color.TRANSPARENT
            actionBar?.setBackgroundDrawable(null)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else ->
                super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2005) {
            Logs.b("AppSports", "MIBDU: requestCode = $requestCode")
        } else if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish()
            }
        }
    }

    private fun requestBluetoothEnable() {
        // Also true when no adapter was found, so the system enable request is then started as
        // well.
        if (isBluetoothDisabled()) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 2003)
        }
    }
}
