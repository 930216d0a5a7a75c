/*
 * Tests the data-sync settings page. A switch turned off is saved and shown off when the page is
 * reopened. Changed switches reach the CloudServer after the back key leaves SyncDataActivity.
 * Clearing all data removes a value the server held for the user. open() hosts a new
 * SyncDataFragment under the tag sync in a plain FragmentActivity, and page() finds it again by
 * that tag. tap() lays out the list and clicks the row with a matching title, and post() talks to
 * the server directly to set or read its data.
 */
package com.talletia.sports.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreference;

import com.talletia.sports.iot.request.IotTokenManager;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.cloud.CloudServer;

/**
 * The data-sync settings (SyncDataFragment, the page of SyncDataActivity): its switches and
 * "clear all data" against the replacement cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataFragmentTest {
    private CloudServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = CloudServer.start(0);
        System.setProperty(CloudHosts.PROPERTY, mServer.url());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private ActivityController<FragmentActivity> open() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so it can be found by tag as soon as open()
        // returns.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SyncDataFragment(), "sync").commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    private static SyncDataFragment page(ActivityController<FragmentActivity> host) {
        return (SyncDataFragment) host.get().getSupportFragmentManager().findFragmentByTag("sync");
    }

    /** Taps the row of the page that shows the text, as a user would. */
    private static void tap(SyncDataFragment page, String text) {
        // The list is measured and laid out at 1080 by 1920 first, since a RecyclerView creates
        // its row views only during layout.
        ViewGroup list = page.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit in that laid-out area exist as children, so a row further down is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // contentEquals compares with any CharSequence, so a styled title still matches.
            if (title != null && text.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Sends json, adds the token as Authorization when one is given, and returns the whole body;
     * the \A delimiter makes Scanner read everything as one token. An error status makes
     * getInputStream throw an IOException.
     */
    private String post(String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aSwitchTurnedOffStaysOffWhenThePageIsOpenedAgain() {
        ActivityController<FragmentActivity> host = open();
        // The switch starts on, so the tap below turns it off.
        assertTrue(((SwitchPreference) page(host).findPreference("sync_health_data_switch")).isChecked());
        tap(page(host), "Sync health data");
        // With a default of true, this passes only if false was actually stored.
        assertFalse(SharedPreferencesManager.getBoolean("SYNC_HEALTH_DATA", true));
        // The first host is destroyed, so the page read next is a new instance that has to load
        // its state again.
        host.pause().stop().destroy();

        ActivityController<FragmentActivity> again = open();
        assertFalse(((SwitchPreference) page(again).findPreference("sync_health_data_switch")).isChecked());
        // The other two switches stay on, showing the tap changed only its own row.
        assertTrue(((SwitchPreference) page(again).findPreference("sync_user_data_switch")).isChecked());
        assertTrue(((SwitchPreference) page(again).findPreference("sync_sports_data_switch")).isChecked());
    }

    @Test
    public void switchesChangedOnTheScreenAreSentToTheCloudOnLeaving() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u2");
        SharedPreferencesManager.putString("USER_TOKEN", "access-2");
        String iotToken = IotTokenManager.getInstance().getIotToken(true);

        SyncDataActivity screen = Robolectric.buildActivity(SyncDataActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap((SyncDataFragment) screen.getSupportFragmentManager().findFragmentByTag("SyncDataActivity"), "Sync health data");
        // Back leaves the screen; the upload is expected after that.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        String switches = "";
        // Polls the server up to 500 times, 10 ms apart, until the reply mentions healthSwitch,
        // since the upload completes some time after back.
        for (int i = 0; i < 500 && !switches.contains("healthSwitch"); i++) {
            Thread.sleep(10);
            switches = post("/iot/api/v1/ext/getCloudSwitch", iotToken, "{}");
        }
        // healthSwitch 0 shows the tapped switch was sent off and userInfoSwitch 1 shows an
        // untouched one was sent on; the reply is the failure message.
        assertTrue(switches, switches.contains("\"healthSwitch\":0") && switches.contains("\"userInfoSwitch\":1"));
    }

    @Test
    public void clearAllDataDropsWhatTheCloudKeepsForTheUser() throws Exception {
        // Signing in directly with the user id and access token gives the IoT token under
        // data.token; the same ids go into preferences below so the page acts on this user.
        String account = post("/iot/api/v1/auth/account", null, "{\"userId\":\"u1\",\"userToken\":\"access-1\"}");
        String iotToken = com.google.gson.JsonParser.parseString(account).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
        post("/iot/api/v1/setProp", iotToken, "{\"steps\":{\"total\":4200}}");
        // Confirms the value is stored before the clear, so its absence afterwards comes from the
        // clear.
        assertTrue(post("/iot/api/v1/getProp", iotToken, "{\"path\":\"steps\"}").contains("4200"));
        SharedPreferencesManager.putString("USER_ID", "u1");
        SharedPreferencesManager.putString("USER_TOKEN", "access-1");

        ActivityController<FragmentActivity> host = open();
        tap(page(host), "Clear all cloud data");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to about 5 seconds for any toast, pumping the main looper so the request's
        // result can show one.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("Cloud data cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(post("/iot/api/v1/getProp", iotToken, "{\"path\":\"steps\"}").contains("4200"));
    }
}
