package record;

/**
 * One sample of a sport record's trend charts: altitude, heart rate and speed.
 */
public class TrendPoint {
    public int altitude;
    public int heartRate;
    public int speed;
}
