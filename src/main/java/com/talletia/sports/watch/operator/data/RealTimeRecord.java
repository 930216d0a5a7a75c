package com.talletia.sports.watch.operator.data;

import java.io.Serializable;

/**
 * One real-time sample of a sport record: heart rate, pace, speed and swolf.
 */
public class RealTimeRecord implements Serializable {
    public int heartRate;
    public int pace;
    public int speed;
    public int swolf;
}
