package sport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A swimming record's figures as the watch reports them after the record (see SportsRecordData)
 * and the cloud keeps them with the record (JSON "swimming"): the main stroke (0 freestyle,
 * 1 breaststroke, 2 backstroke, 3 butterfly, 4 medley), the average strokes a minute, the total
 * strokes and the pool lengths swum. SportRecord keeps them with the record.
 */
public class SwimmingContent implements Serializable {
    @SerializedName("posture")
    public int posture;

    @SerializedName("avgArmPull")
    public int avgArmPull;

    @SerializedName("totalStrokes")
    public int totalStrokes;

    @SerializedName("trips")
    public int trips;
}
