/*
 * Finds a scale over Bluetooth and saves it as a bound device. onCreate gets a ScaleViewModel and
 * registers two callbacks on it: one for a found scale and one for a search that ends without one.
 * It then checks BLE support and the adapter, and asks for Bluetooth to be turned on. Each
 * onResume prompts for GPS when it is off and connects and scans once GPS and Bluetooth are both
 * on, while onPause stops the scan. The found scale waits in the device field until the finish
 * button saves it in the background and opens ScaleDetailActivity.
 */
package com.dradaria.scale.ui

import a8.DeviceUtils
import bluetooth.BluetoothUtils
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.dradaria.health.R
import com.dradaria.scale.AsyncRunner
import com.dradaria.scale.ScaleMapper
import com.dradaria.scale.ScaleRepository
import com.norveto.ppscale.vo.ScaleDevice
import com.talletia.mifavor.widget.MifavorAlertDialog
import com.talletia.sports.SportsApplication
import com.talletia.sports.utils.permission.PermissionsChecker
import com.talletia.sports.utils.Logs
import viewmodel.ScaleViewModel

/**
 * 新建设备界面
 */
class NewScaleDeviceActivity : FragmentActivity() {
    /**
     * Holds the last scale reported by the scan and stays null until one is found. While it is
     * null, the finish button does nothing, and it is never cleared by a retry.
     */
    private var device: ScaleDevice? = null
    private lateinit var viewModel: ScaleViewModel
    /**
     * Set in initBluetoothAdapter. It is null on hardware without Bluetooth, and
     * isBluetoothDisabled counts that as disabled.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Built lazily by showGpsDialog and reset to null by dismissGpsDialog, so a cancelled prompt
     * is rebuilt the next time it is needed.
     */
    private var gpsDialog: MifavorAlertDialog? = null // GPS未打开的弹窗
    // Asks for the scan permission whenever this screen resumes without it; the scale's search needs it.
    private val permissionsChecker = PermissionsChecker(lifecycle, BluetoothUtils.scanPermission)

    // 后台保存绑定的设备，完成后跳转到详情页
    private fun bindDeviceSuccess(device: ScaleDevice?) {
        // With a null device nothing is saved and the screen stays open.
        device?.let {
            // Mapping and saving run off the UI thread, and the screen change is posted back with
            // runOnUiThread.
            AsyncRunner.runOnBackground {
                val scale = ScaleMapper.toScale(it)
                val scaleRepository = ScaleRepository
                // The scale returned by saveScale is what goes to the detail screen under the key
                // "scale", not the mapped input.
                val newScale = scaleRepository.saveScale(scale)
                
                AsyncRunner.runOnUiThread {
                    // finish only marks this activity to close, so the launch below still runs and
                    // back from the detail screen skips this one.
                    finish()
                    val bundle = Bundle()
                    bundle.putParcelable("scale", newScale)
                    launchActivity(
                        ScaleDetailActivity::class.java,
                        bundle
                    )
                }
            }
        }
    }

    /**
     * 检查是否支持Ble
     */
    private fun checkBleSupport() {
        // Use this check to determine whether BLE is supported on the device.
        if (!SportsApplication.isBleSupported()) {
            // Only a toast is shown, and the flow continues to the adapter check.
            DeviceUtils.showToast(this, R.string.ble_not_supported)
        }
    }

    /**
     * 初始化蓝牙适配器
     */
    private fun initBluetoothAdapter() {
        val bluetoothManager =
            getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            // Only a toast is shown. isBluetoothDisabled then stays true, so onResume never scans,
            // and requestBluetoothEnable still sends its enable request.
            DeviceUtils.showToast(this, R.string.error_bluetooth_not_supported)
        }
    }

    /**
     * 判断硬件支持情况
     */
    private fun checkHardware() {
        // The adapter must be set here before requestBluetoothEnable in onCreate reads it.
        checkBleSupport()
        initBluetoothAdapter()
    }

    /**
     * Gps没有打开的弹窗 - 跳转到GPS设置
     */
    private fun showGpsDialog() {
        // The prompt exists only on API 23 and later. On older versions nothing is shown, but
        // onResume still needs GPS on before it scans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // GPS未打开的弹窗
            if (!DeviceUtils.isGpsEnabled(this)) {
                // The existing dialog is reused so repeated onResume calls do not stack dialogs.
                if (null == gpsDialog) {
                    gpsDialog = MifavorAlertDialog.AlertDialogBuilderImpl(this)
                        .setTitle(resources.getString(R.string.gps_open_for_search_devices_title))
                        .setMessage(resources.getString(R.string.gps_open_for_search_devices_message))
                        .setPositiveButton(
                            resources.getString(R.string.settings),
                            DialogInterface.OnClickListener { dialog, which ->
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // The 2005 result is only logged. GPS is checked again in onResume
                                // when the user comes back from settings.
                                startActivityForResult(
                                    intent,
                                    2005
                                )
                            }
                        )
                        .setNegativeButton(
                            resources.getString(R.string.cancel),
                            DialogInterface.OnClickListener { dialog, which ->
                                DeviceUtils.showToastMessage(
                                    this,
                                    resources.getString(R.string.bind_device_need_open_gps)
                                )
                                // Cancel drops the dialog, so the next onResume builds and shows
                                // it again while GPS is still off.
                                dismissGpsDialog()
                            }
                        )
                        .create()
                    // 不可拒绝当前dialog
                    gpsDialog?.setCanceledOnTouchOutside(false)
                }
                // This keeps show from being called on a dialog already on screen.
                if (gpsDialog?.isShowing != true) {
                    gpsDialog?.show()
                }

            }
        }
    }

    /**
     * 请求打开蓝牙
     */
    private fun requestBluetoothEnable() {
        // Ensures Bluetooth is enabled on the device.
        if (isBluetoothDisabled()) {
            // If request is cancelled, the result arrives in onActivityResult and the
            // operation was canceled.
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // A cancel under 2003 closes this screen in onActivityResult. On acceptance, the
            // onResume that follows starts the scan.
            startActivityForResult(enableIntent, 2003)
        }
    }

    /**
     * 蓝牙是否不可用或未打开
     */
    private fun isBluetoothDisabled() = bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled

    /**
     * gps未打开弹窗关闭
     */
    fun dismissGpsDialog() {
        gpsDialog?.dismiss()
        gpsDialog = null
    }

    /**
     * 显示返回键
     */
    fun setupActionBar() {
        actionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.arrow_back)
            // Uses the same title string as the device list screen.
            it.title = getString(R.string.scale_device_list_title)
        }
    }

    /**
     * result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 2005 and a cancelled 2003 are handled. A RESULT_OK for 2003 needs nothing here
        // because onResume starts scanning.
        if (requestCode == 2005) {
            Logs.d("AppSports", "MIBDU: requestCode = $requestCode")
        } else if (requestCode == 2003 && resultCode == Activity.RESULT_CANCELED) {
            // 未打开蓝牙则关闭当前界面
            finish()
        }
    }

    /**
     * Results are forwarded to permissionsChecker so it can react to the scan permission request
     * it made.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * 点击事件
     */
    fun onClick(v: View) {
        when (v.id) {
            // A null device makes this a no-op in bindDeviceSuccess.
            R.id.btn_finish -> bindDeviceSuccess(device)
            R.id.btn_retry -> {
                // 失败重试 - 重新扫描
                findViewById<View>(R.id.ll_bind_fail).visibility = View.GONE
                findViewById<View>(R.id.btn_finish).visibility = View.GONE
                findViewById<TextView>(R.id.tv_scale_hint).setText(R.string.scale_new_device_hint)
                // stopScan comes first so a search still running ends before the new one begins.
                viewModel.stopScan()
                viewModel.startScan()

            }
            R.id.btn_exit -> finish()
        }
    }

    /**
     * 重写onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NewInstanceFactory builds the model with its no-argument constructor.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ScaleViewModel::class.java)
        setContentView(R.layout.activity_scale_new_device)
        setupActionBar()
        
        // 观察扫描结果
        viewModel.observe(this, { device ->
            this.device = device
            // 展示绑定成功
            findViewById<TextView>(R.id.tv_scale_hint).text = getString(R.string.bind_Successful)
            // The success callback stores the scale in the field and reveals the finish button.
            findViewById<View>(R.id.btn_finish).visibility = View.VISIBLE
        }, {
            // 未找到相应的设备
            if (device == null) {
                // This checks the field, not a parameter, so the failure layout appears only when
                // no scale was found earlier.
                findViewById<View>(R.id.ll_bind_fail).visibility = View.VISIBLE // 失败的布局
                findViewById<View>(R.id.btn_finish).visibility = View.GONE
            }
        })
        // 判断当前硬件的适配情况
        checkHardware()
        // 开启蓝牙
        requestBluetoothEnable()
    }

    /**
     * 返回键生效
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * 暂停时停止扫描
     */
    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the screen leaves the foreground, and onResume starts it again.
        viewModel.stopScan()
    }

    /**
     * 重写onResume
     */
    override fun onResume() {
        super.onResume()
        // GPS未打开时弹窗
        showGpsDialog()
        // GPS和蓝牙都已打开时连接并开始扫描
        if (DeviceUtils.isGpsEnabled(this) && !isBluetoothDisabled()) {
            // connect and startScan run on every qualifying resume, so each return to the screen
            // reconnects and rescans.
            viewModel.connect(baseContext)
            viewModel.startScan()
        }
    }

}
