package com.talletia.zdm.zdmforapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.sports.utils.Utils;
import com.talletia.zdm.application.ZdmUpdateResultUtil;
import com.talletia.zdm.module.watch.UpdateFilesManager;
import com.talletia.zdm.util.DeviceInfoUtil;
import com.talletia.zdm.util.DialogUtil;
import com.talletia.zdm.watch.UpdateInstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the device-management app's update screen: shows the watch's firmware version,
 * and "Update" fetches the watch model's package from the update server (the replacement cloud
 * server keeps it at /fota/MODEL/update.zip) and installs it with UpdateInstall, showing the
 * file being sent in DialogUtil's dialog.
 */
public class MainActivity extends Activity {
    static final String UPDATE_URL = "https://fota.example/fota/%s/update.zip";

    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        Button update = new Button(this);
        update.setText("Update");
        update.setOnClickListener(v -> update());
        layout.addView(mStatus);
        layout.addView(update);
        setContentView(layout);
        new Thread(() -> {
            DeviceInfoUtil.init(getApplicationContext());
            String version = "Version " + DeviceInfoUtil.getVersion();
            // the update's result, if it came first, stays
            runOnUiThread(() -> {
                if (mStatus.length() == 0) mStatus.setText(version);
            });
        }).start();
    }

    private void show(String text) {
        runOnUiThread(() -> mStatus.setText(text));
    }

    private void update() {
        Dialog dialog = DialogUtil.createRefreshableDialog(this, "Updating", null, null);
        dialog.show();
        new Thread(() -> {
            File zip = new File(getCacheDir(), "update.zip");
            Request request = new Request.Builder().url(String.format(UPDATE_URL, DeviceInfoUtil.getModel())).build();
            try (Response response = Utils.getOkHttpClient().newCall(request).execute();
                 InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(zip)) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (Exception e) {
                runOnUiThread(dialog::dismiss);
                show("No update package: " + e.getMessage());
                return;
            }
            UpdateFilesManager.ProgressCallback progress = (finish, total) -> runOnUiThread(
                    () -> DialogUtil.refreshDialogMsg(this, (AlertDialog) dialog));
            int result = UpdateInstall.getInstance(this).install(zip.getAbsolutePath(), progress);
            if (result == UpdateFilesManager.TRANSFER_STATUS_SUCCESS) {
                ZdmUpdateResultUtil.setHasNewFotaPackage(false);
            }
            runOnUiThread(dialog::dismiss);
            show(result == UpdateFilesManager.TRANSFER_STATUS_SUCCESS ? "Updated" : "Update failed (" + result + ")");
        }).start();
    }
}
