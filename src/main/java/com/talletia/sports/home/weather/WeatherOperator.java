/*
 * Fetches weather for the located city through the GetWeatherWorker singleton, converts it to the
 * device's WeatherData format and pushes it with the city name through GTDeviceFunProxy.
 * startGetWeatherData starts the fetch. Its callback either sends a localized error to the
 * listener or passes the WeatherInfo to doGetWeatherData, which reports to the listener before
 * building the device data. getWeatherType translates source weather codes using the WEATHER_LIST
 * table for small codes and named constants for a few larger ones.
 */
package com.talletia.sports.home.weather;

import android.util.Log;

import androidx.annotation.Nullable;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.GTDeviceFunProxy;
import com.talletia.sports.ble.touchelx.shortConmand.FutureWeather;
import com.talletia.sports.ble.touchelx.shortConmand.WeatherData;
import com.talletia.weather.sdk.model.api.GetWeatherWorker;
import com.talletia.weather.sdk.model.api.WeatherDetail;
import com.talletia.weather.sdk.model.api.WeatherInfo;
import com.talletia.weather.sdk.model.city.City;

public class WeatherOperator {
    private static final String TAG = "WeatherOperator";
    /**
     * Evaluates to 1,800,000, half of 60*60*1000, and is passed as the interval argument of
     * fetchCurrentLocatedCityWeather.
     */
    private static final long INTERVAL = 60 * 60 * 1000 / 2;
    private static final int ORG_WEATHER_RAIN = 301;
    private static final int ORG_WEATHER_SNOW = 302;
    private static final int ORG_WEATHER_STRONG_FOG = 49;
    private static final int ORG_WEATHER_DENSE_FOG = 57;
    private static final int ORG_WEATHER_EXTRA_HEAVY_FOG = 58;
    private String mCityName;
    private OnGetWeatherDataListener mOnGetWeatherDataListener;
    private WeatherData mWeatherData;
    // Maps the original weather type (index) to the device weather type
    private static final int[] WEATHER_LIST = {1,       //0
            2,     //1
            3,     //2
            18,    //3
            6,     //4
            6,     //5
            8,     //6
            4,     //7
            4,     //8
            4,     //9
            5,     //10
            5,     //11
            5,     //12
            7,     //13
            7,     //14
            7,     //15
            7,     //16
            7,     //17
            17,    //18
            8,     //19
            10,    //20
            4,     //21
            4,     //22
            4,     //23
            5,     //24
            5,     //25
            7,     //26
            7,     //27
            7,     //28
            10,    //29
            10,    //30
            10,    //31
            17     //32
    };

    public void setOnGetWeatherDataListener(OnGetWeatherDataListener listener) {
        mOnGetWeatherDataListener = listener;
    }

    /**
     * Each construction initializes the GetWeatherWorker singleton with the application context,
     * so the worker is set up before startGetWeatherData is called.
     */
    public WeatherOperator() {
        GetWeatherWorker.self().init(SportsApplication.sAppContext);
    }

    public void startGetWeatherData() {
        Log.d(TAG, "startGetWeatherData");
        GetWeatherWorker.self().fetchCurrentLocatedCityWeather(INTERVAL, new GetWeatherWorker.WeatherDataCallback() {
            @Override
            public void onResult(int resultCode, WeatherInfo weatherInfo) {
                Log.i(TAG, " resultCode=" + resultCode + " WeatherInfo=" + weatherInfo);
                // Codes 0 and 11 both take the data path. Any other code reaches the listener as a
                // getErrMsg message with a null city; for example, code 3 gives the
                // upgrade_no_network string. With no listener set, the error is dropped.
                if (resultCode != 0 && 11 != resultCode) {
                    if (mOnGetWeatherDataListener != null) {
                        mOnGetWeatherDataListener.OnWeatherDataCompletion(getErrMsg(resultCode), null);
                    }
                } else {
                    doGetWeatherData(weatherInfo);
                }
            }
        });
    }

    private String getErrMsg(int resultCode) {
        // Codes 1, 2 and 4 share the location-failed text, and any code other than 1 to 4 falls
        // through to the generic weather error string.
        if (1 == resultCode ||
                2 == resultCode ||
                4 == resultCode) {
            return SportsApplication.sAppContext.getString(R.string.location_failed);
        }
        if (3 == resultCode) {
            return SportsApplication.sAppContext.getString(R.string.upgrade_no_network);
        }
        return SportsApplication.sAppContext.getString(R.string.error_qr_weather_result);
    }

    private void doGetWeatherData(WeatherInfo weatherInfo) {
        Log.d(TAG, "doGetWeatherData");
        // A success code can still arrive without WeatherInfo. The listener then gets null for
        // both arguments and nothing is sent to the device.
        if (weatherInfo == null) {
            Log.d(TAG, "weatherInfo is null");
            if (mOnGetWeatherDataListener != null) {
                mOnGetWeatherDataListener.OnWeatherDataCompletion(null, null);
            }
            return;
        }
        mCityName = weatherInfo.getCity();
        // The listener hears of success with the city name before the device data is built, so it
        // has already fired if a later step throws.
        if (mOnGetWeatherDataListener != null) {
            mOnGetWeatherDataListener.OnWeatherDataCompletion(null, mCityName);
        }
        WeatherDetail weather = weatherInfo.getCurrent();
        // weather
        int type = getWeatherType(weather.getWeatherType());
        Log.d(TAG, "getWeatherType = " + type);
        // temp
        int cur = Math.round(weather.getCurrentTemp());
        int max = Math.round(weather.getMaxTemp());
        int min = Math.round(weather.getMinTemp());
        // air
        int air = Integer.valueOf(weather.getAqiValue());
        // future weather
        FutureWeather two = getFutureWeather(weatherInfo.getDaysForecast().get(2));
        FutureWeather three = getFutureWeather(weatherInfo.getDaysForecast().get(3));
        FutureWeather four = getFutureWeather(weatherInfo.getDaysForecast().get(4));
        if (!City.isHomeCityId(weatherInfo.getCityId())) {
            Log.d(TAG, "is abroad city");
            two = getFutureWeather(weatherInfo.getDaysForecast().get(1));
            three = getFutureWeather(weatherInfo.getDaysForecast().get(2));
            four = getFutureWeather(weatherInfo.getDaysForecast().get(3));
        }
        mWeatherData = new WeatherData(type, cur, max, min, 0, 0,
                air, two, three, four);
        Log.d(TAG, "mWeatherData = " + mWeatherData + "  mCityName = " + mCityName);
        GTDeviceFunProxy.setWeather(mWeatherData);
        GTDeviceFunProxy.setWeatherCity(mCityName);
    }

    private FutureWeather getFutureWeather(WeatherDetail detail) {
        int type = getWeatherType(detail.getWeatherType());
        Log.d(TAG, "getWeatherType = " + type);
        // temp
        int max = Math.round(detail.getMaxTemp());
        int min = Math.round(detail.getMinTemp());
        return new FutureWeather(type, max, min);
    }

    private int getWeatherType(int orgWeatherType) {
        Log.d(TAG, "org weather type = " + orgWeatherType);
        // Codes below the table length index WEATHER_LIST directly, so 13 gives 7. Code 301 gives
        // 4, 302 gives 7, the three fog constants give 17, and every other code gives 255.
        if (orgWeatherType < WEATHER_LIST.length) {
            return WEATHER_LIST[orgWeatherType];
        } else if (orgWeatherType == ORG_WEATHER_RAIN) {
            return 4;
        } else if (orgWeatherType == ORG_WEATHER_SNOW) {
            return 7;
        } else if (orgWeatherType == ORG_WEATHER_STRONG_FOG) {
            return 17;
        } else if (orgWeatherType == ORG_WEATHER_DENSE_FOG) {
            return 17;
        } else if (orgWeatherType == ORG_WEATHER_EXTRA_HEAVY_FOG) {
            return 17;
        }
        return 255;
    }

    public interface OnGetWeatherDataListener {
        /**
         * A non-null errMsg means failure. A null errMsg with a city name means data arrived. Both
         * null means the fetch succeeded without WeatherInfo.
         */
        void OnWeatherDataCompletion(@Nullable String errMsg, @Nullable String cityName);
    }
}
