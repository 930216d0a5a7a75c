/*
 * Hosts RaiseHandFragment in the device-tab frame, under the raise-light title.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;

import com.talletia.sports.R;
import com.talletia.sports.home.RaiseHandFragment;

public class RaiseHandActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.raise_light);
        // Only on a fresh start; after recreation the fragment manager restores the fragment it
        // already has.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new RaiseHandFragment(), "RaiseHandFragment").commit();
        }
    }
}
