package navigation;

import android.app.Activity;
import android.app.AlertDialog;

import a8.PreferenceStore;

import cn.dradaria.health.R;

/**
 * The privacy-policy gate: whether the user has accepted the policy, and the request that asks.
 */
public class PolicyGate {
    private static final String KEY_POLICY_ACCEPTED = "privacy_policy_accepted";

    public static boolean isPolicyAccepted() {
        return PreferenceStore.getBoolean(KEY_POLICY_ACCEPTED, false);
    }

    /**
     * Shows the policy; accepting it is kept, so the user is asked only until then.
     */
    public static void requestPolicy(Activity activity, PolicyListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.nubia_privacy_policy)
                .setMessage(R.string.privacy_policy_request)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_accept, (dialog, which) -> {
                    PreferenceStore.putBoolean(KEY_POLICY_ACCEPTED, true);
                    listener.onAccepted();
                })
                .setNegativeButton(R.string.privacy_policy_reject,
                        (dialog, which) -> listener.onRejected())
                .show();
    }
}
