package com.talletia.weather.sdk.model.api;

import java.util.List;

/**
 * Replacement for the weather SDK's (com.talletia.weather.sdk) weather of a city: the city, the
 * weather now and the forecast by day (entry 0 is today).
 */
public class WeatherInfo {
    private String cityId;
    private String city;
    private WeatherDetail current;
    private List<WeatherDetail> daysForecast;

    public String getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }

    public WeatherDetail getCurrent() {
        return current;
    }

    public List<WeatherDetail> getDaysForecast() {
        return daysForecast;
    }

    @Override
    public String toString() {
        return "WeatherInfo{" + cityId + " " + city + "}";
    }
}
