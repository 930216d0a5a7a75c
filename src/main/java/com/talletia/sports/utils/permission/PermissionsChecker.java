/*
 * Registers a PermissionLifecycleObserver on the given lifecycle at construction and exposes its
 * checking, requesting and result forwarding. The lifecycle must belong to the Activity or
 * Fragment whose resumes should trigger requests.
 */
package com.talletia.sports.utils.permission;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.talletia.sports.SportsApplication;

public class PermissionsChecker {
    PermissionLifecycleObserver mPermissionObserver;
    public String[] mPermissions;

    public PermissionsChecker(Lifecycle lifecycle, String... permissions) {
        mPermissions = permissions;
        mPermissionObserver = new PermissionLifecycleObserver(mPermissions);
        lifecycle.addObserver(mPermissionObserver);
    }

    public boolean isPermissionsGranted(@Nullable String... permissions) {
        // Only an explicit null falls back to the constructor's permissions; a call with no
        // arguments passes an empty array instead.
        String[] p = permissions != null ? permissions : mPermissions;
        return PermissionUtils.checkMorePermissions(SportsApplication.sAppContext, p).isEmpty();
    }

    public boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        return mPermissionObserver.checkAndRequestPermissions(activity, permissions);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mPermissionObserver.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
