package record;

import cn.dradaria.health.R;

/**
 * A swimming record's figures: main posture (its name resource), average arm pulls, total strokes
 * and trips.
 */
public class SwimmingStats {
    private final int postureResId;
    private final int avgArmPull;
    private final int totalStrokes;
    private final int trips;

    public SwimmingStats(int postureResId, int avgArmPull, int totalStrokes, int trips) {
        this.postureResId = postureResId;
        this.avgArmPull = avgArmPull;
        this.totalStrokes = totalStrokes;
        this.trips = trips;
    }

    public int getPostureResId() {
        return postureResId;
    }

    public int getAvgArmPull() {
        return avgArmPull;
    }

    public int getTotalStrokes() {
        return totalStrokes;
    }

    public int getTrips() {
        return trips;
    }
}
