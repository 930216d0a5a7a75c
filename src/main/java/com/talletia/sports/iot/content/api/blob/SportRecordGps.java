/*
 * Serializable blob holding the GPS track of one sport record, laid out for Gson under the keys
 * header and gps. The constructor copies each GpsPoint, in list order, into a GpsItem. It writes a
 * Header whose count is the list size and whose version is 0. createBlobKey turns a start time
 * into the key string for such a blob.
 */
package com.talletia.sports.iot.content.api.blob;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


import com.talletia.sports.watch.operator.data.GpsPoint;

public class SportRecordGps extends BaseBlob implements Serializable {

    private static final long serialVersionUID = -8013359083614205224L;
    @SerializedName("header")
    public Header header;

    @SerializedName("gps")
    public List<GpsItem> gpsItemList = new ArrayList<>();

    /**
     * The key is just the decimal start time, so 1700000000 becomes "1700000000".
     * SportRecordRealTime prefixes the same value with rt, so the two keys for one start time
     * differ.
     */
    public static String createBlobKey(long startTime) {
        return String.valueOf(startTime);
    }

    /**
     * gpsPoints must be non-null because size() is called on it; an empty list gives a header with
     * count 0 and an empty gps array. firstPointTime is auto-unboxed into Header's long, so a null
     * Long throws NullPointerException.
     */
    public SportRecordGps(Long firstPointTime, List<GpsPoint> gpsPoints) {
        header = new Header(firstPointTime, 0, gpsPoints.size());
        for (int i = 0; i < gpsPoints.size(); i++) {
            GpsPoint gpsPoint = gpsPoints.get(i);
            gpsItemList.add(new GpsItem(
                    gpsPoint.latitude,
                    gpsPoint.longitude,
                    gpsPoint.timeOffset,
                    gpsPoint.heartRate,
                    gpsPoint.speed,
                    gpsPoint.distance,
                    gpsPoint.steps
            ));
        }
    }

    /**
     * Header written by the enclosing constructor: count equals the number of GpsItems built
     * there, and version is set to 0.
     */
    public static class Header implements Serializable {

        private static final long serialVersionUID = -6378881514107099679L;

        @SerializedName("firstPointTime")
        private long firstPointTime;

        @SerializedName("version")
        private int version;

        @SerializedName("count")
        private int count;

        public Header(long firstPointTime, int version, int count) {
            this.firstPointTime = firstPointTime;
            this.version = version;
            this.count = count;
        }

        public long getFirstPointTime() {
            return firstPointTime;
        }
    }

    /**
     * The field named index is serialized as timeOffset and is filled from GpsPoint.timeOffset
     * through the third constructor argument. getIndex therefore returns the time offset, not a
     * position in the list.
     */
    public static class GpsItem implements Serializable {

        private static final long serialVersionUID = -5551091597501683339L;
        /**
         * 纬度
         */
        @SerializedName("lat")
        private double latitude;

        /**
         * 经度
         */
        @SerializedName("long")
        private double longitude;

        /**
         * 相对开始的时间偏移
         */
        @SerializedName("timeOffset")
        private int index;

        /**
         * 心率
         */
        @SerializedName("heartrate")
        private int heartrate;

        /**
         * 速度
         */
        @SerializedName("speed")
        private int speed;

        /**
         * 距离
         */
        @SerializedName("distance")
        private int distance;

        /**
         * 步数
         */
        @SerializedName("steps")
        private int steps;


        public GpsItem(double latitude, double longitude, int index, int heartrate, int speed, int distance, int steps) {
            this.index = index;
            this.latitude = latitude;
            this.longitude = longitude;
            this.heartrate = heartrate;
            this.speed = speed;
            this.distance = distance;
            this.steps = steps;
        }

        public int getDistance() {
            return distance;
        }

        public int getHeartrate() {
            return heartrate;
        }

        public int getIndex() {
            return index;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getSpeed() {
            return speed;
        }

        public int getSteps() {
            return steps;
        }
    }

}
