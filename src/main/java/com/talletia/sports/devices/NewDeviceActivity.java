/*
 * Scans for nearby watches over BLE, shows them, and takes the user through connecting and binding
 * one. SearchDeviceViewModel owns the scan. The scan runs from onStart to onStop and stops when a
 * row is tapped, and the scan results feed rows into DeviceAdapter. A connection-status observer
 * on WatchManager opens the bind screen once the device is discovered and resets the rows when the
 * link drops. Request codes join the steps: 2001 for binding, 2002 for the QR scan and 2005 for
 * location settings. A successful bind returns RESULT_OK to the caller and finishes the screen.
 */
package com.talletia.sports.devices;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.mifavor.widget.AlertDialog;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.R;
import com.talletia.sports.ble.SocketUtils;
import com.talletia.sports.devices.Data.DeviceInfo;
import com.talletia.sports.devices.adapter.BaseViewHolder;
import com.talletia.sports.devices.adapter.DeviceAdapter;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.WatchManager;

import java.util.HashMap;
import java.util.function.BiConsumer;

public class NewDeviceActivity extends FragmentActivityZTE {

    private DeviceAdapter mDeviceAdapter;

    private SearchDeviceViewModel mSearchDeviceViewModel;
    private ListView mListView;
    /**
     * Built on first need by checkGPSOpen and then reused, so repeated resumes with location off
     * reuse one dialog instead of stacking new ones.
     */
    private AlertDialog mAlertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstateState) {
        super.onCreate(savedInstateState);
        // The view model is created before initView and initData, because the tap handler and the
        // scan observer both use it.
        initViewModel();
        setContentView(R.layout.activity_new_device);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning restarts each time the activity becomes visible, including on return from the
        // bind, QR or settings screen, and stops again in onStop.
        startBleScanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from location settings with location
        // still off shows the dialog again.
        checkGPSOpen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.qr_scan_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.qr_scan:
                handleScanClick();
                return true;
            default:
                // Other items are neither handled here nor passed to the superclass.
                return false;
        }
    }
    private void handleScanClick() {
        Intent intent = new Intent();
        intent.setClass(this, ScannerActivity.class);
        // The scanned text comes back in onActivityResult under code 2002.
        startActivityForResult(intent, 2002);
    }
    private void checkGPSOpen() {
        // If location is off, offer to open the location settings so devices can be found
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Utils.isGPSOpen(this)) {
            // The dialog is built once, and touches outside it cannot cancel it, so only its
            // buttons close it. Settings opens the location settings under code 2005. Cancel shows
            // a toast and dismisses the dialog.
            if (mAlertDialog == null) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                mBuilder.setTitle(getResources().getString(R.string.gps_open_for_search_devices_title))
                        .setMessage(getResources().getString(R.string.gps_open_for_search_devices_message))
                        .setPositiveButton(getResources().getString(R.string.settings), (DialogInterface dialog, int which) -> {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2005);
                        }).setNegativeButton(getResources().getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                            Utils.showToast(NewDeviceActivity.this, getResources().getString(R.string.bind_device_need_open_gps));
                            dismissDialog();
                        });
                mAlertDialog = mBuilder.create();
                mAlertDialog.setCanceledOnTouchOutside(false);
            }
            // Skipping show while the dialog is already up avoids a second show when onResume runs
            // again.
            if (!mAlertDialog.isShowing()) {
                mAlertDialog.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logs.d("AppSports", "DEVA: onStop()");
        // Pairs with startBleScanner in onStart, so no scan runs while the screen is hidden.
        mSearchDeviceViewModel.stopBleScanner();
    }

    private void startBleScanner() {
        mSearchDeviceViewModel.startBleScanner();
    }

    private void initViewModel() {
        // NewInstanceFactory builds the view model with its no-argument constructor, and the
        // provider keeps one instance per activity across configuration changes.
        mSearchDeviceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SearchDeviceViewModel.class);
    }

    private void initView() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        mDeviceAdapter = new DeviceAdapter(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, DeviceInfo deviceInfo) {
                // The scan stops before the connection attempt and restarts only on the next
                // onStart.
                mSearchDeviceViewModel.stopBleScanner();
                startConnection(deviceInfo);
            }
        });
        mListView = findViewById(R.id.device_list);
        mListView.setAdapter(mDeviceAdapter);
    }

    private void initData() {
        observeBleScannerData();
        observeSocketStateData();
    }

    private void observeSocketStateData() {
        WatchManager.get().observeConnectionData(this, new WatchManager.BaseStatusObserver() {
            @Override
            public void onStatusChanged(SocketUtils.ConnectStatus connectStatus) {
                // Discovery opens the bind screen under code 2001. Any state ordered below
                // connecting, as isLess decides, tells the adapter that the link is gone. All
                // other states change nothing.
                if (connectStatus == SocketUtils.ConnectStatus.STATE_DISCOVERED) {
                    Intent intent = new Intent(NewDeviceActivity.this, DeviceBindActivity.class);
                    startActivityForResult(intent, 2001);
                } else if (connectStatus.isLess(SocketUtils.ConnectStatus.STATE_CONNECTING)) {
                    if (mDeviceAdapter != null) {
                        mDeviceAdapter.onDisconnection();
                    }
                }
            }
        });
    }

    private void observeBleScannerData() {
        mSearchDeviceViewModel.observeBleScannerData(this, new Observer<HashMap<String, DeviceInfo>>() {
            @Override
            public void onChanged(HashMap<String, DeviceInfo> data) {
                if (data != null) {
                    // The adapter is fed from a copy of the emitted map. Every entry is passed on
                    // each emission, so devices already shown reach addNewDevice again.
                    HashMap<String, DeviceInfo> deviceInfoMap = new HashMap<>(data);
                    if (!deviceInfoMap.isEmpty()) {
                        deviceInfoMap.forEach(new BiConsumer<String, DeviceInfo>() {
                            @Override
                            public void accept(String key, DeviceInfo deviceInfo) {
                                mDeviceAdapter.addNewDevice(deviceInfo);
                            }
                        });
                    }
                }
            }
        });
    }

    private void startConnection(DeviceInfo deviceInfo) {
        // The result does not come back here; it arrives through the connection-status observer.
        mSearchDeviceViewModel.connectBleDevice(deviceInfo, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful bind is passed up as RESULT_OK, which DeviceManagementActivity checks for
        // its own code 2001. Any other result shows a toast and clears the rows.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                Utils.showToast(this, R.string.please_reconnection);
                reset();
            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK && data != null) {
                // get and connect BLE device by QR result
                String result = data.getStringExtra("qr_scan_result");
                // Whatever string the extra holds, null included, goes to the view model, and its
                // boolean return decides which toast is shown.
                if (mSearchDeviceViewModel.connectBleDeviceByQrCode(result)) {
                    Utils.showToast(this, R.string.scan_qr_success);
                } else {
                    Utils.showToast(this, R.string.no_qr_value);
                }
            }
        } else if (requestCode == 2005) {
            // Returning from location settings only logs here; the location check runs again in
            // onResume.
            Logs.d("AppSports", "DEVA: requestCode = " + requestCode);
        }
    }

    /**
     * Does nothing when no dialog was built or it is already hidden, so the cancel button and
     * onDestroy can both call it.
     */
    public void dismissDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private void reset() {
        // Only the rows are cleared, so later scan results can fill the list again.
        mDeviceAdapter.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left showing on a destroyed activity.
        dismissDialog();
    }
}
