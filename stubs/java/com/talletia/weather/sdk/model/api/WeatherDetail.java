package com.talletia.weather.sdk.model.api;

/**
 * Replacement for the weather SDK's (com.talletia.weather.sdk) weather of one day: its type code,
 * temperatures in degrees Celsius and the air quality index.
 */
public class WeatherDetail {
    private int weatherType;
    private float currentTemp;
    private float maxTemp;
    private float minTemp;
    private String aqiValue;

    public int getWeatherType() {
        return weatherType;
    }

    public float getCurrentTemp() {
        return currentTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public String getAqiValue() {
        return aqiValue;
    }
}
