package com.talletia.sports.home.alarmsetting;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;

import com.talletia.sports.R;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;

/**
 * The repeat-days screen's frame: the day list (R.id.list) over a save button that hands the coded
 * days back as "daysOfweek"; the button is enabled once the days differ from those given.
 */
public class BaseCustomSetAlarmActivity extends PreferenceActivity {
    private int mInitialDays;
    private int mDays;
    private View mSaveButton;

    protected void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    protected void init(int days, DaysOfWeek daysOfWeek) {
        mInitialDays = days;
        mDays = daysOfWeek.getCoded();
        mSaveButton = findViewById(R.id.save_button);
        mSaveButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("daysOfweek", mDays));
            finish();
        });
        updateSaveButtonState(mDays);
    }

    protected void updateSaveButtonState(int days) {
        mDays = days;
        mSaveButton.setEnabled(days != mInitialDays);
    }
}
