/*
 * Holds shared numeric and string constants as static fields of a class that cannot be
 * instantiated, because its only constructor is private.
 */
package com.talletia.sports.home.alarmsetting.utils;

public final class ConstantUtils {
    public static final int CONSTANT_1 = 1;
    public static final int CONSTANT_2 = 2;
    public static final int CONSTANT_3 = 3;
    public static final float TWENTY_FIFTH_NUMBER = 25f;
    public static final int BASE_ALPHA = 255;
    public static final int ONE_SECOND = 1000;
    public static final String STRING_CONSTANT_1 = "1";
    public static final int SEVENTEEN_NUMBER = 17;
    public static final int ONE_MINUTE_IN_MILLI = 60 * 1000;
    /**
     * Derived from the minute constant: 2 * 60 * 1000 = 120000 milliseconds.
     */
    public static final int TWO_MINUTES = 2 * ONE_MINUTE_IN_MILLI;
    public static final int NINE_NUMBER = 9;
    /**
     * This pair gives the flag values 0 for disabled and 1 for enabled.
     */
    public static final int DISABLEONCE_DISABLE = 0;
    public static final int DISABLEONCE_ENABLE = 1;
    public static final int CONSTANT_100 = 100;
    public static final int CONSTANT_10 = 10;
    public static final String ALARM_PACKAGE = "cn.dradaria.health";
    public static final String ALARM_RECEIVER_CLASS_NAME = "com.talletia.sports.receiver.AlarmReceiver";

    private ConstantUtils() {
    }
}
