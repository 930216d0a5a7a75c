package com.talletia.sports.watch.operator.data;

import java.io.Serializable;

/**
 * One point of a sport record's GPS track as the watch reports it: degrees, seconds from the first
 * point, and the heart rate, speed, distance and steps at that point.
 */
public class GpsPoint implements Serializable {
    public double latitude;
    public double longitude;
    public int timeOffset;
    public int heartRate;
    public int speed;
    public int distance;
    public int steps;

    public GpsPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
