/*
 * Checks the About screen's update flow against a CloudServer. With only version 1.0 published,
 * the screen reports the app as latest. Once version 2 and its APK are published, it shows the
 * new-version dot, offers the update and warns about mobile data. After the warning is accepted,
 * it starts an install intent whose content equals the uploaded bytes. put() publishes data by
 * HTTP PUT and putVersion() builds the version record; await() polls while pumping the main
 * looper, and tap() moves the looper clock forward before each click.
 */
package com.talletia.sports.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.sports.R;
import com.talletia.sports.utils.http.CloudHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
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

    /**
     * Fails at once unless the server answers 200, so later checks never run against data that was
     * not stored.
     */
    private void put(String path, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        assertEquals(200, c.getResponseCode());
    }

    /**
     * The record's size is the length passed in, and its url ends in
     * /upgrade/apk/<versionCode>.apk, the path the version 2 APK is stored under below.
     */
    private void putVersion(int versionCode, String name, int size) throws IOException {
        put("/upgrade/version/" + versionCode, ("{\"packageName\":\"com.talletia.sports\",\"version\":\"" + name
                + "\",\"versionCode\":" + versionCode + ",\"size\":" + size
                + ",\"url\":\"https://update.example/upgrade/apk/" + versionCode + ".apk\"}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 500 rounds of 10 ms (about 5 seconds), running due main-looper tasks each round
     * so results of background work are delivered; the final assertion fails if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** A tap long after any earlier one (of this test or another): the screen drops double taps. */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.HOURS);
        view.performClick();
    }

    @Test
    public void saysWhenTheAppIsLatestThenOffersTheNewerVersionAndInstallsItsDownloadAfterTheDataWarning()
            throws Exception {
        // Only version 1.0, the version the screen shows, is published, so the first check finds
        // nothing newer.
        putVersion(1, "1.0", 0);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        View progress = activity.findViewById(R.id.about_progress_iv);
        View newVersionDot = activity.findViewById(R.id.check_update_icon);
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.app_version_name)).getText().toString());
        await(() -> progress.getVisibility() == View.GONE);
        tap(activity.findViewById(R.id.check_app_update_bt));
        await(() -> "This is already the latest version".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, newVersionDot.getVisibility());

        // A 50000-byte array with a repeating byte pattern, so the final comparison catches a
        // truncated, padded or reordered download.
        byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        put("/upgrade/apk/2.apk", apk);
        putVersion(2, "2.0", apk.length);
        // Pausing and resuming makes the screen check again, which is what brings up the
        // new-version dot.
        controller.pause().resume();
        await(() -> newVersionDot.getVisibility() == View.VISIBLE);

        tap(activity.findViewById(R.id.check_app_update_bt));
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is available.", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric's network is mobile data: the warning comes before any download.
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.traffic_download_tips), shadowOf(warning).getMessage().toString());
        // cancelled, the warning does not stand for the offer at the next check
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(activity.findViewById(R.id.check_app_update_bt));
        offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is available.", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the first one found is kept in
        // the array and later polls do not consume another.
        await(() -> install[0] != null || (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reading the data URI through the app's content resolver checks that the install intent
        // points at the downloaded bytes; they are read one byte at a time until end of stream.
        InputStream in = app.getContentResolver().openInputStream(install[0].getData());
        assertNotNull(in);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) got.write(b);
        assertArrayEquals(apk, got.toByteArray());
    }
}
