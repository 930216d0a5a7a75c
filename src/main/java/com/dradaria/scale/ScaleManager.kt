/*
 * Keeps one Bluetooth scale scanner for the app and decides when it searches. observeScales
 * registers activity callbacks and subscribes to the saved scale list. Each list change updates
 * the unit and the MAC list, and rebuilds the scanner while a screen is in front. Resumed screens
 * and Bluetooth events call startSearch, which scans only when shouldStartSearch allows it.
 * Readings go to the registered listeners, and history records are stored in the background when
 * they are newer than the scale's last time.
 */
package com.dradaria.scale

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import bluetooth.BluetoothUtils
import com.dradaria.scale.db.ScaleLocalDataSource
import com.dradaria.scale.db.entitiy.Scale
import com.dradaria.scale.db.model.MergeStrategy
import com.dradaria.scale.ui.ActivityLauncher
import com.dradaria.scale.ui.NewScaleDeviceActivity
import com.dradaria.scale.ui.ScaleDetailActivity
import com.dradaria.scale.ui.ScaleMeasureActivity
import com.norveto.ppscale.business.ble.BleOptions
import com.norveto.ppscale.business.ble.PPScale
import com.norveto.ppscale.business.device.PPUnitType
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.vo.BodyModel
import com.norveto.ppscale.vo.ScaleDevice
import com.norveto.ppscale.vo.WeightData
import com.talletia.sports.SportsApplication
import com.talletia.sports.devices.NewDeviceActivity
import com.talletia.sports.utils.Logs
import config.ScaleConfig
import listener.BleStateListener
import listener.HistoryDataListener
import listener.LockDataListener
import listener.ProtocolFilter
import listener.WeightDataListener
import java.text.SimpleDateFormat
import java.util.concurrent.atomic.AtomicBoolean

object ScaleManager {
    private var bleManager: PPScale? = null
    private val scales = ArrayList<Scale>()
    var unitType: PPUnitType = PPUnitType.Unit_KG
    var ready: Boolean = false
        private set

    /**
     * Replaces bleManager with a scanner built from the current unitType and the upper-cased MACs,
     * so both must be updated first, as scaleObserver does. It does not stop the previous
     * instance; the observer disconnects and stops search before calling it.
     */
    fun buildPPScale() {
        Logs.e("ScaleManager", "buildPPScale ppUnit :$unitType")
        bleManager = PPScale.Builder(SportsApplication.appContext)
            .setProtocalFilterImpl(protocolFilter)
            .setBleOptions(buildBleOptions())
            .setUserModel(ScaleRepository.getPPUserModel())
            .setDeviceList(scales.map { it.macAddress.uppercase() })
            .setBleStateInterface(bluetoothListener)
            .build()
    }

    fun disconnectDevice() {
        bleManager?.disConnect()
    }

    private fun buildBleOptions(): BleOptions {
        return BleOptions.Builder()
            .setFeatures(BleOptions.ScaleFeatures.FEATURES_NORMAL)
            .setFlags(0)
            .setUnit(unitType)
            .build()
    }


    private var scaleLiveData: LiveData<List<Scale>>? = null
    /**
     * An empty list keeps the previous unitType. The scanner is rebuilt only while a screen is in
     * front; otherwise only scales changes, and startSearch keeps using any existing bleManager.
     */
    private val scaleObserver = Observer<List<Scale>> {
        ScaleConfig.setHasScale(it.isNotEmpty())
        Logs.e("ScaleManager", "observeScale $it ,currAty: $currentActivity")
        val firstOrNull = it.firstOrNull()
        if (firstOrNull != null) {
            unitType = ScaleMapper.toUnitType(firstOrNull.unit)
        }
        scales.clear()
        scales.addAll(it)
        if (currentActivity != null) {
            disconnectDevice()
            stopSearch()
            buildPPScale()
            startSearch()
        }
    }

    fun isBleSupported(): Boolean {
        return ScaleConfig.isBleSupported()
    }

    /**
     * The ready check stops the lifecycle callbacks from being registered twice, and enableSearch
     * and disableSearch do nothing until this has run. The old LiveData loses the observer before
     * the new one gains it, since observeForever has no owner that would detach it.
     */
    fun observeScales() {
        Logs.e("ScaleManager", "observeScale")
        // A user is set: the scale part starts, following the screen in front.
        if (!ready) SportsApplication.instance.registerActivityLifecycleCallbacks(activityCallbacks)
        ready = true
        AsyncRunner.runOnMainThread {
            scaleLiveData?.removeObserver(scaleObserver)
            scaleLiveData = ScaleRepository.getScaleListLive()
            scaleLiveData?.observeForever(scaleObserver)
        }
    }

    private val protocolFilter: ProtocolFilter by lazy {
        ProtocolFilter().apply {
            // 数据监听
            setWeightDataListener(object : WeightDataListener {
                override fun onWeightData(
                    bodyModel: WeightData?,
                    device: ScaleDevice?,
                ) {
                    Logs.e(
                        "ScaleManager",
                        "progress bodyBaseModel ppWeightKg ${bodyModel?.weight}"
                    )
                    // Every reading, null or light, reaches the progress listeners; only a weight
                    // above 1 records the device and may open the measure screen, so a reading of
                    // 0.5 is just forwarded.
                    progressListeners.forEach {
                        it.onWeightData(bodyModel, device)
                    }
                    if (bodyModel != null && bodyModel.weight > 1) {
                        currentDevice = device
                        if (!measureStarted.get()) {
                            startMeasureActivity()
                        }
                    }
                }
            })


            //处理数据
            setLockDataListener(object : LockDataListener {

                override fun monitorLockData(
                    bodyModel: BodyModel?,
                    device: ScaleDevice?
                ) {
                    Logs.e("ScaleManager", "lock data ppWeightKg ${bodyModel?.weight}")

                    // Lock listeners get every lock reading, but currentDevice changes only above
                    // 1, so a light reading leaves the previous device in place for history saves.
                    if (bodyModel != null && bodyModel.weight > 1) {
                        currentDevice = device
                    }

                    Logs.e(
                        "ScaleManager",
                        "lock bodyBaseModel scaleName ${bodyModel?.scaleName} scaleType: ${device!!.deviceType}"
                    )
                    lockListeners.forEach {
                        it.monitorLockData(bodyModel, device)
                    }
                }
            })

            //存储数据
            setHistoryDataListener(object : HistoryDataListener {
                // 体脂数据
                override fun monitorHistoryData(
                    bodyModel: BodyModel?,
                    z: Boolean,
                    dataTime: String?
                ) {

                    Logs.e("ScaleManager", "dataTime $dataTime $z $bodyModel")

                    // With no device recorded yet the mac is empty, so saveHistoryData compares
                    // against 0.
                    val mac = currentDevice?.mac ?: ""

                    saveHistoryData(bodyModel, mac, dataTime)
                }
            })

        }
    }

    private var currentDevice: ScaleDevice? = null

    /**
     * Saves only records newer than the saved scale's time for this MAC whose timestamp is not yet
     * used as a record id. Example: a time of 1500 against a saved time of 2000 is logged as too
     * old; 2500 is saved unless getScaleDataById(2500) finds a record.
     */
    fun saveHistoryData(
        bodyModel: BodyModel?,
        mac: String,
        dataTime: String?
    ) {
        if (bodyModel == null) {
            return
        }
        AsyncRunner.runInBackground {
            val time: Long = try {
                // dataTime!! throws on null, and the catch turns that, like text not matching the
                // pattern, into the current time.
                dateFormat.parse(dataTime!!)?.time ?: System.currentTimeMillis()
            } catch (e: Exception) {
                e.printStackTrace()
                System.currentTimeMillis()
            }

            Logs.e(
                "ScaleManager",
                "dataTime $dataTime time :$time  ${dateFormat.format(time)}"
            )

            val lastScaleTime = if (mac.isNotEmpty()) {
                ScaleLocalDataSource.getScaleByMac(mac.uppercase())?.time ?: 0L
            } else {
                0L
            }

            if (time > lastScaleTime) {
                //判断是否存在相同的数据
                val scaleData = ScaleLocalDataSource.getScaleDataById(time)
                if (scaleData == null) {
                    // Passes currentDevice as it is when this task runs, not the mac argument.
                    ScaleRepository.saveBodyScaleData(bodyModel, null, currentDevice, false, time)
                }
            } else {
                Logs.e("ScaleManager", "scale data to old !")
            }
        }
    }

    /**
     * Called in insertion order from the scanner callbacks; a listener added twice runs twice.
     */
    private val lockListeners = mutableListOf<LockDataListener>()
    private val progressListeners = mutableListOf<WeightDataListener>()
    fun addLockListener(listener: LockDataListener) {
        lockListeners.add(listener)
    }

    fun removeLockListener(listener: LockDataListener) {
        lockListeners.remove(listener)
    }

    fun addProgressListener(listener: WeightDataListener) {
        progressListeners.add(listener)
    }

    fun removeProgressListener(listener: WeightDataListener) {
        progressListeners.remove(listener)
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val bluetoothListener = object : BleStateListener {
        override fun monitorBluetoothWorkState(
            state: PPBleWorkState?,
            device: ScaleDevice?
        ) {
            // Stored first so that the startSearch calls below already see the new state; while
            // connecting or connected, no search starts.
            lastWorkState = state
            workStateListeners.forEach {
                it.monitorBluetoothWorkState(state, device)
            }
            Logs.e("ScaleManager", "monitorBluetoothWorkState $state ${device?.deviceName}")
            when (state) {
                // searching is cleared first because startSearch refuses while it is set.
                PPBleWorkState.PPBleWorkStateDisconnected -> {
                    searching = false
                    startSearch()
                }

                PPBleWorkState.PPBleWorkSearchTimeOut -> {
                    searching = false
                    startSearch()
                }

                // A canceled search never restarts here. When search is enabled and the measure
                // screen is in front, searching stays set and blocks startSearch until stopSearch,
                // a disconnect or a timeout clears it. Otherwise the next resumed screen or
                // switch-on starts scanning again.
                PPBleWorkState.PPBleStateSearchCanceled -> {
                    if (searchEnabled) {
                        if (currentActivity is ScaleMeasureActivity) {
                            Logs.e("ScaleManager", "scale measuring ,do not research")
                            return
                        }
                        Logs.e("ScaleManager", "other aty {$currentActivity} ,  need restart search ")
                        searching = false
                    } else {
                        searching = false
                    }

                }

                else -> {}
            }
        }

        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {
            workStateListeners.forEach {
                it.monitorBluetoothSwitchState(state)
            }
            Logs.e("ScaleManager", "monitorBluetoothSwitchState $state")
            when (state) {
                PPBleSwitchState.PPBleSwitchStateOn -> {
                    startSearch()

                }

                PPBleSwitchState.PPBleSwitchStateOff -> {
                    stopSearch()
                }

                else -> {}
            }
        }
    }
    private val workStateListeners = mutableListOf<BleStateListener>()

    /**
     * A resumed screen becomes currentActivity and tries a search; a pause clears it only if that
     * screen is still current.
     */
    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) = attachActivity(activity)
        override fun onActivityPaused(activity: Activity) = detachActivity(activity)
        override fun onActivityDestroyed(activity: Activity) {
            // Only a finishing measure screen resets the flag, so a configuration-change destroy
            // does not let a second measure screen open.
            if (activity is ScaleMeasureActivity && activity.isFinishing) resetMeasureState()
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * Compared by exact class, so subclasses are not blocked, and the null class seen when no
     * screen is in front passes.
     */
    private val ignoredActivities = ArrayList<Class<*>>()


    /**
     * While set, further readings open nothing; only resetMeasureState clears it.
     */
    val measureStarted = AtomicBoolean(false)
    fun resetMeasureState() {
        measureStarted.set(false)
    }

    private var searching = false
    private var currentActivity: Activity? = null
    private var searchEnabled = false

    fun enableSearch() {
        if (!ready) {
            return
        }
        searchEnabled = true
        startSearch()
    }

    fun disableSearch() {
        if (!ready) {
            return
        }
        searchEnabled = false
        stopSearch()
    }

    fun attachActivity(aty: Activity) {
        currentActivity = aty
        startSearch()
    }

    fun detachActivity(aty: Activity) {
        if (aty == currentActivity) {
            currentActivity = null
        }
    }

    private var lastWorkState: PPBleWorkState? = PPBleWorkState.PPBleStateSearchCanceled

    /**
     * All must hold: no blocked screen in front, at least one scale, no search running, a user,
     * Bluetooth on with scan permission, and no connection in progress or established. For
     * example, one scale and a resumed screen but no scan permission give false.
     */
    private fun shouldStartSearch(): Boolean {
        return !isIgnoredActivity(currentActivity?.javaClass) && scales.isNotEmpty() && !searching && ScaleRepository.getUserData() != null && BluetoothUtils.isBluetoothEnabled() && BluetoothUtils.hasScanPermission()
                && lastWorkState != PPBleWorkState.PPBleWorkStateConnecting
                && lastWorkState != PPBleWorkState.PPBleWorkStateConnected
    }

    private fun isIgnoredActivity(aty: Class<*>?): Boolean {
        return ignoredActivities.contains(aty)
    }

    /**
     * Shares the ScaleManager lock with stopSearch and startMeasureActivity. searching is set
     * before the scanner call, so repeated triggers are refused while a scan runs.
     */
    @Synchronized
    fun startSearch() {
        Logs.e(
            "ScaleManager",
            "startSearch ${currentActivity?.javaClass}  $searching ${scales.size} "
        )
        if (shouldStartSearch()) {
            if (bleManager == null) {
                buildPPScale()
            }
            Logs.e(
                "ScaleManager",
                "startSearch111 $bleManager $scales"
            )
            searching = true
            bleManager?.startSearch(600_000)
        }
    }

    @Synchronized
    fun stopSearch() {
        Logs.e("ScaleManager", "stopSearch $searching ")
        searching = false
        bleManager?.stopSearch()
    }

    /**
     * Must stay below the ignoredActivities declaration, since initializers and init blocks run in
     * textual order.
     */
    init {
        ignoredActivities.add(NewScaleDeviceActivity::class.java)
        ignoredActivities.add(ScaleDetailActivity::class.java)
        ignoredActivities.add(NewDeviceActivity::class.java)
    }

    /**
     * The flag is set before the launch check, so a measure screen already in front also holds it
     * until it finishes. With no screen in front the method returns before setting the flag, so
     * the next reading above 1 tries again.
     */
    @Synchronized
    private fun startMeasureActivity() {
        Logs.e("ScaleManager", "start2MeasureActivity $measureStarted")
        if (measureStarted.get() || currentActivity == null) {
            return
        }
        measureStarted.set(true)

        // A measure screen that the user opened already takes the reading.
        currentActivity?.takeIf { it !is ScaleMeasureActivity }?.let {
            ActivityLauncher.launch(it, ScaleMeasureActivity::class.java)
        }

    }

    /**
     * Uses the first scale whose MAC matches regardless of case; a null MAC, an unknown scale or
     * any strategy other than MERGE_30 gives false.
     */
    fun isMergeModeForMac(mac: String?): Boolean {
        if (mac == null) {
            return false
        }

        val scale = scales.filter { it.macAddress.uppercase() == mac.uppercase() }.firstOrNull()
        return scale?.mergeStrategy == MergeStrategy.MERGE_30

    }

    fun isKnownScale(mac: String): Boolean {
        return scales.find { it.macAddress.uppercase() == mac.uppercase() } != null
    }
}
