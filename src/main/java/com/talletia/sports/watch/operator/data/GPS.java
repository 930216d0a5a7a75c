package com.talletia.sports.watch.operator.data;

import java.io.Serializable;

/**
 * One point of a sport record's track, in degrees.
 */
public class GPS implements Serializable {
    public double latitude;
    public double longitude;

    public GPS(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
