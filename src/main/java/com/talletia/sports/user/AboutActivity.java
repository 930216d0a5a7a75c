/*
 * Shows the app's About screen: the installed version name, entries that open the user agreement
 * and privacy policy in WebViewActivity, and an update check run through UpgradeManager. Each
 * resume queries the version. When UpgradeManager reports a new one, the activity sends a local
 * broadcast, and its own receiver turns that broadcast into a visible update icon and the
 * mNewVersionFound flag. That receiver is registered only between onResume and onPause. A later
 * tap on the update row then opens the new-version dialog, which installs or downloads the APK
 * depending on the network.
 */
package com.talletia.sports.user;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.mifavor.widget.ProgressBarZTE;
import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.upgrade.UpgradeManager;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

public class AboutActivity extends FragmentActivity implements View.OnClickListener,
        UpgradeManager.IOnGetNewVersionListener {

    private static final String TAG = "AboutActivity";
    private ProgressBarZTE mVersionCheckProgress;
    private UpgradeManager mUpgradeManager;
    private ImageView mAboutAppIcon;
    /**
     * Holds whichever dialog is current, either the new-version dialog or the traffic warning, so
     * that dismissDialog, onPause and onDestroy can close it.
     */
    private AlertDialog dialog;
    private TextView appVersionName;
    private ImageView mUpdateIcon;
    /**
     * Set only by the update broadcast and never cleared in this class. Once a new version has
     * been seen, later taps on the update row go straight to the dialog instead of querying again.
     */
    private boolean mNewVersionFound = false;
    /**
     * True only while a check started from the update row is pending. It lets onGetNoVersion tell
     * a user tap, which gets an "already latest" toast, from the silent check made in onResume.
     */
    private boolean isUpdateButtonClicked = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // The layout must be set before initView and setAppVersionName, which look up and fill its
        // views; appVersionName stays null until initView runs.
        setContentView(R.layout.activity_user_about);
        setActionBar();
        initView();
        setAppVersionName();

        // Created here, before onResume first calls getVersion on it; onDestroy sets it back to
        // null.
        if (mUpgradeManager == null) {
            mUpgradeManager = new UpgradeManager();
        }
        // Results of getVersion come back through the three listener callbacks further down.
        mUpgradeManager.registerGetNewVersionListener(this);
    }

    private void initView() {
        RelativeLayout checkAppUpdateBt = findViewById(R.id.check_app_update_bt);
        RelativeLayout appVersionBt = findViewById(R.id.app_version_bt);
        RelativeLayout privacyPolicyBt = findViewById(R.id.privacy_policy_bt);
        mAboutAppIcon = findViewById(R.id.iv_about_app_icon);
        if ("NUBIA".equals("NUBIA")) {
            mAboutAppIcon.setImageResource(R.drawable.nubia_health_app);
        } else {
            mAboutAppIcon.setImageResource(R.drawable.zte_sports_app);
        }
        mVersionCheckProgress = findViewById(R.id.about_progress_iv);
        appVersionName = findViewById(R.id.app_version_name);
        mUpdateIcon = findViewById(R.id.check_update_icon);
        checkAppUpdateBt.setOnClickListener(this);
        appVersionBt.setOnClickListener(this);
        privacyPolicyBt.setOnClickListener(this);
    }

    /**
     * Returns quietly when the activity has no framework action bar; the up arrow enabled here is
     * handled in onOptionsItemSelected.
     */
    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        actionBar.setTitle(getResources().getString(R.string.about));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and removed in onPause, so update broadcasts sent while
        // the activity is paused are not seen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dradaria.health.action.ACTION_UPDATE_APK");
        LocalBroadcastManager.getInstance(getApplicationContext()).
                registerReceiver(mIntentReceiver, intentFilter);
        // An automatic check on every resume. isUpdateButtonClicked is left false, so a "no new
        // version" result stays silent.
        mUpgradeManager.getVersion();
        startCheckVersionAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog and hiding the progress view here means neither is left showing once
        // the screen is left.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mIntentReceiver);
        dismissDialog();
        endCheckVersionAnimation();
    }

    /**
     * Receives the broadcast sent by onGetNewVersion. Because of this round trip through
     * LocalBroadcastManager, the flag and icon change only while the receiver is registered.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.dradaria.health.action.ACTION_UPDATE_APK".equals(action)) {
                Logs.d(TAG, "Receive action ACTION_UPDATE_APK");
                mUpdateIcon.setVisibility(View.VISIBLE);
                mNewVersionFound = true;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Taps that LoginUtils.isFastClick judges too close together are dropped, so a double tap
        // does not start two checks or open two pages.
        if (LoginUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.check_app_update_bt:
                if (LoginUtils.hasNetwork()) {
                    Logs.d(TAG, "mUpgradeManager.getVersion()");
                    // If a version was already reported, there is no need to query again.
                    // Otherwise the flag marks this check as user-started, so onGetNoVersion shows
                    // its toast.
                    if (mNewVersionFound) {
                        showNewVersionDialog();
                    } else {
                        isUpdateButtonClicked = true;
                        mUpgradeManager.getVersion();
                    }
                } else {
                    Logs.d(TAG, "phone has no network");
                    Toast.makeText(AboutActivity.this, R.string.upgrade_no_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.app_version_bt:
                // Both web entries pass the same two extras, WEBVIEW_URL and WEBVIEW_TITLE, and
                // differ only in the string resources.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("WEBVIEW_URL", getString(R.string.webView_agreement_url));
                intent.putExtra("WEBVIEW_TITLE", getString(R.string.user_agreement));
                startActivity(intent);
                break;
            case R.id.privacy_policy_bt:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("WEBVIEW_URL", getString(R.string.webView_privacy_policy_url));
                intent1.putExtra("WEBVIEW_TITLE", getString(R.string.privacy_policy));
                startActivity(intent1);
                break;
        }
    }

    /**
     * Shows the progress view for a running check; endCheckVersionAnimation hides it again when a
     * result arrives or the activity pauses.
     */
    public void startCheckVersionAnimation() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        if (rotateAnimation != null) {
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mVersionCheckProgress.setVisibility(View.VISIBLE);
        }
    }

    private void setAppVersionName() {
        if (appVersionName != null) {
            appVersionName.setText(getString(R.string.version_text, getCurrentVersion()));
        }
    }

    /**
     * Reads versionName of this app's own package. It returns an empty string when there is no
     * PackageManager or the package lookup fails.
     */
    private String getCurrentVersion() {
        PackageManager packageManager = getPackageManager();
        if (packageManager == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerGetNewVersionListener call made in onCreate.
        mUpgradeManager.unregisterGetNewVersionListener();
        mUpgradeManager = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onGetNewVersion(String version) {
        Logs.d(TAG, "onGetNewVersion(): verison = " + version);
        // The broadcast goes out through the application context and is picked up by
        // mIntentReceiver, which sets mNewVersionFound and shows the update icon. When sAppContext
        // is null, no broadcast is sent and nothing is marked.
        SportsApplication sportsApplication = SportsApplication.sAppContext;
        if (sportsApplication != null) {
            Intent intent = new Intent("cn.dradaria.health.action.ACTION_UPDATE_APK");
            LocalBroadcastManager.getInstance(sportsApplication).sendBroadcast(intent);
        }
        // Any of the three results ends the check: the click flag is reset and the progress view
        // hidden, so the next automatic check starts quiet again.
        isUpdateButtonClicked = false;
        endCheckVersionAnimation();
    }

    @Override
    public void onGetNoVersion() {
        // Only a check started from the update row reports "already latest"; the one from onResume
        // ends silently.
        if (isUpdateButtonClicked) {
            Utils.showToast(this, R.string.nubia_band_version_already_latest_vesion);
            isUpdateButtonClicked = false;
        }
        endCheckVersionAnimation();
    }

    @Override
    public void onGetVersionError() {
        // Unlike onGetNoVersion, an error is toasted whether or not the user started the check.
        Utils.showToast(this, R.string.error_app_version);
        isUpdateButtonClicked = false;
        endCheckVersionAnimation();
    }

    public void endCheckVersionAnimation() {
        mVersionCheckProgress.setVisibility(View.GONE);
        appVersionName.setVisibility(View.VISIBLE);
    }

    private void showNewVersionDialog() {
        // Closes any showing dialog first, then reuses the stored dialog if one exists; the
        // new-version dialog is built only when the field is null.
        dismissDialog();
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_update));
            builder.setMessage(getString(R.string.new_app_version));
            builder.setPositiveButton(getString(R.string.upgrade_immediately_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog();
                    // On Wi-Fi, an APK already on disk is installed, otherwise its download
                    // starts. On mobile data, the user is asked before downloading. With neither
                    // connected, the tap only closes the dialog.
                    if (LoginUtils.isWiFiConnected(AboutActivity.this)) {
                        Logs.d(TAG, "use WiFi ---");
                        Logs.d(TAG, "isApkExist = " + mUpgradeManager.isApkExist());
                        if (mUpgradeManager.isApkExist()) {
                            Logs.d(TAG, "APKExist ---");
                            mUpgradeManager.install();
                        } else {
                            Logs.d(TAG, "startApkDown()");
                            mUpgradeManager.startApkDown();
                        }
                    } else if (LoginUtils.isMobileNetConnected(AboutActivity.this)) {
                        showTrafficTipsDialog();
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.talk_later_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog();
                }
            });
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showTrafficTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.traffic_download_tips));
        builder.setPositiveButton(getString(R.string.continue_download_tips), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download over mobile data starts only after this confirmation; Cancel does
                // nothing beyond closing the dialog.
                mUpgradeManager.startApkDown();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Stored in the shared field so onPause and onDestroy also close this dialog; closed, it
        // leaves the field, so the next check builds the new-version dialog rather than this one.
        dialog = builder.create();
        dialog.setOnDismissListener(d -> dialog = null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Does nothing when no dialog is stored or it is already hidden; the field itself keeps its
     * reference.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
