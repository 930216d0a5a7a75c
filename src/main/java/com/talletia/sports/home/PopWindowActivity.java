/*
 * Shows a dialog-like window with an update-failed title and message. Cancel just finishes the
 * activity. OK opens MainActivity in a new task when Bluetooth is connected or available;
 * otherwise it shows a not-connected toast and the window stays open.
 */
package com.talletia.sports.home;

import a8.DeviceUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.ble.BleStateChecker;

public class PopWindowActivity extends FragmentActivityZTE {
    private void bindViews() {
        TextView title = (TextView) findViewById(R.id.custom_window_title);
        title.setText(R.string.fota_update_failed_dialog_title);
        TextView tv = (TextView) findViewById(R.id.custom_window_message);
        tv.setText(R.string.fota_update_failed_dialog_message);
        TextView btCancel = (TextView) findViewById(R.id.btn_custom_window_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView btOk = (TextView) findViewById(R.id.btn_custom_window_ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMain();
            }
        });
    }

    private void setWindowLayout() {

        // Full width and height wrapped to the content, so the activity looks like a dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void navigateToMain() {
        // The toast appears only when the link is neither connected nor available; either one
        // alone is enough to open the main screen.
        if (!BleStateChecker.isConnected() && !BleStateChecker.isAvailable()) {
            DeviceUtils.showNotConnectedToast();
        } else {
            Intent mainIntent = new Intent(this, com.talletia.zdm.zdmforapp.MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            // Finishing after the start keeps this popup from staying under the main screen.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_window);
        setWindowLayout();
        bindViews();
    }
}
