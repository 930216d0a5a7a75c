package com.talletia.sports.home.device;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.talletia.sports.R;

/**
 * App notifications to the watch: the switch, screen-off only and the apps whose notifications
 * MusicService passes on (the keys it reads).
 */
public class AppNotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_notification);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new AppNotificationFragment(), "AppNotificationFragment").commit();
        }
    }

    public static class AppNotificationFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.app_notification_prefs);
        }
    }
}
