/*
 * Packs the current weather and a three-day forecast into one packet. The fixed fields go through
 * command, and the three FutureWeather entries are written as nine raw bytes and appended with
 * concat.
 */
package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * Weather (0x03 0x10): [type][now][max][min][humidity][uv][air quality, 2] then three forecast
 * days of [type][max][min]; temperatures are signed bytes.
 */
public class WeatherData extends BaseCommandData {
    private final int mType, mCur, mMax, mMin, mHumidity, mUv, mAir;
    /**
     * Always three entries, in the constructor's order two, three, four. None may be null, because
     * createCommand reads each one.
     */
    private final FutureWeather[] mDays;

    public WeatherData(int type, int cur, int max, int min, int humidity, int uv, int air,
                       FutureWeather two, FutureWeather three, FutureWeather four) {
        mType = type;
        mCur = cur;
        mMax = max;
        mMin = min;
        mHumidity = humidity;
        mUv = uv;
        mAir = air;
        mDays = new FutureWeather[]{two, three, four};
    }

    @Override
    public byte[] createCommand() {
        // Air quality takes two arguments, low byte first: 300 (0x012C) gives 0x2C and then 0x01
        // in their low 8 bits.
        byte[] head = command(0x03, 0x10, mType, mCur, mMax, mMin, mHumidity, mUv, mAir, mAir >> 8);
        byte[] days = new byte[9];
        for (int i = 0; i < 3; i++) {
            // The byte cast keeps the low 8 bits, so -3 becomes 0xFD. Forecast day i fills indexes
            // 3i to 3i+2.
            days[3 * i] = (byte) mDays[i].mType;
            days[3 * i + 1] = (byte) mDays[i].mMax;
            days[3 * i + 2] = (byte) mDays[i].mMin;
        }
        return concat(head, days);
    }

    @Override
    public String toString() {
        return "WeatherData{type=" + mType + ", cur=" + mCur + ", max=" + mMax + ", min=" + mMin
                + ", air=" + mAir + ", days=" + java.util.Arrays.toString(mDays) + '}';
    }
}
