package com.talletia.sports.utils;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.http.CloudHosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;

import a8.DeviceUtils;
import okhttp3.OkHttpClient;

/**
 * App-wide helpers: toasts, files under the app's files directory, the shared HTTP client,
 * notification access and the music service, and the build flavor.
 */
public class Utils {
    private static final String MUSIC_SERVICE = "com.talletia.sports.services.MusicService";
    private static OkHttpClient sOkHttpClient;

    /** This build is not the brand flavor: users are identified by userId, not accountId. */
    public static boolean flavorNubia() {
        return false;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The watch cannot take a command now, e.g. while it syncs or updates. */
    public static void showWatchBusyToast() {
        showToast(SportsApplication.appContext, R.string.watch_busy_try_later);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = CloudHosts.apply(new OkHttpClient());
        }
        return sOkHttpClient;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Today's local midnight in epoch milliseconds. */
    public static long getStartDayMinTimeMillis() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static boolean isGPSOpen(Context context) {
        return DeviceUtils.isGpsEnabled(context);
    }

    /** Makes the file and its missing parent directories; true when the file then exists. */
    public static boolean checkFileExistingOrCreate(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Logs.e("Utils", "checkFileExistingOrCreate " + e);
            return false;
        }
    }

    /** Makes the directory basePath + dir if it is missing; true when it then exists. */
    public static boolean checkPath(String basePath, String dir, String child) {
        File directory = new File(basePath + dir);
        return directory.isDirectory() || directory.mkdirs();
    }

    /** A new empty file at path (an old one is replaced), or null when it cannot be made. */
    public static File createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return checkFileExistingOrCreate(file) ? file : null;
    }

    public static boolean saveAsPng(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logs.e("Utils", "saveAsPng " + e);
            return false;
        }
    }

    /** filesDir/cloudDial/<id>/preview.png */
    public static String getDialPreviewPath(String dialId) {
        return SportsApplication.appContext.getFilesDir().getPath() + "/cloudDial/" + dialId + "/preview.png";
    }

    /** True when the dial's resources were downloaded: filesDir/cloudDial/<id>/cfg_res.watch. */
    public static boolean dialResExists(String dialId) {
        return new File(SportsApplication.appContext.getFilesDir(), "cloudDial/" + dialId + "/cfg_res.watch").exists();
    }

    /** The bitmap turned as an EXIF orientation says: 6 is 90, 3 is 180 and 8 is 270 degrees. */
    public static Bitmap getRotateBitmap(Bitmap bitmap, int orientation) {
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Whether this app may read the notifications (its NotificationListenerService is enabled). */
    public static boolean notificationListenersEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean checkNotificationPolicyAccessGranted(Context context) {
        android.app.NotificationManager nm =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }

    public static void gotoNotificationAccessSetting(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
    }

    /**
     * True when the app may draw over other apps; otherwise opens that setting for request 5005
     * and returns false.
     */
    public static boolean checkFloatWindowPermission(Context context, Fragment fragment) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())), 5005);
        return false;
    }

    public static boolean isMusicCtrlOn() {
        return SharedPreferencesManager.getBoolean("preference_music_control", false);
    }

    /** Enables or disables the music listener service. */
    public static void toggleMusicService(Context context, boolean enable) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, MUSIC_SERVICE),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /** Disables and enables the listener service, so that the system binds it again. */
    public static void toggleMusicNotificationListenerService(Context context) {
        toggleMusicService(context, false);
        toggleMusicService(context, true);
    }

    /** Drops the bond with the device, which also ends its HID connection. */
    public static void disconnectHidOrUnPair(BluetoothDevice device) {
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Logs.e("Utils", "removeBond " + e);
        }
    }
}
