/*
 * Immutable holder for one forecast day. Its fields are package-visible so that WeatherData can
 * copy them straight into its packet, one byte each.
 */
package com.talletia.sports.ble.touchelx.shortConmand;

/**
 * One forecast day inside WeatherData: [type][max][min].
 */
public class FutureWeather {
    final int mType;
    final int mMax;
    final int mMin;

    public FutureWeather(int type, int max, int min) {
        mType = type;
        mMax = max;
        mMin = min;
    }

    @Override
    public String toString() {
        return "FutureWeather{" + mType + ", " + mMax + ", " + mMin + '}';
    }
}
