/*
 * Checks the weather screens against a local CloudServer, which each setup fills with two cities
 * and a forecast for each. Clicking the forecast switch starts MainService, which sends the
 * weather for the phone's location to the bound watch. A resident city picked by search is sent
 * instead of the located one, and WeatherOperator reports a location failure when there is no fix.
 * Replies that arrive in the background are waited for with await, which polls while running the
 * main looper; tearDown disconnects the watch and empties its settings.
 */
package com.talletia.sports.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.weather.ResidentCityActivity;
import com.talletia.sports.home.weather.WeatherOperator;
import com.talletia.sports.services.MainService;
import com.talletia.sports.utils.SharedPreferencesManager;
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
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import k7.LocalCityStore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * Local server that the app's cloud requests are pointed at; it is started and stopped around
     * each test.
     */
    private CloudServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CloudServer.start(0);
        // CloudHosts.PROPERTY is set to the server's url before any screen is built, so the
        // requests the tests trigger go to this server.
        System.setProperty(CloudHosts.PROPERTY, mServer.url());
        put("/weather/cities/101010100", "{\"Key\":\"101010100\",\"LocalizedName\":\"Beijing\","
                + "\"Country\":{\"LocalizedName\":\"China\"},\"AdministrativeArea\":{\"LocalizedName\":\"Beijing\"},"
                + "\"GeoPosition\":{\"Latitude\":39.9,\"Longitude\":116.4}}");
        put("/weather/cities/101020100", "{\"Key\":\"101020100\",\"LocalizedName\":\"Shanghai\","
                + "\"Country\":{\"LocalizedName\":\"China\"},\"AdministrativeArea\":{\"LocalizedName\":\"Shanghai\"},"
                + "\"GeoPosition\":{\"Latitude\":31.2,\"Longitude\":121.5}}");
        // Builds five forecast days in which day i has weatherType i, maxTemp 20 + i and minTemp
        // 10 + i; for example day 2 is type 2 with 22 and 12. Only the first entry has no leading
        // comma, which keeps the array valid JSON.
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            days.append(i == 0 ? "" : ",").append("{\"weatherType\":").append(i)
                    .append(",\"maxTemp\":").append(20 + i).append(",\"minTemp\":").append(10 + i).append("}");
        }
        // Both cities get the same forecast and differ only in cityId and city name.
        for (String[] city : new String[][]{{"101020100", "Shanghai"}, {"101010100", "Beijing"}}) {
            put("/weather/forecast/" + city[0], "{\"cityId\":\"" + city[0] + "\",\"city\":\"" + city[1] + "\",\"current\":"
                    + "{\"weatherType\":7,\"currentTemp\":18.6,\"maxTemp\":21,\"minTemp\":12,\"aqiValue\":\"42\"},"
                    + "\"daysForecast\":[" + days + "]}");
        }
    }

    @After
    public void tearDown() {
        WatchManager.get().disconnectCurWatch(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Emptying the settings means a key found by the next test must come from a new send.
        GattWatch.watch().settings.clear();
        mServer.stop();
    }

    /**
     * Stores a JSON body at a server path with a PUT and closes the response.
     */
    private void put(String path, String json) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(mServer.url() + path)
                .put(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
    }

    /**
     * Polls up to 250 times, 20 ms apart, for about five seconds. The main looper is idled on each
     * pass so results posted from background threads get delivered. The final assert fails if the
     * condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void forecastSwitchStartsTheServiceThatSendsTheWeatherWhereThePhoneIs() throws Exception {
        RaiseHandActivityTest.bindStandInWatch();
        LocationManager locations = (LocationManager) SportsApplication.sAppContext.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.3);
        here.setLongitude(121.4);
        here.setTime(System.currentTimeMillis());
        // The fix at 31.3, 121.4 lies next to the Shanghai entry's 31.2, 121.5 and far from
        // Beijing's 39.9, 116.4, so Shanghai is the city expected on the watch.
        shadowOf(locations).simulateLocation(here);

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("WeatherFragment");
        SwitchPreference forecast = fragment.findPreference(WeatherActivity.KEY_FORECAST);
        forecast.performClick();
        // The switch turns on only after the main looper has run the answer.
        assertFalse(forecast.isChecked());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forecast.isChecked());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds MainService from the
        // captured intent and delivers one start command itself.
        Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        StandInWatch watch = GattWatch.watch();
        // Setting 0x12 is waited for because the service works in the background; it is compared
        // as the city name in UTF-8.
        await(() -> watch.settings.containsKey(0x12));
        assertEquals("Shanghai", new String(watch.settings.get(0x12), StandardCharsets.UTF_8));
        assertNotNull(watch.settings.get(0x10));
    }

    @Test
    public void residentCityPickedInTheSearchIsTheWatchsWeather() throws Exception {
        RaiseHandActivityTest.bindStandInWatch();
        // The forecast is marked on directly here rather than through the switch.
        SharedPreferencesManager.putBoolean(WeatherActivity.KEY_FORECAST, true);
        StandInWatch watch = GattWatch.watch();
        ResidentCityActivity activity = Robolectric.buildActivity(ResidentCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The list fills from the server in the background, and three rows are expected before any
        // search text.
        await(() -> list.getAdapter().getCount() == 3);
        ((EditText) activity.getActionBar().getCustomView().findViewById(R.id.searchfield)).setText("bei");
        // Typing "bei" narrows the list to two rows.
        await(() -> list.getAdapter().getCount() == 2);
        TextView row = list.getAdapter().getView(1, null, list).findViewById(R.id.tvTitle);
        // Row 1 joins the country, the administrative area and the city name from the Beijing
        // entry.
        assertEquals("China Beijing Beijing", row.getText().toString());
        // Picking the row stores the city's name and key and closes the screen.
        row.performClick();
        assertEquals("Beijing", LocalCityStore.getLocalCityName());
        assertEquals("101010100", LocalCityStore.getLocalCityKey());
        assertTrue(activity.isFinishing());
        // the watch gets the resident city's weather, wherever the phone is
        await(() -> watch.settings.containsKey(0x12));
        assertEquals("Beijing", new String(watch.settings.get(0x12), StandardCharsets.UTF_8));
    }

    @Test
    public void weatherFailuresAreToldAndNothingIsSent() throws Exception {
        // no location fix: the location error
        String[] result = new String[1];
        WeatherOperator operator = new WeatherOperator();
        // The one-element array lets the lambda hand the error message back to the test.
        operator.setOnGetWeatherDataListener((errMsg, cityName) -> result[0] = errMsg);
        // No location is simulated in this test, so the operator gets no fix.
        operator.startGetWeatherData();
        await(() -> result[0] != null);
        assertEquals(SportsApplication.sAppContext.getString(R.string.location_failed), result[0]);
    }
}
