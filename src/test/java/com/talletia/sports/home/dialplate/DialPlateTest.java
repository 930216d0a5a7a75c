/*
 * Checks the watch-face screens against a local CloudServer. The more-dials screen lists the
 * subjects, newest, hottest, category and cloud-grid dials and the banners served for product
 * SW2102, and its items open the preview, grid, category and web page screens. The preview screen
 * either downloads a cloud dial and pushes the file to the bound watch, or applies a built-in dial
 * by its id. Helpers store bodies on the server, wait while running the main looper, and search
 * the view tree by text or tag so that items can be clicked the way a user would.
 */
package com.talletia.sports.home.dialplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.dialplate.entity.LocalDialPlate;
import com.talletia.sports.home.dialplate.entity.OnlineDialPlate;
import com.talletia.sports.user.WebViewActivity;
import com.talletia.sports.widget.banner.BannerData;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class DialPlateTest {
    /**
     * Started before each test and stopped after it; CloudHosts.PROPERTY points at its url.
     */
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
     * Stores raw bytes at a path with a PUT and asserts the answer is 200, so a failed store stops
     * the test right away.
     */
    private void put(String path, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(body);
        assertEquals(200, c.getResponseCode());
    }

    private void put(String path, String json) throws IOException {
        put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a dial entry for product SW2102 whose resPath ends in /sports/dial/res/ followed by
     * the id, so dial("42", "Maple") names res/42.
     */
    private static String dial(String id, String name) {
        return "{\"id\":\"" + id + "\",\"surfaceName\":\"" + name + "\",\"productId\":\"SW2102\","
                + "\"resPath\":\"https://api.health.example/sports/dial/res/" + id + "\"}";
    }

    /**
     * Waits up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
     * then asserts the condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects the text of every TextView under the view, depth first. Buttons are included
     * because they extend TextView, and other kinds of view add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView, depth first, whose text exactly equals the given text, or null
     * if there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void moreDialsListsTheSubjectsAndDialsTheServerHolds() throws Exception {
        put("/sports/dial/subjects/1", "{\"id\":1,\"subjectName\":\"Autumn\",\"productId\":\"SW2102\",\"list\":["
                + dial("42", "Maple") + "," + dial("43", "Harvest") + "]}");
        // Subject 2 has a different product id and must not appear in the list.
        put("/sports/dial/subjects/2", "{\"id\":2,\"subjectName\":\"Other watch\",\"productId\":\"XX0001\"}");
        MoreDialPlateActivity activity = Robolectric.buildActivity(MoreDialPlateActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits until the subject's dials have reached the screen.
        await(() -> texts(root).contains("Harvest"));
        List<String> shown = texts(root);
        // Classic is not in the served data, so it comes from the screen itself; the collected
        // texts serve as the failure message.
        assertTrue(shown.toString(), shown.contains("Autumn") && shown.contains("Maple") && shown.contains("Classic"));
        assertTrue(!shown.contains("Other watch"));

        View maple = withText(root, "Maple");
        ((View) maple.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        OnlineDialPlate dial = (OnlineDialPlate) next.getSerializableExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA);
        assertEquals("42", dial.getOnlineDialPlateId());
    }

    @Test
    public void previewDownloadsACloudDialAndPushesItToTheWatch() throws Exception {
        byte[] res = new byte[5000];
        // 5000 bytes in which byte i is i * 7 cut to eight bits; for example index 40 gives 280,
        // stored as 24.
        for (int i = 0; i < res.length; i++) res[i] = (byte) (i * 7);
        // The file is stored under the same path the dial's address names, so the download is
        // expected to find it there.
        put("/sports/dial/res/42", res);
        WatchManager manager = WatchManager.get();
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        ShadowLooper.idleMainLooper();
        manager.bindCurWatch(null);
        ShadowLooper.idleMainLooper();

        // The dial is passed straight into the preview intent, skipping the lists.
        OnlineDialPlate dial = new OnlineDialPlate("Maple", null,
                "https://api.health.example/sports/dial/res/42", "42", "SW2102");
        Intent intent = new Intent(SportsApplication.sAppContext, DialPlatePreViewActivity.class)
                .putExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA, dial);
        DialPlatePreViewActivity activity = Robolectric.buildActivity(DialPlatePreViewActivity.class, intent).setup().get();
        Button button = activity.findViewById(R.id.button_use);
        assertEquals(activity.getString(R.string.down_load), button.getText().toString());

        // The first click downloads the file, after which the button offers to use the dial; the
        // second click sends it to the watch, and the button then reads finish.
        button.performClick();
        await(() -> activity.getString(R.string.dial_plate_use).equals(button.getText().toString()));
        button.performClick();
        await(() -> activity.getString(R.string.finish).equals(button.getText().toString()));
        StandInWatch watch = GattWatch.watch();
        // The watch must hold exactly the bytes the server served.
        assertArrayEquals(res, watch.file.toByteArray());
    }

    @Test
    public void previewAppliesABuiltInDialByItsWatchId() throws Exception {
        WatchManager manager = WatchManager.get();
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        ShadowLooper.idleMainLooper();
        manager.bindCurWatch(null);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(SportsApplication.sAppContext, DialPlatePreViewActivity.class)
                .putExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA, new LocalDialPlate(R.drawable.dial_plate_2, "Sport", 2));
        DialPlatePreViewActivity activity = Robolectric.buildActivity(DialPlatePreViewActivity.class, intent).setup().get();
        activity.findViewById(R.id.button_use).performClick();
        ShadowLooper.idleMainLooper();
        StandInWatch watch = GattWatch.watch();
        assertNotNull(watch.settings.get(0x1A));
        // The built-in dial's last constructor value, 2, is what arrives as the single byte of
        // setting 0x1A.
        assertArrayEquals(new byte[]{2}, watch.settings.get(0x1A));
    }

    /**
     * Returns the first view, the root first and then depth first, whose tag passes the predicate,
     * or null. Views with no tag are also passed to the predicate, as null.
     */
    private static View withTag(View view, java.util.function.Predicate<Object> tag) {
        if (tag.test(view.getTag())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds a banner for product SW2102 titled B followed by its id. Below, linkType 1 carries a
     * page address in link, and linkType 3 carries a subject id in linkObject.
     */
    private static String banner(int id, int linkType, String link, String linkObject) {
        return "{\"bannerId\":" + id + ",\"bannerType\":\"03\",\"productId\":\"SW2102\",\"title\":\"B" + id
                + "\",\"linkType\":" + linkType + ",\"link\":\"" + link + "\",\"linkObject\":\"" + linkObject + "\"}";
    }

    @Test
    public void cloudGridShowsTheWatchsDialsAndBannersOpenAPageOrASubject() throws Exception {
        put("/sports/watch/surface/7", "{\"id\":\"7\",\"name\":\"Ocean\",\"productId\":\"SW2102\",\"deviceType\":\"watch01\","
                + "\"picUrl\":\"https://api.health.example/sports/dial/pic/7\",\"resUrl\":\"https://api.health.example/sports/dial/res/7\"}");
        // Serves the decoded bytes at the path the dial's picUrl names.
        put("/sports/dial/pic/7", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        put("/sports/dial/banner/1", banner(1, 1, "https://pages.example/autumn", ""));
        // Banner 2 names subject 5, whose one dial, Frost, is stored at subject/5/44.
        put("/sports/dial/banner/2", banner(2, 3, "", "5"));
        put("/sports/dial/subject/5/44", dial("44", "Frost"));
        MoreDialPlateActivity activity = Robolectric.buildActivity(MoreDialPlateActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Waits for both the dial name and a banner, which is found by its BannerData tag.
        await(() -> texts(root).contains("Ocean") && withTag(root, t -> t instanceof BannerData) != null);

        ((View) withText(root, "Ocean").getParent()).performClick();
        OnlineDialPlate dial = (OnlineDialPlate) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(DialPlatePreViewActivity.LOCAL_DIAL_PLATE_EXTRA);
        assertEquals("7", dial.getOnlineDialPlateId());

        // The linkType 1 banner must open WebViewActivity with its link in WEBVIEW_URL.
        withTag(root, t -> t instanceof BannerData && ((BannerData) t).getLinkType() == 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pages.example/autumn", page.getStringExtra("WEBVIEW_URL"));
        // The linkType 3 banner opens a grid for its subject. Robolectric only records started
        // activities, so the grid is built from the captured intent.
        withTag(root, t -> t instanceof BannerData && ((BannerData) t).getLinkType() == 3).performClick();
        GridDialPlateActivity subject = Robolectric.buildActivity(GridDialPlateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        await(() -> texts(subject.getWindow().getDecorView()).contains("Frost"));
    }

    @Test
    public void newestHottestAndCategoryScreensShowTheServersDials() throws Exception {
        put("/sports/dial/newest/1", dial("51", "Dawn"));
        put("/sports/dial/hottest/1", dial("52", "Blaze"));
        // Category 3 holds dial 53, stored at category/3/53.
        put("/sports/dial/categories/1", "{\"id\":3,\"categoryName\":\"Sporty\",\"productId\":\"SW2102\"}");
        put("/sports/dial/category/3/53", dial("53", "Sprint"));
        MoreDialPlateActivity activity = Robolectric.buildActivity(MoreDialPlateActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The category entry appearing is taken as the sign that the screen is ready for the
        // clicks below.
        await(() -> root.findViewById(R.id.dial_plate_category) != null);

        // expected[i] is the dial that the grid opened by entries[i] must show, newest first and
        // then hottest.
        String[] expected = {"Dawn", "Blaze"};
        int[] entries = {R.id.dial_plate_new, R.id.dial_plate_hot};
        for (int i = 0; i < entries.length; i++) {
            root.findViewById(entries[i]).performClick();
            GridDialPlateActivity grid = Robolectric.buildActivity(GridDialPlateActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            // Copied into a local so that the lambda can capture it.
            String name = expected[i];
            await(() -> texts(grid.getWindow().getDecorView()).contains(name));
        }
        root.findViewById(R.id.dial_plate_category).performClick();
        CategoryDialPlateActivity category = Robolectric.buildActivity(CategoryDialPlateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View screen = category.getWindow().getDecorView();
        // The category screen must show both the category name and its dial.
        await(() -> texts(screen).contains("Sporty") && texts(screen).contains("Sprint"));
    }
}
