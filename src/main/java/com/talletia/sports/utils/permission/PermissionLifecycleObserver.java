/*
 * Requests runtime permissions each time its lifecycle owner resumes, and explains them after a
 * permanent refusal. On ON_RESUME it finds the Activity from the owner, asks PermissionUtils which
 * permissions are missing, and requests those under mRequestCode unless its explanation dialog is
 * showing. The host must forward its permission results to onRequestPermissionsResult, which
 * builds a callback bound to the activity. When the user has refused with don't-ask-again, that
 * callback shows a non-cancelable dialog that either opens app settings or finishes the activity.
 * ON_DESTROY dismisses the dialog.
 */
package com.talletia.sports.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;

import java.util.List;

class PermissionLifecycleObserver implements LifecycleObserver {
    private static final String TAG = "AppSports";

    /**
     * Never changed in the code shown, so every observer derives the same request code from it.
     */
    private static int REQUEST_CODE = 3000;

    private final String[] mPermissions;
    private final int mRequestCode;

    @Nullable
    private PermissionUtils.PermissionCheckCallBack mCheckCallBack;

    @Nullable
    private AlertDialog mPermissionDialog;


    PermissionLifecycleObserver(String... permissions) {
        mPermissions = permissions;
        // (3000 + 1) & 0xff = 3001 - 11*256 = 185, keeping the code in the range 0-255.
        mRequestCode = (REQUEST_CODE + 1) & 0xff;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Logs.w(TAG, "owner " + owner);
        Activity activity = null;
        // A Fragment not yet attached returns null from getActivity(), and then no check runs on
        // this resume.
        if (owner instanceof Activity) {
            activity = (Activity) owner;
        } else if (owner instanceof Fragment) {
            activity = ((Fragment) owner).getActivity();
        }

        if (activity != null) {
            checkAndRequestPermissions(activity, mPermissions);
        }
    }

    /**
     * Returns false only when activity is null and true otherwise, whether or not a request was
     * sent, so the result does not mean the permissions are granted.
     */
    boolean checkAndRequestPermissions(Activity activity, String[] permissions) {
        if (activity == null) {
            Log.w(TAG, "warming : no activity ");
            return false;
        }

        List<String> noGrantedPermissions = PermissionUtils.checkMorePermissions(activity, permissions);

        if (noGrantedPermissions != null && noGrantedPermissions.size() > 0) {
            Logs.d(TAG, "noGrantedPermissions.size > 0");
            // The request is skipped while the explanation dialog is showing, so the system prompt
            // and the dialog do not both ask at once.
            if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                Logs.d(TAG, "mPermissionDialog.isShowing()");
                return true;
            }
            PermissionUtils.requestMorePermissions(activity, noGrantedPermissions, mRequestCode);
        }

        return true;
    }

    /**
     * The callback for permission checking result.
     * @param activity The activity on which the permission checked.
     */
    private void initPermissionCheckCallBack(final Activity activity) {
        // Built once and keeps the activity given on the first result; plain refusals are only
        // logged and no dialog appears for them.
        mCheckCallBack = new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                Logs.d(TAG, "mibdu:onUserHasAlreadyTurnedDown");
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                Logs.d(TAG, "mibdu:onUserHasAlreadyTurnedDownAndDontAsk");
                // Passing true makes a tap on the refusal button finish the activity.
                checkPermissionsDialog(activity, permission,true);
            }
        };
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity that created it.
        dismissPermissionDialog();
    }

    /**
     * Jump to the setting activities.
     */
    private void goAppInfoSetting() {
        Context context = SportsApplication.sAppContext;
        PermissionUtils.toAppSetting(context);
    }

    /**
     * Dismiss the permission dialog.
     */
    private void dismissPermissionDialog() {
        if(mPermissionDialog != null) {
            if(mPermissionDialog.isShowing()) {
                mPermissionDialog.dismiss();
            }
            // Clearing the field makes the next refusal build a fresh dialog rather than reuse
            // this one.
            mPermissionDialog = null;
        }
    }

    /**
     * Get more permission tips dialog message.
     * @param ctx The context use to get string.
     * @param permission The permissions need to be checked.
     * @return Readable permission message.
     */
    private String noPermissionMessageTips(Context ctx, String[] permission) {
        StringBuilder sb = new StringBuilder();
        // Tips are joined with no separator, and permissions outside the four listed add nothing.
        // For example, [CAMERA, RECORD_AUDIO] yields only the camera tip, and the result is empty
        // if none match.
        for (String item : permission) {
            switch (item) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    sb.append(ctx.getString(R.string.storage_permission_tips));
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    sb.append(ctx.getString(R.string.location_permission_tips));
                    break;
                case Manifest.permission.CAMERA:
                    sb.append(ctx.getString(R.string.camera_permission_tips));
                    break;
                case Manifest.permission.READ_CONTACTS:
                    sb.append(ctx.getString(R.string.read_contacts_tips));
                    break;
                default:
                    sb.append("");
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Display dialog to request permissions the user turned down earlier.
     * @param context The Context, used to create dialog.
     * @param permissions The permissions which is turned down by the user earlier.
     * @param finishWhenRefuse whether finish the activity when user refuse this grantList.
     */
    private void checkPermissionsDialog(final Context context, String[] permissions, final boolean finishWhenRefuse) {
        String results = noPermissionMessageTips(context, permissions);

        // Built only when no dialog is held; the buttons and onDestroy clear it, so each refusal
        // after a dismissal gets a new dialog bound to the given context.
        if (mPermissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.permission_title);
            builder.setMessage(String.format(context.getString(R.string.permissions_tip), results));
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goAppInfoSetting();
                    dismissPermissionDialog();
                }
            });

            builder.setNegativeButton(context.getString(R.string.not_allow), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissPermissionDialog();
                    // The cast assumes the context is an Activity, which holds for the activity
                    // passed from initPermissionCheckCallBack.
                    if (finishWhenRefuse && context != null) {
                        ((Activity) context).finish();
                    }
                }
            });
            mPermissionDialog = builder.create();
        }
        // If the dialog is already showing, its message stays as it was and the tips computed here
        // are not applied.
        if(!mPermissionDialog.isShowing()) {
            mPermissionDialog.setMessage(String.format(context.getString(R.string.permissions_tip), results));
            mPermissionDialog.show();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The callback is created on the first result even when the request code does not match.
        if(mCheckCallBack == null) {
            initPermissionCheckCallBack(activity);
        }
        // Results for other request codes are ignored, so the host can forward all its results
        // here.
        if (mRequestCode == requestCode) {
            PermissionUtils.onRequestMorePermissionsResult(activity, permissions, mCheckCallBack);
        }
    }
}
