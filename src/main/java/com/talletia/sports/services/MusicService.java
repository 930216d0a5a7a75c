/*
 * Bridges phone media playback and notifications to a connected watch. As a notification listener
 * it filters posted notifications by the user's preferences and forwards them as message alerts on
 * a TaskScheduler task. As a RemoteController listener it builds mCurMusicInfo from metadata, then
 * patches its play state and volume from later callbacks and volume broadcasts. Every music change
 * goes through sendInfo, which queues one MSG_SEND_INFO on the private HandlerThread, and the
 * handler reads mCurMusicInfo when the message runs. No music info goes out until the first
 * metadata update has created mCurMusicInfo.
 */
package com.talletia.sports.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.GTDeviceFunProxy;
import com.talletia.sports.ble.touchelx.longConmand.MessageAlert;
import com.talletia.sports.ble.touchelx.longConmand.MusicInfo;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.WatchManager;

import java.util.Set;

public class MusicService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {
    public static final String TAG = "MusicService";
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String PACKAGE_NAME_WECHAT = "com.tencent.mm";
    private static final String PACKAGE_NAME_WEWORK = "com.tencent.wework";
    private static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_NAME_WEIBO = "com.sina.weibo";

    private RemoteController mRemoteController;
    private HandlerThread mThread;
    private Handler mHandler;

    /**
     * The only message the worker handler acts on; sendInfo keeps at most one of it queued.
     */
    private final int MSG_SEND_INFO = 1;
    /**
     * Delay in milliseconds for volume-driven sends, so volume broadcasts arriving within 50 ms of
     * each other collapse into one send of the latest level.
     */
    private final int VOLUME_DELAY_TIME = 50;

    /**
     * Last RemoteControlClient play state seen; it starts at 0, so the first differing state
     * always counts as a change.
     */
    private int mPlayState = 0;
    private AudioManager audioManager;
    /**
     * Null until onClientMetadataUpdate runs; play state and volume changes that arrive while it
     * is null are not sent.
     */
    private MusicInfo mCurMusicInfo = null;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerRemoteController();
        registerBroadcast();
        mThread = new HandlerThread(TAG);
        mThread.start();
        // The handler is bound to the worker thread's looper, so sends to the watch run off the
        // main thread. The info is sent only when Utils.isMusicCtrlOn() returns true at that
        // moment; otherwise the queued message is consumed and nothing goes out.
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND_INFO) {
                    Log.d(TAG, "handleMessage sendMusicInfo");
                    if (Utils.isMusicCtrlOn()) {
                        GTDeviceFunProxy.sendMusicInfo(mCurMusicInfo);
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logs.d(TAG, "onListenerConnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        WatchManager watchManager = WatchManager.get();
        // Notifications that arrive with no watch connected are only logged and are not kept for
        // later.
        if (watchManager.isWatchConnected()) {
            // The package is lowercased here, so sendMessage, its switch and shouldSendMessage all
            // compare lowercase names.
            String packageName = sbn.getPackageName().toLowerCase();
            Notification nf = sbn.getNotification();
            Bundle sendData = nf.extras;
            Logs.d(TAG, "onNotificationPosted");
            // String.valueOf turns a missing title or text into the literal "null", which isEmpty
            // treats as empty.
            String title = String.valueOf(sendData.getCharSequence(Notification.EXTRA_TITLE));
            String content = String.valueOf(sendData.getCharSequence(Notification.EXTRA_TEXT));
            StringBuilder builder = new StringBuilder();
            builder.append(" title = ").append(title).append(" content = ").append(content)
                    .append(" notification id = ").append(sbn.getId())
                    .append(" package = ").append(sbn.getPackageName());
            // When both parts are present they are sent as title, newline, content. When only
            // content is present, it is sent alone. A title without content, or neither part,
            // sends nothing. The two conditions exclude each other, so each notification causes at
            // most one send.
            if (!isEmpty(title) && !isEmpty(content)) {
                sendMessageToWatch(packageName, (title + '\n' + content));
            }
            if (isEmpty(title) && !isEmpty(content)) {
                sendMessageToWatch(packageName, content);
            }
            Logs.d(TAG, "onNotificationPosted  " + builder.toString());
        } else {
            Logs.d(TAG, "onNotificationPosted no connected watch");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    /**
     * Empty means null, zero length or the text "null" in any case, which also catches the "null"
     * results of String.valueOf and the metadata defaults.
     */
    public boolean isEmpty(String content) {
        return null == content || content.length() == 0 || "null".equalsIgnoreCase(content);
    }

    public void registerRemoteController() {
        // The service is both the context and the update listener, so metadata and playback
        // callbacks arrive on this class's methods.
        mRemoteController = new RemoteController(this, this);
        boolean registered = false;
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Any exception is swallowed and leaves registered false, so the artwork and
            // synchronization settings below are skipped.
            registered = audioManager.registerRemoteController(mRemoteController);
        } catch (Exception e) {

        }

        if (registered) {
            try {
                // Requests artwork at 100 by 100 and position synchronization checks; an
                // IllegalArgumentException here is only printed, and the controller stays
                // registered.
                mRemoteController.setArtworkConfiguration(100, 100);
                mRemoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Quitting the worker thread first drops any pending MSG_SEND_INFO before the controller
        // and receiver are released.
        mThread.quit();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterRemoteController(mRemoteController);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        Log.d(TAG, "onClientPlaybackStateUpdate state = " + state);
        handlePlaybackStateUpdate(state);
    }

    /**
     * Both playback callback forms go to handlePlaybackStateUpdate. This longer form only logs the
     * position and speed.
     */
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        Log.d(TAG, "onClientPlaybackStateUpdate state = " + state + ",currentPosMs = " + currentPosMs);
        handlePlaybackStateUpdate(state);
    }

    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    /**
     * A repeated state returns early, so only real changes trigger a send. The state is recorded
     * even when no metadata exists yet, so the next metadata update starts with the right play
     * flag.
     */
    private void handlePlaybackStateUpdate(int state) {
        if (mPlayState != state) {
            mPlayState = state;
        } else {
            return;
        }
        if (mCurMusicInfo != null) {
            // The watch flag is 1 only for PLAYSTATE_PLAYING; paused, stopped, buffering and every
            // other state become 0.
            int playState = (mPlayState == RemoteControlClient.PLAYSTATE_PLAYING) ? 1 : 0;
            mCurMusicInfo.setPlaybackState(playState);
            sendInfo(0);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Missing text fields default to the text "null" and are passed on as written; a missing
        // duration defaults to -1.
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");
        String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null");
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1);
        Log.d(TAG, "onClientMetadataUpdate artist:" + artist + "album:" + album + "title:" + title + "duration:" + duration);
        int playState = (mPlayState == RemoteControlClient.PLAYSTATE_PLAYING) ? 1 : 0;
        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Converts milliseconds to whole seconds by integer division: 215000 becomes 215, and the
        // -1 default becomes 0.
        int mDuration = (int) (duration / 1000);
        // Each metadata update replaces mCurMusicInfo with a new object that carries the current
        // play flag and the music stream's maximum and current volume. The second argument is
        // always 0. The label joins artist and title with a dash separator.
        mCurMusicInfo = new MusicInfo(playState, 0, mDuration, artist + "——" + title, maxVol, curVol);
        Log.d(TAG, "onClientMetadataUpdate playState:" + playState + ", maxVol = " + maxVol + ", curVol = " + curVol);
        sendInfo(0);
    }

    /**
     * Cancels any queued send before queuing a new one, so several updates within the delay
     * produce one send of the latest mCurMusicInfo.
     */
    private void sendInfo(int delay) {
        if (mHandler.hasMessages(MSG_SEND_INFO)) {
            mHandler.removeMessages(MSG_SEND_INFO);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SEND_INFO), delay);
    }

    /**
     * The volume broadcast is not filtered by stream, so the music stream level is read again on
     * each broadcast. The cached info is updated in place before a delayed send.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_VOLUME_CHANGED.equals(action)) {
                int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.d(TAG, "BroadcastReceiver currVolume = " + currVolume);
                if (mCurMusicInfo != null) {
                    mCurMusicInfo.setCurVol(currVolume);
                    sendInfo(VOLUME_DELAY_TIME);
                }
            }
        }
    };

    private void sendMessageToWatch(final String packageName, final String info) {
        // Filtering and sending run on a TaskScheduler task, away from the notification callback.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                sendMessage(packageName, info);
            }
        });
    }

    /**
     * Checks run in a fixed order. A calendar package with calendar alerts enabled is sent as type
     * 12 at once and ignores the other switches. Next, the screen-off-only switch suppresses
     * everything while the screen is on. Last, the master notify switch and the per-package allow
     * list must both pass. Every switch defaults to false and the list to null when unset.
     */
    private void sendMessage(String packageName, String info) {

        final String PREFERENCE_NOTIFY_APP_LIST = "preference_notify_app_list";
        Set<String> packageList = SharedPreferencesManager.getStringSet(PREFERENCE_NOTIFY_APP_LIST, null);

        final String PREFERENCE_CALENDAR_NOTIFICATION = "preference_calendar_notification";
        boolean calendarNotificationEnable = SharedPreferencesManager.getBoolean(PREFERENCE_CALENDAR_NOTIFICATION, false);

        final String PREFERENCE_NOTIFY_SWITCH = "preference_notify_switch";
        boolean notifySwitch = SharedPreferencesManager.getBoolean(PREFERENCE_NOTIFY_SWITCH, false);

        final String PREFERENCE_OFF_SCREEN_NOTIFY_SWITCH = "preference_off_screen_notify_switch";
        boolean screenOffNotifySwitch = SharedPreferencesManager.getBoolean(PREFERENCE_OFF_SCREEN_NOTIFY_SWITCH, false);

        Logs.d(TAG, "packageName = " + packageName + "  calendarNotificationEnable = " + calendarNotificationEnable);
        // Matches any package whose name contains "calendar", for example a name ending in
        // ".calendar".
        if (packageName.toLowerCase().contains("calendar") && calendarNotificationEnable) {
            MessageAlert alert = new MessageAlert(false,false,true,null,null,info);
            alert.setType(12);
            GTDeviceFunProxy.setMessageAlert(alert);
            return;
        }

        if (screenOffNotifySwitch && isScreenOn()) {
            Logs.d(TAG, "sendMessage screenOffOnly now screen is on");
            return;
        }

        if (notifySwitch) {
            if (shouldSendMessage(packageName, packageList)) {
                Logs.d(TAG, "do send message create messageAlert packageName = " + packageName + " message = " + info);
                MessageAlert alert = new MessageAlert(false,false,true,null,null,info);
                // PACKAGE_NAME_WEWORK and PACKAGE_NAME_WECHAT share type 3, PACKAGE_NAME_QQ gets
                // 4, PACKAGE_NAME_WEIBO gets 5, and every other package gets 1.
                switch (packageName) {
                    case PACKAGE_NAME_WEWORK:
                    case PACKAGE_NAME_WECHAT:
                        alert.setType(3);
                        break;
                    case PACKAGE_NAME_QQ:
                        alert.setType(4);
                        break;
                    case PACKAGE_NAME_WEIBO:
                        alert.setType(5);
                        break;
                    default:
                        alert.setType(1);
                        break;
                }
                GTDeviceFunProxy.setMessageAlert(alert);
            }
        }

    }

    /**
     * Returns true when the package is in the allow list. PACKAGE_NAME_WECHAT also passes when the
     * list holds only PACKAGE_NAME_WEWORK. A null list rejects every package.
     */
    private boolean shouldSendMessage(String packageName, Set<String> packageList){
        if (packageList != null && packageList.contains(packageName)){
            return true;
        }else if (PACKAGE_NAME_WECHAT.equalsIgnoreCase(packageName) && packageList != null && packageList.contains(PACKAGE_NAME_WEWORK)){
            return true;
        }
        return false;
    }

    /**
     * Without an application context the screen counts as off, so the screen-off-only switch then
     * lets messages through.
     */
    private boolean isScreenOn() {
        Context context = SportsApplication.sAppContext;
        if (context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isInteractive();
        } else {
            return false;
        }
    }

}
