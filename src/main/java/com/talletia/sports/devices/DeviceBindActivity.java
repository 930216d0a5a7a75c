package com.talletia.sports.devices;

import android.os.Bundle;

import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGBindResult;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.R;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.WatchManager;

/**
 * Binds the watch that was just connected (the user confirms on the watch) and answers RESULT_OK
 * once it is bound, RESULT_CANCELED if the watch refuses or the link drops.
 */
public class DeviceBindActivity extends FragmentActivityZTE {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        setResult(RESULT_CANCELED);
        WatchManager.get().bindCurWatch(new TGCallback<TGBindResult>() {
            @Override
            public void onSuccess(TGBindResult data) {
                runOnUiThread(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onFailure(Throwable e) {
                Logs.w("DeviceBindActivity", "bind failed: " + e);
                runOnUiThread(DeviceBindActivity.this::finish);
            }
        });
    }
}
