package com.talletia.sports.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGEventListener;
import com.talbeto.sdk.bean.TGDataUpdated;
import com.talletia.sports.R;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.home.device.BaseActivity;
import com.talletia.sports.home.alarmsetting.utils.Logging;

/**
 * The watch as the phone camera's shutter: while this screen is in front the watch is told that
 * the camera is open (and closed again when it leaves); a shutter press on the watch (a plain
 * event) or the button here opens the phone's camera for a picture.
 */
public class CameraControlActivity_R extends BaseActivity implements TGEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.camera_control);
        setContentView(R.layout.activity_camera_control);
        findViewById(R.id.camera_shutter).setOnClickListener(v -> takePicture());
    }

    @Override
    protected void onResume() {
        super.onResume();
        client().addEventListener(this);
        setCameraStatus(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        client().removeEventListener(this);
        setCameraStatus(0);
    }

    private static TGBleClient client() {
        return GTDeviceDataAdapter.getInstance().getClient();
    }

    private void setCameraStatus(int active) {
        client().getCommandBuilder().setCameraAppStatus(active).execute(new TGCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Logging.d("camera status " + active + " accepted");
            }

            @Override
            public void onFailure(Throwable e) {
                Logging.e("camera status " + active + " failed: " + e);
            }
        });
    }

    void takePicture() {
        try {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } catch (ActivityNotFoundException e) {
            Logging.e("no camera app");
        }
    }

    @Override
    public void onEvent(int event) {
        takePicture();
    }

    @Override
    public void onDataUpdated(TGDataUpdated data) {
    }

    @Override
    public void onFindPhone(int operate) {
    }
}
