package com.talletia.sports;

import com.talletia.standin.GattWatch;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/**
 * The application under Robolectric (robolectric.properties): the app itself, with the stand-in
 * watch in range of the phone's Bluetooth (the tests and the start command), and a phone clock at
 * 8:00 or later on UTC's day, so that the stand-in watch has counted the day's steps (from 7:00).
 */
public class TestSportsApplication extends SportsApplication {
    @Override
    public void onCreate() {
        int hour = LocalTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.max(0, 8 - hour))));
        GattWatch.install();
        super.onCreate();
    }
}
