package com.talletia.weather.sdk.model.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletia.sports.utils.http.CloudHosts;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import k7.LocalCityStore;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Replacement for the weather SDK's (com.talletia.weather.sdk) fetch of the weather where the
 * phone is: the resident city that the user picked (LocalCityStore), else the phone's last known
 * location picks the nearest city of the weather service
 * (https://weather.example/weather/cities, each with its GeoPosition), whose weather is
 * /weather/forecast/{Key}; the service is the replacement cloud server (CloudHosts). A result
 * for the same city younger than the given age is answered again without asking. Result codes:
 * 0 success, 1 no location, 3 no network, 5 no weather for the city. The callback runs on the main
 * thread.
 */
public class GetWeatherWorker {
    public static final String BASE_URL = "https://weather.example/weather/";
    private static final GetWeatherWorker INSTANCE = new GetWeatherWorker();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = CloudHosts.apply(new OkHttpClient());
    private Context mContext;
    private WeatherInfo mLast;
    private String mLastResident;
    private long mLastTime;

    public interface WeatherDataCallback {
        void onResult(int resultCode, WeatherInfo weatherInfo);
    }

    public static GetWeatherWorker self() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void fetchCurrentLocatedCityWeather(long interval, WeatherDataCallback callback) {
        String resident = LocalCityStore.getLocalCityKey();
        if (mLast != null && resident.equals(mLastResident) && System.currentTimeMillis() - mLastTime < interval) {
            mMainHandler.post(() -> callback.onResult(0, mLast));
            return;
        }
        Location location = resident.isEmpty() ? lastLocation() : null;
        if (location == null && resident.isEmpty()) {
            mMainHandler.post(() -> callback.onResult(1, null));
            return;
        }
        mExecutor.execute(() -> {
            int code;
            WeatherInfo info = null;
            try {
                String key = resident.isEmpty() ? nearestCity(location) : resident;
                String text = key == null ? null : call(new Request.Builder().url(BASE_URL + "forecast/" + key).build());
                info = text == null ? null : new Gson().fromJson(text, WeatherInfo.class);
                code = info == null ? 5 : 0;
            } catch (IOException e) {
                code = 3;
            }
            if (info != null) {
                mLast = info;
                mLastResident = resident;
                mLastTime = System.currentTimeMillis();
            }
            final int resultCode = code;
            final WeatherInfo result = info;
            mMainHandler.post(() -> callback.onResult(resultCode, result));
        });
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private String nearestCity(Location location) throws IOException {
        String text = call(new Request.Builder().url(BASE_URL + "cities")
                .post(RequestBody.create("{}", MediaType.get("application/json"))).build());
        JsonElement data = text == null ? null : JsonParser.parseString(text).getAsJsonObject().get("data");
        String key = null;
        float best = Float.MAX_VALUE;
        for (JsonElement e : data == null ? new JsonArray() : data.getAsJsonArray()) {
            JsonObject city = e.getAsJsonObject();
            JsonObject geo = city.getAsJsonObject("GeoPosition");
            if (geo == null) {
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geo.get("Latitude").getAsDouble(), geo.get("Longitude").getAsDouble(), distance);
            if (distance[0] < best) {
                best = distance[0];
                key = city.get("Key").getAsString();
            }
        }
        return key;
    }

    /** The body of a successful answer, null for any other. */
    private String call(Request request) throws IOException {
        try (Response response = mClient.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }
    }
}
