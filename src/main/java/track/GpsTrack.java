package track;

import com.talletia.sports.watch.operator.data.GpsPoint;

import java.util.List;

/**
 * The GPS track of one sport record, its points in order.
 */
public class GpsTrack {
    public List<GpsPoint> points;

    public GpsTrack(List<GpsPoint> points) {
        this.points = points;
    }
}
