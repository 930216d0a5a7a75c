package track;

import com.talletia.sports.watch.operator.data.GpsPoint;

/**
 * The first and last point of a sport record's track (null when the record has no track).
 */
public class PathTrack {
    public GpsPoint startPoint;
    public GpsPoint endPoint;
}
