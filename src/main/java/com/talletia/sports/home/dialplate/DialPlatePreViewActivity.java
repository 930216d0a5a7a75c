/*
 * Shows a preview of one watch face, passed in as a serialized intent extra, and lets the user put
 * it on the watch. For a local face the button asks the view model to set it up by id. For an
 * online face a preview image is loaded from a file, and the button's label doubles as its state:
 * download, use, or finish. Downloads go through the view model with mDownloadListener. Pushes to
 * the watch report back through three LiveData observers, registered in onCreate, that drive the
 * progress bar, restore the button and show toasts. While the progress bar is visible, Back is
 * blocked.
 */
package com.talletia.sports.home.dialplate;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.databinding.DialPlatePreviewActivityBinding;
import com.talletia.sports.home.dialplate.entity.BaseDialPlate;
import com.talletia.sports.home.dialplate.entity.LocalDialPlate;
import com.talletia.sports.home.dialplate.entity.OnlineDialPlate;
import com.talletia.sports.home.dialplate.model.DialPlatePreviewModel;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.http.DownloadUtil;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DialPlatePreViewActivity extends FragmentActivity {
    private static final String TAG = "DialPlatePreViewActivity";
    /**
     * Folder under the app's files directory that holds online dial resources; plate ids are
     * appended with a trailing slash, e.g. "cloudDial/42/".
     */
    private static final String CLOUD_DIAL_RELATIVE_PATH = "cloudDial/";
    /**
     * Intent extra key; its value must be a Serializable BaseDialPlate.
     */
    public static final String LOCAL_DIAL_PLATE_EXTRA = "extra_local_dial_plate";

    private DialPlatePreviewModel mViewModel;

    private DialPlatePreviewActivityBinding mBinding;
    /**
     * Byte size of the resource file being pushed. It is set just after a push starts and serves
     * as the divisor in mTransferredSizeObserver.
     */
    private long mTransferringDialSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding must exist before setTitleAndImg touches views. mViewModel is assigned
        // afterwards, which works because the click listeners read it only when clicked.
        mBinding =
                DataBindingUtil.setContentView(this, R.layout.dial_plate_preview_activity);
        setTitleAndImg();
        setupActionBar();
        initViewModel();
    }

    private void initViewModel() {
        // NewInstanceFactory builds the model with its no-argument constructor; the provider is
        // scoped to this activity.
        mViewModel =
                new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(
                        DialPlatePreviewModel.class);

        // The argument order is transferred size, error code, stop result. The observer fields are
        // initialized during construction, so they are set before onCreate runs.
        mViewModel.setObservers(mTransferredSizeObserver, mErrorCodeObserver,
                mStopTransferDialObserver);
    }


    private Observer<Integer> mErrorCodeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer errorCode) {
            Logs.d(TAG, "mErrorCodeObserver -> onChanged errorCode = " + errorCode);
            // Zero means no error; any other code restores the "use" label so the user can push
            // again.
            if (errorCode != 0) {
                mBinding.buttonUse.setText(R.string.dial_plate_use);
                resetButtonAndProgress();
                Toast.makeText(getApplicationContext(), R.string.dial_transfer_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Observer<Integer> mTransferredSizeObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer size) {
            // Sizes above the expected total are ignored, so progress never goes past 100.
            // Example: 512000 of 1024000 bytes gives 50.
            if (size != null && size <= mTransferringDialSize) {
                // Adding 0f forces float division; integer division would show 0 until the
                // transfer is complete.
                float progress = (size + 0f) / mTransferringDialSize * 100;

                mBinding.progressBar.setProgress((int) progress);
                mBinding.progressText.setText(
                        getString(R.string.transfer_progress, String.valueOf((int) progress)));
            }
        }
    };

    /**
     * Returns to the idle layout; onBackPressed relies on the progress bar's visibility to decide
     * whether Back is allowed.
     */
    private void resetButtonAndProgress() {
        mBinding.buttonUse.setVisibility(View.VISIBLE);
        mBinding.progressBar.setVisibility(View.GONE);
        mBinding.progressText.setVisibility(View.GONE);
    }

    private Observer<Integer> mStopTransferDialObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer result) {
            Logs.d(TAG, "stopTransferDialObserver -> onChanged result = " + result);
            // 1 means the push finished and 0 means it failed; other values are ignored.
            switch (result) {
                case 1:
                    // The success toast appears only while a push from this screen is showing
                    // progress.
                    if (mBinding.progressBar.getVisibility() == View.VISIBLE) {
                        Toast.makeText(
                                DialPlatePreViewActivity.this,
                                getString(R.string.dial_transfer_finish),
                                Toast.LENGTH_LONG).show();
                    }
                    // The "finish" label makes the next click close the screen.
                    mBinding.buttonUse.setText(R.string.finish);
                    resetButtonAndProgress();
                    break;
                case 0:
                    mBinding.buttonUse.setText(R.string.dial_plate_use);
                    resetButtonAndProgress();
                    Toast.makeText(getApplicationContext(), R.string.dial_transfer_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void setTitleAndImg() {
        Intent intent = getIntent();
        Logs.d(TAG, "setTitleAndImg intent = " + intent);
        // Without an intent, the screen keeps its default title and image, and the button gets no
        // listener.
        if (null == intent) {
            return;
        }

        // A null extra, or another subtype, matches neither branch below, so the button is left
        // without a listener.
        final BaseDialPlate dialPlate =
                (BaseDialPlate) intent.getSerializableExtra(LOCAL_DIAL_PLATE_EXTRA);
        Logs.e(TAG, "dialPlate = " + (dialPlate == null ? "null" : dialPlate.toString()));
        if (dialPlate instanceof LocalDialPlate) {
            setTitle(dialPlate.getDescription());
            mBinding.dialPlatePreviewImg.setImageResource(dialPlate.getImgResourceId());
            Logs.d(TAG, "setOnClickListener mWatchDialPlateId = "
                    + dialPlate.getWatchDialPlateId());
            mBinding.buttonUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When a command cannot be sent right now, only the busy toast appears.
                    if (CmdTransmissionController.canSendCmd()) {
                        mViewModel.setUpDialPlate(dialPlate.getWatchDialPlateId());
                    } else {
                        Utils.showWatchBusyToast();
                    }
                }
            });
        } else if (dialPlate instanceof OnlineDialPlate) {

            final OnlineDialPlate onlineDialPlate = ((OnlineDialPlate) dialPlate);

            final String resUrl = onlineDialPlate.getDialUrl();
            final String onlinePlateId = onlineDialPlate.getOnlineDialPlateId();
            String preViewFullPath = onlineDialPlate.getPreViewSavePath();
            final int watchDialPlateId = onlineDialPlate.getWatchDialPlateId();

            setTitle(dialPlate.getDescription());

            // When the plate has no saved preview path, one is derived from the online id.
            if (null == preViewFullPath) {
                preViewFullPath = Utils.getDialPreviewPath(onlinePlateId);
            }

            File file = new File(preViewFullPath);
            Logs.d(TAG,
                    "  preViewFullPath = " + preViewFullPath + " name = "
                            + dialPlate.getDescription()
                            + " exists = "
                            + file.exists());
            if (null != preViewFullPath) {
                // Decoding from the path is tried first, then a stream is tried. If both fail, the
                // drawable stays null and the image view is cleared.
                Drawable drawable = Drawable.createFromPath(preViewFullPath);
                Logs.d(TAG,
                        " drawable createFromPath is "
                                + (drawable == null ? "null" : "not null"));
                if (null == drawable) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(new File(preViewFullPath));
                        drawable = Drawable.createFromStream(inputStream, preViewFullPath);
                        Logs.d(TAG, " drawable createFromStream is "
                                + (drawable == null ? "null" : "not null"));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed in finally, so it is released whether or not
                        // decoding worked.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                mBinding.dialPlatePreviewImg.setImageDrawable(drawable);
            }

            // The starting label decides what the first click does: "use" if the resources are
            // already on disk, otherwise "download".
            if (Utils.dialResExists(onlinePlateId)) {
                mBinding.buttonUse.setText(R.string.dial_plate_use);
            } else {
                mBinding.buttonUse.setText(R.string.down_load);
            }
            mBinding.buttonUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler branches on the current label, so the label must always match
                    // one of the three string resources.
                    if (mBinding.buttonUse.getText()
                            .equals(getString(R.string.dial_plate_use))) {
                        if (CmdTransmissionController.canSendCmd()) {
                            // This uses the same cloudDial/<id>/ folder that getDialResSize reads.
                            boolean transferStarted = mViewModel.pushPicDialPlate(watchDialPlateId,
                                    CLOUD_DIAL_RELATIVE_PATH + onlinePlateId + "/");
                            // When the push does not start, the binding hint is shown and the
                            // progress views stay hidden.
                            if (!transferStarted) {
                                Toast.makeText(DialPlatePreViewActivity.this,
                                        R.string.watch_not_bind_try_after_bind,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // If cfg_res.watch does not exist, File.length returns 0.
                            mTransferringDialSize =
                                    getDialResSize(CLOUD_DIAL_RELATIVE_PATH + onlinePlateId + "/");
                            mBinding.buttonUse.setVisibility(View.INVISIBLE);
                            mBinding.progressBar.setVisibility(View.VISIBLE);
                            mBinding.progressText.setVisibility(View.VISIBLE);
                            mBinding.progressBar.setProgress(0);
                            mBinding.progressText.setText(
                                    getString(R.string.transfer_progress, String.valueOf(0)));

                        } else {
                            Utils.showWatchBusyToast();
                        }
                    } else if (mBinding.buttonUse.getText()
                            .equals(getString(R.string.down_load))) {
                        // The download target is passed as "/" plus the plate id.
                        downloadDialRes(resUrl, "/" + onlinePlateId);
                    } else if (mBinding.buttonUse.getText().equals(getString(R.string.finish))) {
                        DialPlatePreViewActivity.this.finish();
                    }
                }
            });
        }
    }

    private long getDialResSize(String dialResRelativePath) {

        // Builds <filesDir>/cloudDial/<id>/cfg_res.watch, which is why the relative path must end
        // with a slash.
        File file = new File(
                getFilesDir() + "/" + dialResRelativePath
                        + "cfg_res.watch");
        Logs.d(TAG, "getDialResSize file path = " + file.getPath());
        return file.length();
    }


    private void downloadDialRes(String resUrl, String filePathRelative) {
        // The progress views are shown before the download starts, so Back stays blocked until a
        // listener callback resets them.
        mBinding.buttonUse.setVisibility(View.INVISIBLE);
        mBinding.progressBar.setVisibility(View.VISIBLE);
        mBinding.progressText.setVisibility(View.VISIBLE);
        mViewModel.downLoadDialPlateRes(resUrl, filePathRelative, mDownloadListener);
    }

    /**
     * Each callback moves its view updates to the UI thread before touching the binding.
     */
    DownloadUtil.OnDownloadListener mDownloadListener = new DownloadUtil.OnDownloadListener() {
        @Override
        public void onDownloadSuccess() {
            TaskScheduler.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // On success the label switches to "use", so the next click pushes the face to
                    // the watch.
                    mBinding.buttonUse.setText(R.string.dial_plate_use);
                    resetButtonAndProgress();
                }
            });
        }

        @Override
        public void onDownloading(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logs.d(TAG, "downloadDialRes -> onDownloading -> progress = " + progress);
                    // The progress value is used as a percentage for both the bar and the text.
                    mBinding.progressBar.setProgress(progress);
                    mBinding.progressText.setText(getString(R.string.download_progress,
                            String.valueOf(progress)));
                }
            });
        }

        @Override
        public void onDownloadFailed() {
            TaskScheduler.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    TaskScheduler.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the "download" label comes back, so the next click
                            // retries.
                            mBinding.buttonUse.setText(R.string.down_load);
                            resetButtonAndProgress();

                            Toast.makeText(getApplicationContext(), R.string.down_load_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    };

    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The title is shown, the home icon is hidden, and an up arrow is drawn with a custom
            // drawable; onOptionsItemSelected handles taps on it.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so the same transfer guard applies.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // While a download or push shows progress, Back only shows a toast and leaves the screen
        // open.
        if (mBinding.progressBar.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.dial_transferring_tips, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }

    }
}
