/*
 * Settings row that shows when step data was last pushed to WeChat and has a button to push it
 * now. Binding the row reads the stored last-sync time into the label and wires up the button. A
 * click checks the stored sync switch and starts SyncTaskExecutor. On success it records the new
 * time through setLastSyncTime, which saves the time and refreshes the label. Results appear as
 * toasts, and the callback toasts go through ThreadRunner.
 */
package com.talletia.sports.wechat;

import a8.DeviceUtils;
import a8.ErrorLogger;
import a8.PreferenceStore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.TextViewZTE;
import com.talletia.sports.SportsApplication;

import threading.ThreadRunner;
import threading.UiCallback;

import callback.SyncCallback;
import wechatsync.SyncTaskExecutor;

public class ManualSyncWechatPreference extends Preference {

    private static String logTag = "ManualSyncWechatPreference";

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static long syncIntervalMillis = 60 * 60 * 1000L;

    private TextViewZTE syncButton;

    /**
     * Cached copy of the saved time, where 0 means no sync has been recorded. The label is
     * formatted from this value on bind and on each setLastSyncTime call.
     */
    private long lastSyncTimestamp = 0L;

    private TextViewZTE recentSyncView;

    public ManualSyncWechatPreference(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Saves the time under WECHAT_LAST_SYNC_TIMESTAMP before touching the view, so the value is
     * kept even while the row is unbound and recentSyncView is still null. notifyChanged then asks
     * the list to rebind the row.
     */
    public void setLastSyncTime(long lastSyncTime) {
        lastSyncTimestamp = lastSyncTime;
        PreferenceStore.putLong("WECHAT_LAST_SYNC_TIMESTAMP", lastSyncTimestamp);

        if (recentSyncView != null) {
            recentSyncView.setText(DeviceUtils.formatTime(getContext(), lastSyncTimestamp));
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        recentSyncView = (TextViewZTE) itemView.findViewById(R.id.recent_sync);
        syncButton = (TextViewZTE) itemView.findViewById(R.id.sync_button);

        // Re-reads the stored value on each bind instead of trusting the field, so a time saved
        // while the row was unbound still shows.
        if (recentSyncView != null){
            lastSyncTimestamp = PreferenceStore.getLong("WECHAT_LAST_SYNC_TIMESTAMP", 0L);
            recentSyncView.setText(
                    DeviceUtils.formatTime(getContext(), lastSyncTimestamp));
        }

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the WeChat sync switch is off in the store, the button only shows a toast
                // and starts no sync.
                if (!PreferenceStore.getBoolean("sync_step_data_to_wechat", false)) {
                    DeviceUtils.showToast(SportsApplication.instance, R.string.switch_not_open);
                    return;
                }

                SyncTaskExecutor.execute(new SyncCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer steps) {
                        // The callback calls setLastSyncTime directly, but it hands the result
                        // toasts to ThreadRunner.post instead of showing them in place.
                        setLastSyncTime(System.currentTimeMillis());
                        ThreadRunner.post(new UiCallback() {
                            @Override
                            public void run(Object param) {
                                DeviceUtils.showToast(SportsApplication.instance,
                                        R.string.sync_success);
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ErrorLogger.logError(logTag, "sync fail, errorCode=" + errorCode
                                + ",errorMessage:" + errorMessage);

                        ThreadRunner.post(new UiCallback() {
                            @Override
                            public void run(Object param) {
                                DeviceUtils.showToast(SportsApplication.instance,
                                        R.string.sync_fail);
                            }
                        });
                    }
                });

                // Shown as soon as execute returns, without waiting for either callback.
                DeviceUtils.showToast(SportsApplication.instance, R.string.refreshing);
            }
        });
    }

    public ManualSyncWechatPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ManualSyncWechatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualSyncWechatPreference(Context context) {
        super(context);
    }
}
