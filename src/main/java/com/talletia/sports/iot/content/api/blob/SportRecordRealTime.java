/*
 * Serializable blob that collects per-sample real-time readings of a sport record under the Gson
 * key rtDetail. Callers append with addItem, which copies heart rate, pace, speed and swolf from
 * each RealTimeRecord into a RealTimeItem, keeping call order.
 */
package com.talletia.sports.iot.content.api.blob;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


import com.talletia.sports.watch.operator.data.RealTimeRecord;

public class SportRecordRealTime extends BaseBlob implements Serializable {
    private static final long serialVersionUID = -6088900104377743135L;

    @SerializedName("rtDetail")
    public List<RealTimeItem> mDataList = new ArrayList<>();

    /**
     * The key is rt followed by the start time, so 1700000000 gives rt1700000000.
     * DeviceSportRecordPkgDataBody writes this same key into rtIndex.
     */
    public static String createBlobKey(long startTime) {
        return "rt" + startTime;
    }

    public void addItem(RealTimeRecord realTimeRecord) {
        mDataList.add(new RealTimeItem(realTimeRecord));
    }

    /**
     * No serialVersionUID is declared here, unlike the outer class, so Java serialization computes
     * one from the class shape.
     */
    public static class RealTimeItem implements Serializable {
        @SerializedName("heartRate")
        public int heartRate;

        @SerializedName("pace")
        public int pace;

        @SerializedName("speed")
        public int speed;

        @SerializedName("swolf")
        public int swolf;

        public RealTimeItem(RealTimeRecord realTimeRecord) {
            this.heartRate = realTimeRecord.heartRate;
            this.pace = realTimeRecord.pace;
            this.speed = realTimeRecord.speed;
            this.swolf = realTimeRecord.swolf;
        }
    }
}
