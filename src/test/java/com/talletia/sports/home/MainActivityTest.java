/*
 * Checks MainActivity's bottom bar: three tabs with the device tab chosen at start, and a
 * visibility setter that reaches the bar. It also checks that recreating the activity leaves a
 * single fragment.
 */
package com.talletia.sports.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import com.talletia.sports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsTabsUnderTheBottomBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup bar = activity.findViewById(R.id.bottom_radio_group);
        assertEquals(3, bar.getChildCount());
        assertEquals(R.id.tab_device, bar.getCheckedRadioButtonId());
        activity.setBottomRadioGroupVisibility(View.GONE);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aRemadeScreenKeepsOneDeviceTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        // One fragment after recreate means no second device tab was added on top of the restored
        // one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
