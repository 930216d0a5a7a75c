/*
 * Lists the user's bound watches and lets the user connect, disconnect or unbind them. onCreate
 * fetches the shared WatchManager, builds the adapter and list, then starts the observers. The
 * adapter is first seeded with the current watch and is then refilled whenever the bound-watch
 * list changes. Taps switch connections through WatchManager and the Bluetooth adapter. A long
 * press stores the pressed row in mLongPressDevice so the context menu and the unbind dialog can
 * act on it later. The screen closes when the bound list holds one watch or none, or when the
 * add-device screen returns RESULT_OK.
 */
package com.talletia.sports.devices;

import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.talletia.mifavor.widget.AlertDialog;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.devices.Data.DeviceInfo;
import com.talletia.sports.devices.adapter.BaseViewHolder;
import com.talletia.sports.devices.adapter.DeviceManagementAdapter;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.watch.Watch;
import com.talletia.sports.watch.WatchManager;

import java.util.List;

public class DeviceManagementActivity extends FragmentActivityZTE {

    /**
     * Rows shown in the list; the observers and the click handlers all write to this one adapter.
     */
    DeviceManagementAdapter mDeviceAdapter;
    private ListView mListView;
    /**
     * Row picked by the last long press; it is read only when the unbind dialog's OK button is
     * pressed, and it stays set until the next long press.
     */
    private DeviceInfo mLongPressDevice;
    private WatchManager mWatchManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must be set before initView and initData run, because both read the current
        // watch through it.
        mWatchManager = UserCenterMgr.get().getWatchManager();
        setContentView(R.layout.activity_device_management);
        initView();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
        mDeviceAdapter = new DeviceManagementAdapter(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, DeviceInfo deviceInfo) {
                // A connected row is disconnected only when the command channel is free; otherwise
                // a busy toast shows. For a disconnected row, whatever device the adapter reports
                // as connecting or connected is dropped first, with true passed to allow
                // unpairing, before the new connection starts. A row for which neither check holds
                // gets no action.
                if (deviceInfo.mIsConnected) {
                    if (CmdTransmissionController.canSendCmd()) {
                        disconnectDevice(deviceInfo, false);
                    } else {
                        Utils.showWatchBusyToast();
                    }
                } else if (deviceInfo.isDisconnected()) {
                    DeviceInfo connectingDeviceInfo = mDeviceAdapter.getConnectingOrConnectedDeviceInfo();
                    if (connectingDeviceInfo != null) {
                        disconnectDevice(connectingDeviceInfo, true);
                    }
                    connectDevice(deviceInfo);
                }
            }
        }, new BaseViewHolder.OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(View itemView, DeviceInfo deviceInfo) {
                mLongPressDevice = deviceInfo;
                // Registering the pressed row's view lets the platform build its menu through
                // onCreateContextMenu, which offers the unbind item.
                registerForContextMenu(itemView);
            }
        });
        // Seeds the list with the current watch before any observer fires; the bound-watch
        // observer later clears and refills the list.
        setCurWatch();
        mListView = findViewById(R.id.device_list);
        mListView.setAdapter(mDeviceAdapter);
    }

    private void setCurWatch() {
        Watch curWatch = mWatchManager.getCurWatch();
        // An empty current watch adds no row, so the list can start empty until the bound-watch
        // observer delivers.
        if (!curWatch.isEmpty()) {
            DeviceInfo deviceInfo = new DeviceInfo(curWatch);
            mDeviceAdapter.addNewDevice(deviceInfo);
        }
    }

    private void connectDevice(DeviceInfo deviceInfo) {
        mWatchManager.connectNewWatch(deviceInfo, true, false);
    }

    /**
     * The row's flags are cleared first so the row no longer counts as connecting or connected.
     * The manager's last-connected record is then cleared and its current watch is disconnected,
     * which need not be deviceInfo. canHandleUnPair is passed to disconnectCurWatch.
     */
    private void disconnectDevice(DeviceInfo deviceInfo, boolean canHandleUnPair) {
        deviceInfo.mIsConnecting = false;
        deviceInfo.mIsConnected = false;
        mWatchManager.setLastConnectWatchToNull();
        mWatchManager.disconnectCurWatch(canHandleUnPair);
        // checkBluetoothAddress accepts only the upper-case colon form, such as
        // "00:11:22:AA:BB:CC", and returns false for null. Any other address skips the HID
        // disconnect or unpair step.
        if (BluetoothAdapter.checkBluetoothAddress(deviceInfo.mDeviceAddress)) {
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
            Utils.disconnectHidOrUnPair(bta.getRemoteDevice(deviceInfo.mDeviceAddress));
        }
    }

    private void initData() {
        // The bound-watch observer is registered before the current-watch observers; all of them
        // are tied to this activity's lifecycle.
        observeBindWatches();
        observeWatchInfo();
    }

    private void observeWatchInfo() {
        // The current watch is captured once, so both observers keep updating that watch's row by
        // its address.
        Watch watch = mWatchManager.getCurWatch();
        if (watch != null) {
            watch.observeBattery(this, new Observer<String>() {
                @Override
                public void onChanged(String battery) {
                    mDeviceAdapter.setBattery(watch.mAddress, battery);
                }
            });
            watch.observeConnectStatus(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean connected) {
                    // The Boolean argument is not used; the row is refreshed from the watch's own
                    // connecting and connected states.
                    mDeviceAdapter.setConnectStatus(
                            watch.mAddress,
                            watch.isConnecting(),
                            watch.isConnected());
                }
            });
        }
    }

    private void observeBindWatches() {
        mWatchManager.observeAllBindWatches(this, new Observer<List<Watch>>() {
            @Override
            public void onChanged(List<Watch> watches) {
                // Every change to the bound list fills the rows again. With zero or one bound
                // watch there is nothing to manage, so the screen closes.
                mDeviceAdapter.clear();
                for (Watch watch : watches) {
                    mDeviceAdapter.addNewDevice(new DeviceInfo(watch));
                }
                // For example, a list holding one watch still adds that row before the screen
                // finishes.
                if (watches.isEmpty() || watches.size() == 1) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code used by addNewDevice; a successful add also closes this screen,
        // and any other result keeps it open.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Opens the device list screen for adding a watch; its result comes back in onActivityResult
     * under code 2001.
     */
    public void addNewDevice(View view) {
        startActivityForResult(new Intent(this, com.dradaria.scale.ui.DeviceListActivity.class), 2001);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 1 is the id that onContextItemSelected maps to the unbind dialog.
        menu.add(Menu.NONE,1, Menu.NONE, R.string.unbind_wear);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // No item with id 0 is added here, so this case only consumes such a selection.
            case 0:
                return true;
            case 1:
                showUnbindDialog();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Confirms the unbind. Pressing OK does nothing if no row was long-pressed, and shows a busy
     * toast when the command channel is not free. Otherwise the manager unbinds the watch by its
     * address and the row is removed from the adapter at once. The negative button has no listener
     * and only closes the dialog.
     */
    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unbind_wear);
        builder.setMessage(R.string.unbind_wear_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mLongPressDevice != null) {
                    if (CmdTransmissionController.canSendCmd()) {
                        UserCenterMgr userCenterMgr = UserCenterMgr.get();
                        WatchManager watchManager = userCenterMgr.getWatchManager();
                        watchManager.onUnbindWatch(true, mLongPressDevice.mDeviceAddress, false);
                        mDeviceAdapter.removeDevice(mLongPressDevice);
                    } else {
                        Utils.showWatchBusyToast();
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
