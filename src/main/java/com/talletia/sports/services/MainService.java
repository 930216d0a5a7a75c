/*
 * Runs as a started foreground service that passes phone call events to GTDeviceFunProxy and
 * repeats a weather fetch through WeatherOperator every 30 minutes while the weather switch is on.
 * The caller's name is looked up in contacts in the background, so it reaches GTDeviceFunProxy
 * from onQueryComplete rather than from the call-state callback. onCreate registers the call
 * listener and builds the query handler, onStartCommand starts the notification, the weather loop
 * and the sync workers, and onDestroy removes the listener and stops the loop.
 */
package com.talletia.sports.services;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceFunProxy;
import com.talletia.sports.ble.touchelx.shortConmand.WeatherControl;
import com.talletia.sports.home.weather.WeatherOperator;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.operator.ControlPhoneOperator;
import com.talletia.sports.works.BackgroundSyncWorker;
import com.talletia.sports.works.WeeklySyncWorker;

public class MainService extends BaseForegroundService {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so the weather loop runs every 30 minutes.
     */
    private static final int UPDATE_WEATHER_INTERVAL = 30 * 60 * 1000;
    /**
     * Stored in arg1, not what, because handleMessage switches on arg1.
     */
    private static final int UPDATE_WEATHER_MESSAGE = 2;

    private TelephonyManager mTelephonyManager;
    private WeatherOperator mWeatherOperator = new WeatherOperator();

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service, which for a service is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case UPDATE_WEATHER_MESSAGE:
                    // Each tick fetches weather only when the forecast switch is on, a watch is
                    // connected and commands can be sent; otherwise this round is skipped.
                    if (SharedPreferencesManager.getBoolean("preference_weather_forecast_switch", false)
                            && WatchManager.get().isWatchConnected()
                            && CmdTransmissionController.canSendCmd()) {
                        mWeatherOperator.startGetWeatherData();
                        Log.d(TAG, "UPDATE_WEATHER_MESSAGE");
                    }
                    // Rescheduled whatever the checks gave, so the loop keeps going until
                    // onDestroy removes the pending message.
                    updateWeatherMessage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * obtainMessage leaves what at 0; arg1 carries the type that handleMessage tests.
     */
    private void updateWeatherMessage() {
        Message message = mHandler.obtainMessage();
        message.arg1 = UPDATE_WEATHER_MESSAGE;
        mHandler.sendMessageDelayed(message, UPDATE_WEATHER_INTERVAL);
    }

    /**
     * Created in onCreate; sendCallNotification stores the incoming number in it before each
     * query.
     */
    private QueryContactHandler mQueryHandler;

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logs.d(TAG, "onCallStateChanged  state = " + state + "  callNumber = " + incomingNumber);
            Logs.d(TAG, "onCallStateChanged  KEY_CALL_NOTIFICATION = " + SharedPreferencesManager.getBoolean("preference_call_notification", false));
            switch (state) {
                // Idle follows both a hang-up and an unanswered call, so both proxy calls run in
                // either case.
                case TelephonyManager.CALL_STATE_IDLE:
                    //挂断电话
                    GTDeviceFunProxy.hangUpCalling();
                    ControlPhoneOperator.resetRingerMode();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //接听
                    GTDeviceFunProxy.answerCalling();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电
                    if (SharedPreferencesManager.getBoolean("preference_call_notification", false)) {
                        sendCallNotification(incomingNumber);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Passed to startQuery and checked in onQueryComplete to pick out this query's result.
     */
    private static final int TOKEN_CONTACT_NAME = 1;

    private void sendCallNotification(String incomingNumber) {
        // Column order matters: onQueryComplete reads the name at index 1 and the number at index
        // 2.
        String[] projection = new String[]{
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER,
        };
        // Stored before the query so onQueryComplete can fall back to the raw number; a second
        // call arriving before the first result replaces it.
        mQueryHandler.setNumber(incomingNumber);
        try {
            // The number is URI-encoded and appended to the phone-lookup filter URI, which matches
            // contacts by phone number.
            Uri uri2 = android.net.Uri.withAppendedPath(
                    android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    android.net.Uri.encode(incomingNumber));

            mQueryHandler.startQuery(TOKEN_CONTACT_NAME, null, uri2, projection,
                    null, null, null);
        } catch (Exception e) {
            Log.e("AppSports", "Error : ", e);
            // If the first query throws, the same lookup is retried on the older Contacts.Phones
            // filter URL; a failure there is only logged, and no notification is sent.
            try {
                @SuppressWarnings("deprecation")
                Uri uri2 = Uri.withAppendedPath(
                        Contacts.Phones.CONTENT_FILTER_URL, Uri
                                .encode(incomingNumber));
                mQueryHandler.startQuery(TOKEN_CONTACT_NAME, null, uri2,
                        projection, null, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("AppSports", "Error : ", ex);
            }
        }
    }

    /**
     * Static, so it holds no reference to the service; AsyncQueryHandler delivers results on the
     * thread that created it, here the main thread through onCreate.
     */
    static class QueryContactHandler extends AsyncQueryHandler {
        @Nullable
        private String mNumber;

        public void setNumber(String number) {
            mNumber = number;
        }

        public QueryContactHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            Logs.d(TAG, "onQueryComplete token = " + token);
            if (cursor == null) {
                return;
            }
            if (TOKEN_CONTACT_NAME == token) {
                // With a match, the first row's display name and number are sent; with none, the
                // stored number is sent with a null name, and nothing is sent if no number was
                // stored.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String name = cursor.getString(1);
                    String numStr = cursor.getString(2);
                    GTDeviceFunProxy.setCallingNotification(numStr, name);
                } else {
                    if (null != mNumber) {
                        GTDeviceFunProxy.setCallingNotification(mNumber, null);
                    }
                }
            }
            // Every non-null cursor is closed here, whatever the token or row count.
            cursor.close();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            Logs.d(TAG, "onCreate   mTelephonyManager LISTEN_CALL_STATE");
            // Data activity is requested too, but only onCallStateChanged is overridden, so only
            // call states have any effect.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE
                    | PhoneStateListener.LISTEN_DATA_ACTIVITY);
        }
        mQueryHandler = new QueryContactHandler(getContentResolver());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.startNotification();
        Logs.d(TAG, "onStartCommand");
        //加载天气
        openWeatherControl();
        BackgroundSyncWorker.enqueueSyncWork();
        WeeklySyncWorker.enqueueSyncWork();
        // START_STICKY has the system recreate the service after it is killed and call this again
        // with a null intent, which does no harm here because intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.d(TAG, "onDestroy");
        if (mTelephonyManager != null) {
            Logs.d(TAG, "onDestroy   mTelephonyManager LISTEN_NONE");
            // LISTEN_NONE unregisters the listener, so no call events arrive after destruction.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // A null token removes every pending message and callback, which ends the weather loop.
        mHandler.removeCallbacksAndMessages(null);

    }


    private void openWeatherControl() {
        // The switch is read only when a start command arrives, so turning it on later starts no
        // loop until the next start command; each start with it on fetches at once and schedules
        // another loop message.
        if (SharedPreferencesManager.getBoolean("preference_weather_forecast_switch", false)) {
            // WeatherControl(true) is handed to GTDeviceFunProxy before the first fetch.
            WeatherControl weatherControl = new WeatherControl(true);
            GTDeviceFunProxy.setWeatherControl(weatherControl);
            mWeatherOperator.startGetWeatherData();
            updateWeatherMessage();
        }
    }


}
