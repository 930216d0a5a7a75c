/*
 * Lets the user pick which weekdays an alarm repeats on, using seven checkbox preferences. The
 * starting mask comes from the intent extra "daysOfweek", defaulting to 0, and is wrapped in
 * DaysOfWeek and handed to the base class's init. The checkboxes are then set from that mask. Each
 * click flips the matching day bit, re-encodes the mask and passes it to updateSaveButtonState.
 */
package com.talletia.sports.home.alarmsetting;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import androidx.annotation.Nullable;

import com.talletia.sports.R;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;
import com.talletia.sports.home.alarmsetting.utils.Logging;

import java.lang.ref.WeakReference;

public class CustomSetAlarmActivity extends BaseCustomSetAlarmActivity {
    /**
     * Keys run Sunday first, but DaysOfWeek indexes run Monday = 0 through Sunday = 6, so
     * positions are remapped when read.
     */
    private static final String[] KEYS = new String[] { "sunday", "monday", "tuesday",
            "wednesday", "thursday", "friday", "saturday" };
    private CustomSetAlarmActivity.MyPreferenceListener listener;

    private int days;
    private DaysOfWeek daysOfWeek;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_setalarm_layout);
        addPreferencesFromResource(R.xml.custom_setalarm_prefs);
        listener = new CustomSetAlarmActivity.MyPreferenceListener(this);
        setSystemUiVisibility();
        days = getIntent().getIntExtra("daysOfweek", 0);
        daysOfWeek = new DaysOfWeek(days);
        Logging.d("intent  days :" + days);
        super.init(days, daysOfWeek);

        initPreferences();

    }

    /**
     * Maps key position to day index: i = 0 (Sunday) becomes 6, and i = 1 to 6 become i - 1, so
     * Monday is 0 and Saturday is 5. The default branch cannot be reached for i in 0 to 6.
     */
    private void initPreferences() {
        for (int i = 0; i < KEYS.length; i++) {
            // The preference XML must define a checkbox for every key in KEYS, or this lookup
            // returns null.
            CheckBoxPreference checkboxPref = (CheckBoxPreference) findPreference(KEYS[i]);
            int nDay;
            switch (i) {
                case 0: {
                    nDay = 6;
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    nDay = i - 1;
                    break;
                }

                default:
                    nDay = 0;
                    break;
            }
            if (daysOfWeek.isSet(nDay)) {
                Logging.d("init +" + KEYS[i] + " checked");
                checkboxPref.setChecked(true);
            } else {
                checkboxPref.setChecked(false);
            }
            checkboxPref.setOnPreferenceClickListener(listener);
        }
    }

    @Override public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The preference has already toggled itself when this runs, so isChecked holds the new state.
     * The final else handles "sunday" and any other key as day 6.
     */
    private void onPreferenceClick(Preference preference) {
        boolean checked = ((CheckBoxPreference) preference).isChecked();
        String key = preference.getKey();

        if ("monday".equals(key)) {
            daysOfWeek.set(0, checked);
        } else if ("tuesday".equals(key)) {
            daysOfWeek.set(1, checked);
        } else if ("wednesday".equals(key)) {
            daysOfWeek.set(2, checked);
        } else if ("thursday".equals(key)) {
            daysOfWeek.set(3, checked);
        } else if ("friday".equals(key)) {
            daysOfWeek.set(4, checked);
        } else if ("saturday".equals(key)) {
            daysOfWeek.set(5, checked);
        } else {
            daysOfWeek.set(6, checked);
        }
        days = daysOfWeek.getCoded();
        super.updateSaveButtonState(days);
    }

    /**
     * The activity is held only weakly. A click arriving after the activity is gone is dropped,
     * but still returns true as handled.
     */
    static class MyPreferenceListener
            implements Preference.OnPreferenceClickListener {
        private final WeakReference<CustomSetAlarmActivity> ref;

        MyPreferenceListener(CustomSetAlarmActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override public boolean onPreferenceClick(Preference preference) {
            CustomSetAlarmActivity activity = ref.get();
            if (activity != null) {
                activity.onPreferenceClick(preference);
            }
            return true;
        }
    }
}
