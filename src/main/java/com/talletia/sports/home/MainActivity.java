package com.talletia.sports.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.sports.R;

/**
 * The launcher activity: the home tabs (device, sport, user) under a bottom button bar.
 */
public class MainActivity extends AppCompatActivity {
    private static final int[] TAB_IDS = {R.id.tab_device, R.id.tab_sport, R.id.tab_user};
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private RadioGroup mBottomRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBottomRadioGroup = findViewById(R.id.bottom_radio_group);
        mBottomRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        mBottomRadioGroup.check(R.id.tab_device);
    }

    private Fragment newTab(int index) {
        return null;
    }

    private void showTab(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId && mTabs[i] == null) {
                mTabs[i] = newTab(i);
                if (mTabs[i] != null) {
                    transaction.add(R.id.main_container, mTabs[i], String.valueOf(i));
                }
            }
            if (mTabs[i] != null) {
                if (TAB_IDS[i] == checkedId) {
                    transaction.show(mTabs[i]);
                } else {
                    transaction.hide(mTabs[i]);
                }
            }
        }
        transaction.commitNow();
    }

    public void showActionbarCustomView(int visibility) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.getCustomView() != null) {
            actionBar.getCustomView().setVisibility(visibility);
        }
    }

    public void setBottomRadioGroupVisibility(int visibility) {
        mBottomRadioGroup.setVisibility(visibility);
    }
}
