/*
 * Gives subclasses one call that puts the service in the foreground under a low-importance,
 * ongoing notification titled with the app name.
 */
package com.talletia.sports.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;

import com.talletia.sports.R;

/**
 * A service that runs in the foreground, under one ongoing notification of the app.
 */
public abstract class BaseForegroundService extends Service {
    protected static final String TAG = "ForegroundService";
    private static final String CHANNEL_ID = "sports_service";
    private static final int NOTIFICATION_ID = 1001;

    protected void startNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists does not change its importance, so calling this
        // on every start is allowed.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .setOngoing(true)
                .build();
        // Every subclass uses the same id 1001, so they share one notification slot.
        startForeground(NOTIFICATION_ID, notification);
    }
}
