/*
 * Drives the add-device flow under Robolectric. With GPS reported on, a scan lists StandInWatch as
 * the only row. Tapping that row starts DeviceBindActivity for a result. When that screen finishes
 * with RESULT_OK, the watch is bound and the add-device screen also finishes with RESULT_OK. A
 * second test feeds QR strings straight to SearchDeviceViewModel and checks that only one carrying
 * a watch address connects.
 */
package com.talletia.sports.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewDeviceActivityTest {

    /**
     * Runs the tasks posted to the main looper so far, so that queued scan, connect and bind work
     * takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanListsTheWatchAndATapBindsIt() {
        // GPS is marked enabled before the activity is built, so the screen finds location on when
        // it is created.
        LocationManager location = (LocationManager) SportsApplication.sAppContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<NewDeviceActivity> controller = Robolectric.buildActivity(NewDeviceActivity.class).setup();
        NewDeviceActivity activity = controller.get();
        idle();

        ListView list = activity.findViewById(R.id.device_list);
        assertEquals(1, list.getAdapter().getCount());
        // The list has no rows to read until it is measured and laid out; getChildAt(0) would be
        // null without this. A 1000×1000 box holds the single row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView address = list.getChildAt(0).findViewById(R.id.device_address);
        assertEquals(StandInWatch.ADDRESS, address.getText().toString());

        // tap: connect, the watch is discovered, the bind screen opens
        list.getChildAt(0).performClick();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent bind = shadow.getNextStartedActivityForResult().intent;
        assertEquals(DeviceBindActivity.class.getName(), bind.getComponent().getClassName());
        // Still not connected here: the bind screen has only been requested, and the link comes up
        // only once DeviceBindActivity runs below.
        assertFalse(WatchManager.get().getCurWatch().isConnected());

        // Robolectric only records startActivityForResult, so the bind screen is built by hand
        // from the recorded intent.
        DeviceBindActivity bindActivity = Robolectric.buildActivity(DeviceBindActivity.class, bind).setup().get();
        idle();
        assertTrue(bindActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bindActivity).getResultCode());
        assertTrue(WatchManager.get().getCurWatch().isConnected());
        assertFalse(WatchManager.get().noBindWatchInSp());

        // Hands the bind screen's RESULT_OK back to the add-device screen, which reacts by
        // finishing with RESULT_OK itself.
        shadow.receiveResult(bind, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void qrCodeConnectsOnlyAWatchAddress() {
        SearchDeviceViewModel model = new SearchDeviceViewModel();
        // A link with no address and a null string both give false rather than an exception.
        assertFalse(model.connectBleDeviceByQrCode("https://example.invalid/no-address"));
        assertFalse(model.connectBleDeviceByQrCode(null));
        // The address is sent lower case with '-' between its parts after mac=, so AA:BB would
        // travel as mac=aa-bb. It is still matched back to the exact form of StandInWatch.ADDRESS,
        // as the next assert shows.
        assertTrue(model.connectBleDeviceByQrCode("mac=" + StandInWatch.ADDRESS.toLowerCase().replace(':', '-')));
        assertEquals(StandInWatch.ADDRESS, WatchManager.get().getCurWatch().mAddress);
    }
}
