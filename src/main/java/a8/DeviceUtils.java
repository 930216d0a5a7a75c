package a8;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.watch.sync.WatchDataSyncController;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;

import com.talbeto.sdk.TGSportType;
import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Utils;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import utils.NetworkUtils;

/**
 * Device and build helpers: toasts, units, formats, resources, system state, and what this build
 * offers.
 */
public class DeviceUtils {

    // What this build offers: the domestic, non-brand flavor with account, sharing and statistics.
    public static boolean flavorAreaInternational() {
        return false;
    }

    public static boolean isAbroadRegion() {
        return flavorAreaInternational();
    }

    public static boolean isBrandVariant() {
        return Utils.flavorNubia();
    }

    public static boolean isAccountEnabled() {
        return true;
    }

    public static boolean isShareSupported() {
        return true;
    }

    public static boolean isShareEnabled() {
        return isShareSupported();
    }

    public static boolean isStatisticsEnabled() {
        return true;
    }

    public static boolean isTrackingEnabled() {
        return isStatisticsEnabled();
    }

    public static boolean isHideDeviceInfo() {
        return false;
    }

    public static boolean shouldHideUserInfo() {
        return false;
    }

    /** The web pages keep their own colours; the system does not darken them. */
    public static boolean shouldDisableForceDark(Context context) {
        return true;
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNotConnectedToast() {
        showToast(SportsApplication.appContext, R.string.watch_not_connected);
    }

    public static void showDeviceNotConnected() {
        showNotConnectedToast();
    }

    public static void showDeviceBusyToast() {
        Utils.showWatchBusyToast();
    }

    /** dp to whole pixels, rounded; usable before the app has started (static fields). */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /** With the locale's grouping: 12345 gives "12,345". */
    public static String formatNumber(long number) {
        return NumberFormat.getInstance().format(number);
    }

    /** Date and time of the last sync, or "not synced yet" for 0. */
    public static String formatSyncTime(Context context, long timeMillis) {
        if (timeMillis <= 0) {
            return context.getString(R.string.not_synced_yet);
        }
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public static String formatTime(Context context, long timeMillis) {
        return formatSyncTime(context, timeMillis);
    }

    /** The system's 12/24-hour setting; 24-hour unless it is set to 12. */
    public static boolean is24HourFormat(ContentResolver resolver) {
        return !"12".equals(Settings.System.getString(resolver, Settings.System.TIME_12_24));
    }

    public static boolean isChineseLocale(Context context) {
        return Locale.CHINESE.getLanguage().equals(
                context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static List<String> getStringList(Resources res, int arrayId) {
        return Arrays.asList(res.getStringArray(arrayId));
    }

    public static List<String> getStringArray(Resources res, int arrayId) {
        return getStringList(res, arrayId);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** The image file as a Drawable, or null when it is missing or unreadable. */
    public static Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }

    public static int getSportIconRes(int sportType) {
        switch (sportType) {
            case TGSportType.OUTDOOR_RUN:
            case TGSportType.INDOOR_RUN:
                return R.drawable.sport_icon_run;
            case TGSportType.OUTDOOR_WALK:
            case TGSportType.INDOOR_WALK:
            case TGSportType.HIKING:
                return R.drawable.sport_icon_walk;
            case TGSportType.OUTDOOR_CYCLING:
            case TGSportType.SPINNING:
                return R.drawable.sport_icon_cycling;
            default:
                return R.drawable.sport_icon_other;
        }
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(SportsApplication.appContext);
    }

    /** Location is on (needed to scan for Bluetooth devices). */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the watch data sync is running. */
    public static boolean isSyncing() {
        return WatchDataSyncController.getInstance().isSyncing();
    }

    /** Cancels the running watch data sync. */
    public static void stopSync() {
        WatchDataSyncController.getInstance().cancelSync(false);
    }

    /** Whether the watch is taken by the data sync or a firmware update. */
    public static boolean isDeviceBusy() {
        return isSyncing() || CmdTransmissionController.isFotaRunning();
    }

    /** Whether a sync asked from outside the app is to be skipped: no command can go to the watch. */
    public static boolean shouldSkipSync() {
        return !CmdTransmissionController.canSendCmd();
    }
}
