/*
 * Deprecated set of int codes for weather conditions, one constant per condition.
 */
package com.talbeto.sdk;

/**
 * Weather info constants.
 */
@Deprecated
public class TGWeatherType {
    /**
     * Codes run consecutively from 0x01 to 0x13 with no gaps, and none uses 0.
     */
    public static final int SUNNY = 0x01;
    public static final int CLOUDY = 0x02;
    public static final int OVERCAST = 0x03;
    public static final int RAINY = 0x04;
    public static final int RAINSTORM = 0x05;
    public static final int THUNDER_SHOWER = 0x06;
    public static final int SNOWY = 0x07;
    public static final int SLEET = 0x08;
    public static final int TYPHOON = 0x09;
    public static final int SANDSTORM = 0x0A;
    /**
     * Night variants and transition states such as CLOUDY_TO_SUNNY get codes of their own rather
     * than combining other values.
     */
    public static final int SUNNY_AT_NIGHT = 0x0B;
    public static final int CLOUDY_AT_NIGHT = 0x0C;
    public static final int HOT = 0x0D;
    public static final int COLD = 0x0E;
    public static final int COOL_BREEZE = 0x0F;
    public static final int GALE = 0x10;
    public static final int HAZE = 0x11;
    public static final int SHOWER = 0x12;
    public static final int CLOUDY_TO_SUNNY = 0x13;
}
