package com.talletia.sports;

import com.talletia.standin.GattWatch;

/**
 * The application under Robolectric (robolectric.properties): the app itself, with the stand-in
 * watch in range of the phone's Bluetooth (the tests and the start command).
 */
public class TestSportsApplication extends SportsApplication {
    @Override
    public void onCreate() {
        GattWatch.install();
        super.onCreate();
    }
}
