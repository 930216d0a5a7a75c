/*
 * Activity that shows a DrinkingReminderFragment in the view with id fragment_container, swapping
 * out any fragment already there and never adding the swap to the back stack.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;

import cn.dradaria.health.R;

import com.talletia.sports.home.DrinkingReminderFragment;

public class DrinkingReminderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On every onCreate, including recreation after a configuration change, a fresh fragment
        // replaces the one the system restored under this tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new DrinkingReminderFragment(),
                "DrinkingReminderActivity").disallowAddToBackStack().commit();
    }

}
