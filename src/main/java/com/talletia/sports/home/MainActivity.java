/*
 * Hosts three home tabs in one container and switches between them from the bottom RadioGroup.
 * Each tab is created only when first shown and is tagged with its index, so that onCreate can
 * pick up the fragments restored after recreation instead of adding duplicates. Every activity
 * result goes to MainViewModel, and a successful login result also starts the user-info guide. A
 * permission result with code 4001 is passed to the device tab. MessageTracker is told the home
 * screen exists from onCreate until onDestroy.
 */
package com.talletia.sports.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.sports.R;
import com.talletia.sports.guide.GuideForUserInfoSettingsActivity;
import com.talletia.sports.home.sport.SportFragment;
import com.talletia.sports.home.viewmodel.MainViewModel;
import com.talletia.sports.login.LoginHomeActivity;

import message.MessageTracker;

/**
 * The launcher activity: the home tabs (device, sport, user) under a bottom button bar.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i links TAB_IDS[i], mTabs[i], the fragment tag String.valueOf(i) and the matching
     * branch in newTab, so all four must stay in the same order.
     */
    private static final int[] TAB_IDS = {R.id.tab_device, R.id.tab_sport, R.id.tab_user};
    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private static final int REQUEST_LOGIN_HOME = 1001;
    private RadioGroup mBottomRadioGroup;
    private MainViewModel mMainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // NewInstanceFactory creates MainViewModel through its no-argument constructor.
        mMainViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MainViewModel.class);
        mBottomRadioGroup = findViewById(R.id.bottom_radio_group);
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Recovers the fragments the framework restored under tags "0", "1" and "2"; without
            // this step a rotation would add a second copy of each tab.
            mTabs[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
        }
        mBottomRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        // Checking the device button runs showTab through the listener, so the first tab is
        // created and shown at start.
        mBottomRadioGroup.check(R.id.tab_device);
        MessageTracker.setHomeShown(true);
    }

    @Override
    protected void onDestroy() {
        MessageTracker.setHomeShown(false);
        super.onDestroy();
    }

    /**
     * An index outside 0 to 2 gives null, and showTab then skips that slot.
     */
    private Fragment newTab(int index) {
        if (index == 0) {
            return new DeviceFragment();
        }
        if (index == 1) {
            return new SportFragment();
        }
        if (index == 2) {
            return new UserFragment();
        }
        return null;
    }

    /**
     * The account entry (LoginHomeActivity); a signed-in result goes on to the user-info guide
     * with the returned USER_* extras.
     */
    public void gotoLoginHomeActivity() {
        startActivityForResult(new Intent(this, LoginHomeActivity.class),
                REQUEST_LOGIN_HOME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view model receives every result, whatever its request code, before the login case
        // is checked.
        mMainViewModel.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_HOME && resultCode == RESULT_OK && data != null) {
            // All extras of the login result are copied unchanged into the guide's intent.
            startActivity(new Intent(this, GuideForUserInfoSettingsActivity.class)
                    .putExtras(data));
        }
    }

    /**
     * The call-notification switch asks for its permissions with request 4001 from the device tab.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded only when the device tab exists and is attached; otherwise it is
        // dropped.
        if (requestCode == 4001 && mTabs[0] instanceof DeviceFragment && mTabs[0].isAdded()) {
            ((DeviceFragment) mTabs[0]).onRequestPermissionResult(requestCode);
        }
    }

    private void showTab(int checkedId) {
        // In one transaction, the checked tab is created on first use, then the checked tab is
        // shown and every other existing tab is hidden.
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
        // commitNow applies the transaction synchronously, so the new tab is in place when the
        // listener returns.
        transaction.commitNow();
    }

    public void showActionbarCustomView(int visibility) {
        ActionBar actionBar = getSupportActionBar();
        // Does nothing when there is no action bar or no custom view.
        if (actionBar != null && actionBar.getCustomView() != null) {
            actionBar.getCustomView().setVisibility(visibility);
        }
    }

    public void setBottomRadioGroupVisibility(int visibility) {
        mBottomRadioGroup.setVisibility(visibility);
    }
}
