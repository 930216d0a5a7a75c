/*
 * Shows the current watch's name, model, firmware version and serial number in one TextView added
 * to the fragment container. It first shows what the Watch object already holds. When a command
 * can be sent, it then asks the watch for the model, the version info and the serial number as
 * three separate commands. Each answer stores its value on that same Watch and redraws the whole
 * text, so the screen fills in as answers arrive, in any order. A failed command leaves the
 * earlier value on screen.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;
import android.widget.TextView;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.watch.Watch;
import com.talletia.sports.watch.WatchManager;

/**
 * The current watch: name, model, firmware version and serial number, as the watch tells them.
 */
public class AboutWatchActivity extends BaseActivity {
    private TextView mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_watch);
        mText = new TextView(this);
        // setPadding takes pixels, so the margin's apparent size depends on the screen density.
        mText.setPadding(48, 48, 48, 48);
        ((android.view.ViewGroup) findViewById(R.id.fragment_container)).addView(mText);
        Watch watch = WatchManager.get().getCurWatch();
        show(watch);
        // When no command can be sent, the screen keeps showing only the stored values.
        if (CmdTransmissionController.canSendCmd()) {
            TGBleClient client = GTDeviceDataAdapter.getInstance().getClient();
            client.getCommandBuilder().getModelName().execute(new Answer<String>(watch) {
                @Override
                void keep(String data) {
                    watch.setModel(data);
                }
            });
            client.getCommandBuilder().getVersionInfo().execute(new Answer<TGVersionInfo>(watch) {
                @Override
                void keep(TGVersionInfo data) {
                    watch.setVersionDetail(data.getVersion());
                }
            });
            client.getCommandBuilder().getDeviceSn().execute(new Answer<String>(watch) {
                @Override
                void keep(String data) {
                    watch.setSerialNumber(data);
                }
            });
        }
    }

    private void show(Watch watch) {
        mText.setText(getString(R.string.about_watch_text, watch.getNameString(watch.mAddress),
                watch.getModel(), watch.getVersionDetail(), watch.getSerialNumber()));
    }

    /**
     * Each subclass's keep writes one field onto the watch; onSuccess then redraws all four fields
     * from it, and onFailure leaves the text untouched.
     */
    private abstract class Answer<T> implements TGCallback<T> {
        private final Watch mWatch;

        Answer(Watch watch) {
            mWatch = watch;
        }

        abstract void keep(T data);

        @Override
        public void onSuccess(T data) {
            keep(data);
            show(mWatch);
        }

        @Override
        public void onFailure(Throwable e) {
        }
    }
}
