/*
 * Drives the watch settings screen: a preference list that shows the bound watch's connection,
 * battery and last sync state, sends setting changes to the watch, and opens the detail screens
 * for other settings. Observers registered in onCreate feed LiveData from the watch manager and
 * the view model into the device preference, while onCreatePreferences finds preferences by key
 * and wires their click and change listeners. Changes that talk to the watch first check
 * CmdTransmissionController.canSendCmd() and show a busy toast otherwise. Switches that need
 * system access or runtime permissions set pending flags or pass request codes, and onResume,
 * onActivityResult and onRequestPermissionResult finish the change once the user comes back. When
 * no account is signed in or no watch is bound, an add-device panel inflated from a ViewStub
 * covers the list and the action bar is hidden.
 */
package com.talletia.sports.home;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceFunProxy;
import com.talletia.sports.ble.SocketUtils;
import com.talletia.sports.ble.touchelx.shortConmand.SedentaryAlert;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.devices.DeviceManagementActivity;
import com.talletia.sports.devices.NewDeviceActivity;
import com.talletia.sports.guide.AppUserGuideActivity;
import com.talletia.sports.home.alarmsetting.utils.Logging;
import com.talletia.sports.home.device.AboutWatchActivity;
import com.talletia.sports.home.device.AppNotificationActivity;
import com.talletia.sports.home.device.HeartBeatDetectionActivity;
import com.talletia.sports.home.device.RaiseHandActivity;
import com.talletia.sports.home.device.WeatherActivity;
import com.talletia.sports.home.dialplate.MoreDialPlateActivity;
import com.talletia.sports.home.viewmodel.MainViewModel;
import com.talletia.sports.services.MainService;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.permission.PermissionUtils;
import com.talletia.sports.watch.Watch;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.source.db.entity.settings.Settings;
import com.talletia.sports.widget.preference.DeviceConnectionPreference;
import com.talletia.sports.widget.preference.DialPlatePreference;
import com.talletia.sports.widget.preference.UpdatePreference;
import com.talletia.zdm.application.ZdmUpdateResultUtil;

import java.util.List;

public class DeviceFragment extends PreferenceFragmentCompat {
    private static final String TAG = "DeviceFragment";
    /**
     * Preference keys from R.xml.device_preference; the music, calendar, call, sedentary and
     * find-phone keys are also used as SharedPreferencesManager keys for the stored switch states.
     */
    public static final String KEY_MUSIC_CONTROL = "preference_music_control";
    public static final String KEY_CALENDAR_NOTIFICATION = "preference_calendar_notification";
    public static final String KEY_CALL_NOTIFICATION = "preference_call_notification";
    private static final String KEY_DIAL_PLATE = "preference_dial_plate";
    private static final String KEY_WEAR_HABIT = "preference_wear_hand";
    private static final String KEY_RAISE_LIGHT = "preference_raise_light";
    private static final String KEY_ALARM_NOTIFICATION = "preference_alarm_notification";
    private static final String KEY_APP_NOTIFICATION = "preference_app_notification";
    private static final String KEY_HEARTBEAT_MODE = "preference_heartbeat_mode";
    private static final String KEY_DEVICE = "preference_current_device";
    private static final String KEY_WEATHER_SETTING = "preference_weather_setting";
    private static final String KEY_USER_GUIDE = "preference_user_guide";
    private static final String KEY_ABOUT_WATCH = "preference_about_watch";
    private static final String KEY_UPDATE = "preference_update";
    public static final String KEY_CAMERA_CONTROL = "preference_camera_control";
    private static final String KEY_SCREEN_UNLOCK = "preference_screen_unlock";
    public static final String KEY_SEDENTARY = "preference_sedentary";
    public static final String KEY_FIND_PHONE = "preference_find_phone";
    /**
     * Host activity, set in onCreate only when the host is a MainActivity; it stays null
     * otherwise.
     */
    private MainActivity mMainActivity;
    @Nullable
    DialPlatePreference mDialPlatePreference;
    @Nullable
    DeviceConnectionPreference mCurrentDevice;
    @Nullable
    private View mAddDeviceGroup;
    @Nullable
    Preference mAlarmNotifyPreference;
    @Nullable
    Preference mCameraControlPreference;
    @Nullable
    Preference mRaiseLightPreference;
    @Nullable
    SwitchPreference mCallNotifyPreference;
    @Nullable
    SwitchPreference mCalendarNotifyPreference;
    @Nullable
    SwitchPreference mMusicControlPreference;
    @Nullable
    SwitchPreference mSedentaryPreference;
    @Nullable
    SwitchPreference mFindPhonePreference;
    @Nullable
    ListPreference mWearHabitPreference;
    /**
     * Created in onAttach, so it exists before onCreate registers the observers that use it.
     */
    MainViewModel mMainViewModel;
    /**
     * Set when the calendar switch sent the user to notification access settings; onResume clears
     * it after syncing the switch to the access actually granted.
     */
    private boolean mStartCalendarNotificationAccessSetting = false;
    /**
     * Set when the music switch sent the user to notification access settings; onResume clears it
     * only once access is granted, so the check repeats on each resume until then.
     */
    private boolean mStartMusicControlAccessSetting = false;

    /**
     * Dial plate frames, looked up from the activity on each dial plate click and used only to
     * mark which face is selected.
     */
    @Nullable
    private FrameLayout mDialPlateFrameLayout0;
    @Nullable
    private FrameLayout mDialPlateFrameLayout1;
    @Nullable
    private FrameLayout mDialPlateFrameLayout2;

    /**
     * Obtained from UserCenterMgr in onCreate; the observers and watch commands below rely on it
     * being set first.
     */
    private WatchManager mWatchManager;

    @Override
    public void onResume() {
        Logs.d(TAG, "onResume() --->");
        super.onResume();
        // Re-decides between the add-device panel and the device view each time the screen
        // returns, for example after binding a watch or signing in on another screen.
        refreshDeviceInfoView(false);
        Context context = getContext();
        // Back from notification access settings for the calendar switch: the switch is set to
        // whether the listener is now enabled, so a denied grant leaves it off and the flag is
        // still cleared.
        if (mStartCalendarNotificationAccessSetting && mCalendarNotifyPreference != null) {
            if (context != null) {
                mCalendarNotifyPreference.setChecked(Utils.notificationListenersEnabled(context));
                mStartCalendarNotificationAccessSetting = false;
            }
        }
        // For music control the switch is turned on and the watch told only when access was
        // granted; if it was denied the flag stays set and nothing changes.
        if (mStartMusicControlAccessSetting && mMusicControlPreference != null) {
            if (context != null) {
                if (Utils.notificationListenersEnabled(context)) {
                    mMusicControlPreference.setChecked(true);
                    handleMusicContrlStatus(true);
                    mStartMusicControlAccessSetting = false;
                }
            }
        }
    }

    /**
     * Shared change listener for the switches and the wear-habit list. It always returns false, so
     * the framework never applies newValue itself; each branch sets the preference explicitly, and
     * only after the watch can take a command and any needed access is present. This keeps the UI
     * from showing a value the watch never received. Keys without a case here, such as camera
     * control, are rejected without any change.
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case KEY_WEAR_HABIT: {
                    // Watch busy: the change is dropped and the list keeps its old value.
                    if (CmdTransmissionController.canSendCmd()) {
                        onWearHabitChanged((String) newValue);
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
                case KEY_CALENDAR_NOTIFICATION: {
                    if (CmdTransmissionController.canSendCmd()) {
                        // 3003 is the request code handed to the access settings screen when
                        // listener access is missing.
                        onNotificationSwitchPreferenceClicked(preference, (Boolean) newValue, 3003);
                        // Stores the switch's state after the click handler ran, not newValue: if
                        // the user was sent to settings the switch is unchanged, so the old value
                        // is stored.
                        SharedPreferencesManager.putBoolean(KEY_CALENDAR_NOTIFICATION,
                                ((SwitchPreference) preference).isChecked());
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
                case KEY_CALL_NOTIFICATION: {
                    if (CmdTransmissionController.canSendCmd()) {
                        // Call notification needs notification policy access first; without it the
                        // user is sent to the access setting with request code 3004 and the switch
                        // stays as it was.
                        if (Utils.checkNotificationPolicyAccessGranted(SportsApplication.sAppContext)) {
                            String[] permissions = new String[] {
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.READ_CALL_LOG,
                                    Manifest.permission.ANSWER_PHONE_CALLS
                            };
                            List<String> deniedPermission = PermissionUtils.checkMorePermissions(getActivity(), permissions);
                            // Turning off never needs permissions; turning on goes ahead only when
                            // the denied list is null or empty, meaning none of the three call
                            // permissions is missing.
                            if (!(Boolean) newValue || null == deniedPermission || deniedPermission.size() <= 0) {
                                if (preference instanceof SwitchPreference) {
                                    ((SwitchPreference) preference).setChecked((Boolean) newValue);
                                }
                                handleIncomingCallContrlStatus((Boolean) newValue);
                            } else {
                                // Missing permissions are requested with code 4001;
                                // onRequestPermissionResult rechecks them and turns the switch on
                                // only if all are granted.
                                PermissionUtils.requestMorePermissions(getActivity(), deniedPermission, 4001);
                            }
                        } else {
                            Utils.gotoNotificationAccessSetting(DeviceFragment.this, 3004);
                        }
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
                case KEY_MUSIC_CONTROL: {
                    if (CmdTransmissionController.canSendCmd()) {
                        // Without notification listener access the switch stays as it was, and the
                        // pending flag lets onResume finish enabling once the user grants access.
                        if (!Utils.notificationListenersEnabled(SportsApplication.sAppContext)) {
                            Utils.gotoNotificationAccessSetting(DeviceFragment.this, 3005);
                            mStartMusicControlAccessSetting = true;
                        } else {
                            if (preference instanceof SwitchPreference) {
                                ((SwitchPreference) preference).setChecked((Boolean) newValue);
                            }
                            handleMusicContrlStatus((Boolean) newValue);
                        }
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
                case KEY_SEDENTARY: {
                    if (CmdTransmissionController.canSendCmd()) {
                        // Sedentary switch: the state is stored and a SedentaryAlert with fixed
                        // arguments is sent; only the sixth argument changes, 255 when enabled and
                        // 0 when disabled.
                        if (null != mSedentaryPreference) {
                            mSedentaryPreference.setChecked((Boolean) newValue);
                            SharedPreferencesManager.putBoolean(KEY_SEDENTARY, (Boolean) newValue);
                            SedentaryAlert sedentaryAlert = new SedentaryAlert(7, 0, 22, 59, 60,
                                    (Boolean) newValue ? 255 : 0, 0, 12, 0, 13, 30);

                            GTDeviceFunProxy.setSedentaryAlert(sedentaryAlert);
                        }
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
                case KEY_FIND_PHONE: {
                    if (CmdTransmissionController.canSendCmd()) {
                        Boolean isChecked = (Boolean) newValue;
                        // Enabling find-phone requires the floating window permission check to
                        // pass; if it fails nothing changes here, and onActivityResult handles
                        // request code 5005 by checking the overlay permission and turning the
                        // switch on.
                        if (isChecked) {
                            if (Utils.checkFloatWindowPermission(SportsApplication.sAppContext, DeviceFragment.this)) {
                                if (null != mFindPhonePreference) {
                                    Logs.d(TAG, "case KEY_FIND_PHONE: newValue = " + newValue);
                                    mFindPhonePreference.setChecked(isChecked);
                                    SharedPreferencesManager.putBoolean(KEY_FIND_PHONE, isChecked);
                                    mWatchManager.setFindPhone(isChecked, 60);
                                }
                            }
                        } else {
                            // Disabling needs no permission check; the stored value, the switch
                            // and the watch are all set to off.
                            if (null != mFindPhonePreference) {
                                Logs.d(TAG, "case KEY_FIND_PHONE: newValue = " + newValue);
                                SharedPreferencesManager.putBoolean(KEY_FIND_PHONE, isChecked);
                                mFindPhonePreference.setChecked(isChecked);
                                mWatchManager.setFindPhone(isChecked, 60);
                            }
                        }
                    } else {
                        Utils.showWatchBusyToast();
                    }
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Applies a wear-habit value to the list, shows the matching entry label as summary and
     * forwards the stored value to the view model; used both for user changes and for values read
     * back from the watch settings.
     */
    private void onWearHabitChanged(String value) {
        if (mWearHabitPreference != null) {
            mWearHabitPreference.setValue(value);
            mWearHabitPreference.setSummary(mWearHabitPreference.getEntry());
            mMainViewModel.setHandLeftRight(mWearHabitPreference.getValue());
        }
    }

    /**
     * Turning a notification switch on needs notification listener access: without it the user is
     * sent to the access settings and the calendar pending flag is set, leaving the switch off;
     * with it the music notification listener service is toggled and the switch turned on. Turning
     * off only unchecks, and a null context leaves the switch unchanged.
     */
    private void onNotificationSwitchPreferenceClicked(Preference preference, Boolean value, int requestCode) {
        if (preference instanceof SwitchPreference) {
            if (value) {
                Context context = getContext();
                if (context != null) {
                    if (!Utils.notificationListenersEnabled(context)) {
                        Utils.gotoNotificationAccessSetting(this, requestCode);
                        mStartCalendarNotificationAccessSetting = true;
                    } else {
                        Utils.toggleMusicNotificationListenerService(context.getApplicationContext());
                        ((SwitchPreference) preference).setChecked(value);
                    }
                }
            } else {
                ((SwitchPreference) preference).setChecked(value);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // NewInstanceFactory with the fragment as owner gives this fragment its own MainViewModel,
        // kept across configuration changes but separate from any instance scoped to the activity.
        mMainViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(MainViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watch manager must be set before initData, whose observers subscribe through it.
        mWatchManager = UserCenterMgr.get().getWatchManager();
        if (null == mMainActivity && getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
        }
        initData();
        registerUserInfoDoneEvent();
        registerZteAccountDataEvent();
    }

    private void registerUserInfoDoneEvent() {
        // The loop leaves dataType at the last key, which in a SparseArray is the largest; an
        // empty array keeps -1, so only an event whose last key is 1036 opens the scan screen.
        mMainViewModel.getUserInfoSetDoneEvent().observer(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(SparseArray<Object> stringObjectSparseArray) {
                Logs.d(TAG, "UserInfoSetDoneEvent().onChanged --->");
                int dataType = -1;
                for (int i = 0; i < stringObjectSparseArray.size(); i++) {
                    dataType = stringObjectSparseArray.keyAt(i);
                    Object object = stringObjectSparseArray.get(dataType);
                }
                if (dataType == 1036) {
                    Logs.d(TAG, "registerUserInfoDoneEvent().startScanActivity()");
                    startScanActivity();
                }
            }
        });
    }

    private void registerZteAccountDataEvent() {
        Logs.d(TAG, "registerZteAccountDataEvent()");
        // Same last-key scheme as the user-info event; a last key of 1037 re-runs
        // refreshDeviceInfoView so the add-device panel hides or shows after login.
        mMainViewModel.getLoginSuccessRefreshDeviceFragmentEvent().observer(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(SparseArray<Object> stringObjectSparseArray) {
                Logs.d(TAG, "zteAccountAuthEvent().onChanged --->");
                int dataType = -1;
                for (int i = 0; i < stringObjectSparseArray.size(); i++) {
                    dataType = stringObjectSparseArray.keyAt(i);
                    Object object = stringObjectSparseArray.get(dataType);
                }
                Logs.d(TAG, " AccountAuthViewModelEvent type : " + dataType);
                if (dataType == 1037) {
                    refreshDeviceInfoView(false);
                }
            }
        });
    }

    private void initData() {
        observeWatchConnectStatus();
        observeLastSyncTime();
        observeBattery();
        observeWatchSettings();
    }

    /**
     * Keeps the wear-habit list in step with settings read from the watch. The list's value must
     * parse as an integer; the comparison unboxes to int, so it is numeric, and the list is
     * rewritten only when the values differ.
     */
    private void observeWatchSettings() {
        mMainViewModel.getWatchSettings().observe(this, new Observer<Settings>() {
            @Override
            public void onChanged(Settings settings) {
                if (mWearHabitPreference != null && settings != null
                        && Integer.valueOf(mWearHabitPreference.getValue()) != settings.mWearingHabits) {
                    onWearHabitChanged(String.valueOf(settings.mWearingHabits));
                }
            }
        });
    }

    private void observeLastSyncTime() {
        mWatchManager.observeLastSyncTime(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer minute) {
                if (mCurrentDevice == null || minute == null) {
                    return;
                }
                // -2: refreshing, -1: never synced, 0: just synced, > 0: minutes since last sync
                String text = "";
                // Values below -2 fall through every branch and clear the text; for example minute
                // = 5 fills R.string.before_time_refreshed with "5".
                if (-2 == minute) {
                    text = getString(R.string.refreshing);
                } else if (-1 == minute) {
                    text = "";
                } else if (0 == minute) {
                    text = getString(R.string.refreshed);
                } else if (minute > 0) {
                    text = getString(R.string.before_time_refreshed, String.valueOf(minute));
                }

                mCurrentDevice.setText(R.id.last_sync_time, text);
            }
        });
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Preferences must be inflated before the lookups below; findPreference returns null for a
        // key absent from the XML.
        addPreferencesFromResource(R.xml.device_preference);

        mCurrentDevice = findPreference(KEY_DEVICE);
        mDialPlatePreference = findPreference(KEY_DIAL_PLATE);
        mWearHabitPreference = findPreference(KEY_WEAR_HABIT);
        mRaiseLightPreference = findPreference(KEY_RAISE_LIGHT);
        mAlarmNotifyPreference = findPreference(KEY_ALARM_NOTIFICATION);
        mCalendarNotifyPreference = findPreference(KEY_CALENDAR_NOTIFICATION);
        mCallNotifyPreference = findPreference(KEY_CALL_NOTIFICATION);
        mMusicControlPreference = findPreference(KEY_MUSIC_CONTROL);
        mCameraControlPreference = findPreference(KEY_CAMERA_CONTROL);
        mSedentaryPreference = findPreference(KEY_SEDENTARY);
        mFindPhonePreference = findPreference(KEY_FIND_PHONE);

        if (mCurrentDevice != null) {
            // The arrow opens device management with request code 2004; its result reaches
            // onActivityResult, which hands every result to the view model.
            mCurrentDevice.setOnClickListener(R.id.arrow_right, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivityFromFragment(DeviceFragment.this, new Intent(getContext(),
                            DeviceManagementActivity.class), 2004);
                }
            });
        }
        if (mDialPlatePreference != null) {
            mDialPlatePreference.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frames are looked up from the activity on each click, so selection
                    // applies to the dial plate views currently laid out.
                    int viewId = v.getId();
                    mDialPlateFrameLayout0 = getActivity().findViewById(R.id.dial_plate_frame_layout_0);
                    mDialPlateFrameLayout1 = getActivity().findViewById(R.id.dial_plate_frame_layout_1);
                    mDialPlateFrameLayout2 = getActivity().findViewById(R.id.dial_plate_frame_layout_2);

                    // Each preset face sends its index, 0 to 2, to the watch and marks only its
                    // own frame selected; when the watch is busy neither the watch nor the
                    // selection changes.
                    switch (viewId) {
                        case R.id.dial_plate0:
                            if (CmdTransmissionController.canSendCmd()) {
                                if (null != mWatchManager) {
                                    mWatchManager.setDialPlateId(0);
                                }
                                updateDialPlateSelectStatus(true, false, false);
                            } else {
                                Utils.showWatchBusyToast();
                            }
                            break;

                        case R.id.dial_plate1:
                            if (CmdTransmissionController.canSendCmd()) {
                                if (null != mWatchManager) {
                                    mWatchManager.setDialPlateId(1);
                                }
                                updateDialPlateSelectStatus(false, true, false);
                            } else {
                                Utils.showWatchBusyToast();
                            }
                            break;

                        case R.id.dial_plate2:
                            if (CmdTransmissionController.canSendCmd()) {
                                if (null != mWatchManager) {
                                    mWatchManager.setDialPlateId(2);
                                }
                                updateDialPlateSelectStatus(false, false, true);
                            } else {
                                Utils.showWatchBusyToast();
                            }
                            break;
                        case R.id.more_dial_plate_text: {
                            Context context = getContext();
                            if (context != null) {
                                Intent intent = new Intent(context, MoreDialPlateActivity.class);
                                try {
                                    // Opening more faces clears all three preset selections before
                                    // the activity starts.
                                    updateDialPlateSelectStatus(false, false, false);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException exp) {
                                    Logs.e(TAG, "start MoreDialPlateActivity activity not found");
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }

        if (mWearHabitPreference != null) {
            // The summary shows the entry label of the stored value, not the raw value.
            mWearHabitPreference.setSummary(mWearHabitPreference.getEntry());
            mWearHabitPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
        if (mCalendarNotifyPreference != null) {
            mCalendarNotifyPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        if (mCallNotifyPreference != null) {
            mCallNotifyPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }

        if (null != mMusicControlPreference) {
            mMusicControlPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
        if (null != mCameraControlPreference) {
            mCameraControlPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
        }
        if (null != mSedentaryPreference) {
            mSedentaryPreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
            // Writes false only when no value was stored yet, so an earlier user choice is never
            // overwritten.
            if (!SharedPreferencesManager.contains(KEY_SEDENTARY)) {
                SharedPreferencesManager.putBoolean(KEY_SEDENTARY, false);
            }
        }
        if (null != mFindPhonePreference) {
            mFindPhonePreference.setOnPreferenceChangeListener(onPreferenceChangeListener);
            if (!SharedPreferencesManager.contains(KEY_FIND_PHONE)) {
                SharedPreferencesManager.putBoolean(KEY_FIND_PHONE, false);
            }
        }
        UpdatePreference preference = (UpdatePreference) findPreference(KEY_UPDATE);
        if (preference != null) {
            // The update icon follows whether a new FOTA package is available, for as long as this
            // fragment's lifecycle is active.
            ZdmUpdateResultUtil.hasNewFotaPackage().observe(this, preference.getUpdateIconVisibleObserver());
        }
    }

    /**
     * Marks at most one frame selected when called with a single true flag; frames that were not
     * found are skipped.
     */
    private void updateDialPlateSelectStatus(boolean selectedFlag0, boolean selectedFlag1, boolean selectedFlag2) {
        if (null != mDialPlateFrameLayout0) {
            mDialPlateFrameLayout0.setSelected(selectedFlag0);
        }
        if (null != mDialPlateFrameLayout1) {
            mDialPlateFrameLayout1.setSelected(selectedFlag1);
        }
        if (null != mDialPlateFrameLayout2) {
            mDialPlateFrameLayout2.setSelected(selectedFlag2);
        }
    }

    /**
     * Keys handled here open their screens and return true to consume the click; other keys fall
     * through to the default handling. Alarm and camera screens need the watch free, and the
     * update screen checks that itself.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        switch (preference.getKey()) {
            case KEY_ABOUT_WATCH: {
                startActivity(AboutWatchActivity.class);
                return true;
            }
            case KEY_APP_NOTIFICATION: {
                startActivity(AppNotificationActivity.class);
                return true;
            }
            case KEY_HEARTBEAT_MODE: {
                startActivity(HeartBeatDetectionActivity.class);
                return true;
            }
            case KEY_WEATHER_SETTING: {
                startActivity(WeatherActivity.class);
                return true;
            }
            case KEY_UPDATE:
                startUpdateActivity();
                return true;
            case KEY_ALARM_NOTIFICATION:
                if (CmdTransmissionController.canSendCmd()) {
                    startAlarmsettingActivity();
                } else {
                    Utils.showWatchBusyToast();
                }
                return true;
            case KEY_USER_GUIDE:
                startAppUserGuideActivity();
                return true;
            case KEY_SCREEN_UNLOCK:
                startScreenUnlockActivity();
                return true;
            case KEY_CAMERA_CONTROL:
                if (CmdTransmissionController.canSendCmd()) {
                    Logging.d("click KEY_CAMERA_CONTROL.");
                    startCameraControlActivity();
                } else {
                    Utils.showWatchBusyToast();
                }
                return true;
            case KEY_RAISE_LIGHT:
                startActivity(RaiseHandActivity.class);
                return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Builds an explicit intent from the host activity to the given class.
     */
    private void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    private void startUpdateActivity() {
        // Allowed when the watch is free or when a FOTA update is already running, so the update
        // screen still opens while an update keeps the watch busy.
        if (CmdTransmissionController.canSendCmd() || CmdTransmissionController.isFotaRunning()) {
            Intent intent = new Intent(getActivity(), com.talletia.zdm.zdmforapp.MainActivity.class);
            intent.setPackage(getActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Utils.showWatchBusyToast();
        }
    }

    private void startAlarmsettingActivity() {
        // Started by action name; setPackage limits resolution to this app's own package.
        Intent intent = new Intent("com.talletia.sports.home.alarmsetting.AlarmClockFragment");
        Logging.d("getActivity().getPackageName() = " + getActivity().getPackageName());
        intent.setPackage(getActivity().getPackageName());
        startActivity(intent);
    }

    private void startAppUserGuideActivity() {
        startActivity(new Intent(getActivity(), AppUserGuideActivity.class));
    }

    private void startScreenUnlockActivity() {
        startActivity(new Intent(getActivity(), ScreenUnlockActivity.class));
    }

    private void startCameraControlActivity() {
        // Android R and above use a separate camera control activity
        boolean isVerBigR = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
        Intent intent = new Intent(getActivity(),
                isVerBigR ? CameraControlActivity_R.class
                        : CameraControlActivity_PreR.class);
        startActivity(intent);
    }

    private void observeWatchConnectStatus() {
        // The watch returned at this point is captured, and the callback queries that same
        // object's state.
        Watch watch = mWatchManager.getCurWatch();
        watch.observeConnectStatus(this, new WatchManager.BaseDataObserver<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                super.onChanged(aBoolean);
                if (mCurrentDevice == null) {
                    return;
                }
                // Disconnected and connecting hide the battery and sync fields; only a connected
                // watch shows them, along with the bound summary.
                if (watch.isDisConnected()) {
                    showWatchInfoView(View.GONE);
                    mCurrentDevice.setText(R.id.connection_status, getText(SocketUtils.ConnectStatus.STATE_DISCONNECT.summary()));
                } else if (watch.isConnecting()) {
                    showWatchInfoView(View.GONE);
                    mCurrentDevice.setText(R.id.connection_status, getText(SocketUtils.ConnectStatus.STATE_CONNECTING.summary()));
                } else if (watch.isConnected()) {
                    showWatchInfoView(View.VISIBLE);
                    mCurrentDevice.setText(R.id.connection_status, getText(SocketUtils.ConnectStatus.STATE_BOUND.summary()));
                }
            }
        });
    }

    /**
     * Callers check mCurrentDevice for null before calling this.
     */
    private void showWatchInfoView(int visibility) {
        mCurrentDevice.setVisibility(R.id.battery_divider, visibility);
        mCurrentDevice.setVisibility(R.id.battery_status, visibility);
        mCurrentDevice.setVisibility(R.id.last_sync_time, visibility);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logs.d(TAG, "onViewCreated()");
        // A new view was created, so a panel inflated into the old view is dropped and the stub in
        // the new view is used.
        mAddDeviceGroup = null;
        if (shouldShowAddDeviceView()) {
            showAddDeviceView(view);
        }
    }

    private void showAddDeviceView(View view) {
        Logs.d(TAG, "showAddDeviceView()");
        if (view != null) {
            mMainViewModel.setActionBarVisibility(getActivity(), false);

            // A ViewStub can be inflated only once and is removed from its parent afterwards, so
            // the inflated panel is kept and later calls only make it visible again.
            if (mAddDeviceGroup == null) {
                mAddDeviceGroup = ((ViewStub) view.findViewById(R.id.add_device_group)).inflate();
                mAddDeviceGroup.findViewById(R.id.bind_device).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bind button scans for a device when signed in and otherwise starts
                        // login.
                        if (isAccountSigned()) {
                            startScanActivity();
                        } else {
                            goToLogin();
                        }

                    }
                });
            }
            if (mAddDeviceGroup != null) {
                mAddDeviceGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goToLogin() {
        Logs.d(TAG, "goToLogin()--->");
        if ("NUBIA".equals("NUBIA")) {
            mMainActivity.gotoLoginHomeActivity();
        } else {
            mMainViewModel.auth(getActivity(), new MainViewModel.ZteAccountAuthListener());
        }
    }

    private void startScanActivity() {
        Logs.d(TAG, "startScanActivity() --->");
        Intent intent = new Intent();
        intent.setClass(getContext(), com.dradaria.scale.ui.DeviceListActivity.class);
        getActivity().startActivityFromFragment(DeviceFragment.this, intent, 2001);
    }

    private boolean shouldShowAddDeviceView() {
        // The add-device panel shows when no one is signed in, or when signed in but no watch is
        // bound.
        return !isAccountSigned() || mWatchManager.noBindWatchInSp();
    }

    private boolean isAccountSigned() {
        // Assumes the login LiveData already holds a LoginData value.
        return ((UserCenterMgr.LoginData) UserCenterMgr.get().getLoginUserLiveData().getValue()).isUserLogined();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logs.d(TAG, "onHiddenChanged --->");
        // Becoming visible refreshes the view; becoming hidden does nothing further.
        refreshDeviceInfoView(hidden);
    }

    private void refreshDeviceInfoView(boolean hidden) {
        // Runs only while visible: restores the bottom navigation and the custom action bar view,
        // then picks the add-device panel or the device view.
        if (!hidden) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                Log.d(TAG, "showActionbarCustomView(View.VISIBLE)--->");
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.setBottomRadioGroupVisibility(View.VISIBLE);
                mainActivity.showActionbarCustomView(View.VISIBLE);
            }
            if (shouldShowAddDeviceView()) {
                Logs.d(TAG, "showAddDeviceView()");
                mMainViewModel.setActionBarVisibility(getActivity(), false);
                View view = getView();
                if (view != null) {
                    showAddDeviceView(view);
                }
            } else {
                Logs.d(TAG, "showDeviceView()");
                showDeviceInfo();
            }
        }
    }

    /**
     * Called with a request code after a permission request; for 4001 it rechecks the three call
     * permissions and enables the call switch only if none is denied. Other codes are ignored.
     */
    public void onRequestPermissionResult(int requestCode) {
        if (requestCode == 4001) {
            String[] permissions = new String[] {
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
            List<String> deniedPermission = PermissionUtils.checkMorePermissions(getActivity(), permissions);
            if (null == deniedPermission || deniedPermission.size() == 0) {
                if (mCallNotifyPreference != null) {
                    mCallNotifyPreference.setChecked(true);
                    handleIncomingCallContrlStatus(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.d(TAG, "DeviceFragment.onActivityResult()--->");
        // Every result goes to the view model first, whatever the request code.
        mMainViewModel.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // Request code 2002 with RESULT_OK reads the qr_scan_result extra; an empty value
            // shows a toast, a non-empty one starts a BLE connection by QR code.
            String qrValue = data.getStringExtra("qr_scan_result");
            if (TextUtils.isEmpty(qrValue)) {
                Utils.showToast(getContext(), R.string.no_qr_value);
            } else {
                mMainViewModel.connectBleDeviceByQrCode(qrValue);
                Utils.showToast(getContext(), R.string.scan_qr_success);
            }
        }

        if (5005 == requestCode) {
            Logs.d(TAG, "onActivityResult() --> requestCode == 5005");
            // Request code 5005 is handled regardless of resultCode because the overlay permission
            // is read directly; below M canDrawOverlays is not consulted and the switch is turned
            // on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !android.provider.Settings.canDrawOverlays(SportsApplication.sAppContext)) {
                // SYSTEM_ALERT_WINDOW permission not granted
                Toast.makeText(SportsApplication.sAppContext, "授权失败,查找手机无法正常使用", Toast.LENGTH_SHORT).show();
            } else {
                if (null != mFindPhonePreference) {
                    mFindPhonePreference.setChecked(true);
                    mWatchManager.setFindPhone(true, 60);
                }
            }
        }

        // A successful result for 2001, the code startScanActivity uses, hides the add-device
        // panel.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            showDeviceInfo();
        }
    }

    private void showDeviceInfo() {
        // Shows the action bar and hides the add-device panel if it was inflated.
        mMainViewModel.setActionBarVisibility(getActivity(), true);
        if (mAddDeviceGroup != null) {
            mAddDeviceGroup.setVisibility(View.GONE);
        }
    }

    private void observeBattery() {
        mWatchManager.getCurWatch().observeBattery(this, new WatchManager.BaseDataObserver<String>() {
            @Override
            public void onChanged(String s) {
                super.onChanged(s);
                Log.d(TAG, "observeBattery onChanged s = " + s);
                // Empty battery strings are ignored so the last shown level stays; for example
                // "80" is formatted into R.string.battery_level.
                if (!TextUtils.isEmpty(s)) {
                    if (mCurrentDevice != null) {
                        mCurrentDevice.setText(R.id.battery_status, getString(R.string.battery_level, s));
                    }
                }
            }
        });
    }

    /**
     * Stores the choice, tells the watch, then starts or stops the music service on the phone.
     */
    private void handleMusicContrlStatus(boolean isChecked) {
        SharedPreferencesManager.putBoolean(KEY_MUSIC_CONTROL, isChecked);
        if (mWatchManager != null) {
            mWatchManager.setMusicControl(isChecked);
        }
        Utils.toggleMusicService(SportsApplication.sAppContext, isChecked);
    }

    private void handleIncomingCallContrlStatus(boolean isChecked) {
        // Enabling starts MainService as a foreground service. Disabling stops it only when the
        // stored weather forecast switch is false, so the service keeps running while that setting
        // is on.
        if (isChecked) {
            SportsApplication.sAppContext.startForegroundService(
                    new Intent(SportsApplication.sAppContext, MainService.class));
        } else {
            boolean isOpen = SharedPreferencesManager.getBoolean("preference_weather_forecast_switch",
                    false);
            if (!isOpen) {
                SportsApplication.sAppContext.stopService(
                        new Intent(SportsApplication.sAppContext, MainService.class));
            }
        }
        // The state is stored last, after the service has been started or stopped.
        SharedPreferencesManager.putBoolean(KEY_CALL_NOTIFICATION, isChecked);
    }

    private static SparseArray<Object> handlerEventMap(int eventType, Object object) {
        SparseArray<Object> dataMap = new SparseArray<>();
        dataMap.put(eventType, object);
        return dataMap;
    }
}
