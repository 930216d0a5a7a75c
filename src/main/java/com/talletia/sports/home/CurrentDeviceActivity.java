/*
 * Places a new DeviceFragment in the fragment container each time the activity is created, and
 * passes the result of permission request 4001 to it. The fragment is kept in a field so the
 * permission callback reaches the same instance.
 */
package com.talletia.sports.home;

import android.os.Bundle;

import cn.dradaria.health.R;

import com.talletia.sports.home.device.BaseActivity;

public class CurrentDeviceActivity extends BaseActivity {
    private DeviceFragment deviceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceFragment = new DeviceFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, deviceFragment, "DeviceFragment")
                .disallowAddToBackStack()
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4001) {
            // Only the request code is passed on, and only while the fragment is attached, so a
            // result that arrives after it was removed is dropped.
            if (deviceFragment != null && deviceFragment.isAdded()) {
                deviceFragment.onRequestPermissionResult(requestCode);
            }
        }
    }
}
