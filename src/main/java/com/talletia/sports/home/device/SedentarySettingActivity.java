/*
 * Activity that shows a SedentarySettingFragment in the view with id fragment_container, swapping
 * out any fragment already there and never adding the swap to the back stack.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;

import cn.dradaria.health.R;

import com.talletia.sports.home.SedentarySettingFragment;

public class SedentarySettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every onCreate, so after recreation a new fragment instance replaces the
        // one the system restored under this tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SedentarySettingFragment(),
                "SedentarySettingFragment").disallowAddToBackStack().commit();
    }
}
