package com.talletia.sports.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talletia.sports.R;
import com.talletia.sports.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions, sorts out the user's answer and opens the app's
 * settings page.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** Denied, but the system may still ask again. */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Denied with "don't ask again": only the settings page can grant them now. */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** The permissions of the list that are not granted; empty when all are. */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static void requestMorePermissions(Activity activity, List<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions,
            PermissionCheckCallBack callBack) {
        List<String> denied = checkMorePermissions(activity, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        boolean askAgain = false;
        for (String permission : denied) {
            askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        String[] deniedArray = denied.toArray(new String[0]);
        if (askAgain) {
            callBack.onUserHasAlreadyTurnedDown(deniedArray);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArray);
        }
    }

    /** Opens this app's page in the system settings. */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPermissionSettings(Context context) {
        toAppSetting(context);
    }

    /** The permissions' readable names, joined by ", ". */
    public static String getPermissionLabels(Context context, String[] permissions) {
        PackageManager pm = context.getPackageManager();
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            CharSequence label;
            try {
                label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                label = permission.substring(permission.lastIndexOf('.') + 1);
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(label);
        }
        return sb.toString();
    }

    /**
     * Tells a user in the abroad region what the permissions for binding a device are for; once
     * confirmed, "abroad_guide_setted" is stored and the guide is not shown again.
     */
    public static void showAbroadGuide(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.abroad_guide_title)
                .setMessage(R.string.abroad_guide_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        SharedPreferencesManager.putBoolean("abroad_guide_setted", true))
                .show();
    }
}
