/*
 * Maps, through Gson, a reply carrying a code, a message and a list of sport record packages, and
 * saveData persists that list. Each list element exposes the values of its nested record through
 * flat getters, so callers can read duration, distance, heart rate and the other values without
 * reaching into the nested type. An element's own timestamp has no getter here and is only filled
 * by parsing.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.talletia.sports.iot.request.data.DeviceSportRecordPkgDataBody;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import l8.HealthManager;

import sport.SwimmingContent;

public class SportsRecordPkgDataResponse implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    String message;
    @SerializedName("data")
    List<SportsRecordPkgDataParser> dataList;

    public void saveData() {
        // Nothing is saved when the "data" array is absent or empty, so
        // HealthManager.saveSportsRecords only ever receives a non-empty list.
        if (dataList != null && dataList.size() > 0) {
            HealthManager.getInstance().saveSportsRecords(dataList);
        }
    }

    /**
     * One element of the "data" array: a top-level timestamp plus a nested "record" object, whose
     * values every getter below passes through unchanged.
     */
    public static class SportsRecordPkgDataParser implements Serializable {
        @SerializedName("timestamp")
        long timestamp;//时间戳
        /**
         * Every getter dereferences this field, so an element parsed without a "record" key throws
         * NullPointerException on any getter call.
         */
        @SerializedName("record")
        DeviceSportRecordPkgDataBody.SportDetail sportDetail;

        public int getDur() {
            return sportDetail.getDur();
        }

        public long getDate() {
            return sportDetail.getDate();
        }

        public int getType() {
            return sportDetail.getType();
        }

        public int getDis() {
            return sportDetail.getDis();
        }

        public int getStep() {
            return sportDetail.getStep();
        }

        public int getCal() {
            return sportDetail.getCal();
        }

        public int getAvgSpeed() {
            return sportDetail.getAvgSpeed();
        }

        public int getMaxSpeed() {
            return sportDetail.getMaxSpeed();
        }

        public int getMinSpeed() {
            return sportDetail.getMinSpeed();
        }

        public int getWarmUpMnt() {
            return sportDetail.getWarmUpMnt();
        }

        public int getFatBurningMnt() {
            return sportDetail.getFatBurningMnt();
        }

        public int getAerobicMnt() {
            return sportDetail.getAerobicMnt();
        }

        public int getAnaerobicMnt() {
            return sportDetail.getAnaerobicMnt();
        }

        public int getExtremeMnt() {
            return sportDetail.getExtremeMnt();
        }

        public int getAvgHeartRate() {
            return sportDetail.getAvgHeartRate();
        }

        public int getMinHeartRate() {
            return sportDetail.getMinHeartRate();
        }

        public int getAvgStrideLength() {
            return sportDetail.getAvgStrideLength();
        }

        public int getAvgStepFrequency() {
            return sportDetail.getAvgStepFrequency();
        }

        public int getMaxHeartRate() {
            return sportDetail.getMaxHeartRate();
        }

        public List<DeviceSportRecordPkgDataBody.AvgPace> getPaceList() {
            return sportDetail.getPaceList();
        }

        public SwimmingContent getSwimmingContentDb() {
            return sportDetail.getSwimmingContentDb();
        }

        public String getRtIndex() {
            return sportDetail.getRtIndex();
        }

        public String getSportIndex() {
            return sportDetail.getSportIndex();
        }
    }
}
