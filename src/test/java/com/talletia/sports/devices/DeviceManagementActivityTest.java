package com.talletia.sports.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest {
    /**
     * Only ever present in the bound_watches preference; no watch at this address connects.
     */
    private static final String OTHER = "C0:FF:EE:00:00:02";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays the list out on a 1000 by 1000 box so the ListView creates its row views,
     * then matches rows by their device_address text; a row outside that box is not a child and
     * counts as not listed.
     */
    private static View row(ListView list, String address) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.device_address);
            if (address.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError(address + " not listed");
    }

    private static String state(ListView list, String address) {
        return ((TextView) row(list, address).findViewById(R.id.device_state)).getText().toString();
    }

    @Test
    public void twoBoundWatchesAreManagedAndTheScreenClosesWhenOneIsLeft() {
        WatchManager manager = WatchManager.get();
        // a watch bound earlier (kept in the bound list), then the stand-in watch bound now
        SportsApplication.sAppContext.getSharedPreferences("watch_manager", Context.MODE_PRIVATE).edit()
                .putStringSet("bound_watches", new HashSet<>(Arrays.asList(OTHER))).commit();
        manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false);
        idle();
        manager.bindCurWatch(null);
        idle();

        DeviceManagementActivity activity = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.device_list);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(activity.isFinishing());
        String bound = activity.getString(R.string.watch_state_bound);
        assertTrue(state(list, StandInWatch.ADDRESS).startsWith(bound)); // and its battery once synced

        // tap the connected watch: disconnected; tap again: connected and bound again
        row(list, StandInWatch.ADDRESS).performClick();
        idle();
        assertFalse(manager.getCurWatch().isConnected());
        assertEquals(activity.getString(R.string.watch_state_disconnect), state(list, StandInWatch.ADDRESS));
        row(list, StandInWatch.ADDRESS).performClick();
        idle();
        assertTrue(manager.isWatchConnected());
        assertTrue(state(list, StandInWatch.ADDRESS).startsWith(bound));

        // long press the other watch, unbind, confirm: one bound watch is left, the screen closes
        row(list, OTHER).performLongClick();
        // Item id 1 selects the unbind entry of the context menu the long press opened; the
        // positive button then confirms it.
        activity.onContextItemSelected(new RoboMenuItem(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SharedPreferences prefs = SportsApplication.sAppContext.getSharedPreferences("watch_manager", Context.MODE_PRIVATE);
        assertEquals(new HashSet<>(Arrays.asList(StandInWatch.ADDRESS)), prefs.getStringSet("bound_watches", null));
        assertEquals(StandInWatch.ADDRESS, prefs.getString("current_watch", ""));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(activity.isFinishing());
        assertTrue(manager.isWatchConnected());
        manager.disconnectCurWatch(false);
        idle();
    }
}
