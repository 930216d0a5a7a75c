/*
 * Wraps one finished sports session in a JSON body, with the stats nested under deviceInfo and
 * then sports. A session can come from either of two source types, a SportsRecordData or a stored
 * SportRecord. Both constructors copy the same nine stats into a SportDetail through chained
 * setters, and both set the sport index to the session's epoch seconds as text. getTimestamp
 * reports the session start in milliseconds. The query string from getCommonHeader instead stamps
 * the moment it is built.
 */
package com.talletia.sports.iot.request.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.io.Serializable;
import java.time.Instant;
import java.util.Map;

public class DeviceSportsBody extends BaseNetData implements Serializable {
    @SerializedName("deviceInfo")
    private SportSegment sportSegment;

    public DeviceSportsBody(SportsRecordData data) {
        sportSegment = new SportSegment(data);
    }

    /**
     * Builds the same body from a stored record's public fields rather than its getters. The
     * resulting JSON has the same shape either way.
     */
    public DeviceSportsBody(SportRecord data) {
        sportSegment = new SportSegment(data);
    }

    @Override
    public String getCommonHeader(@Nullable Map<String, Object> queryMap) {
        StringBuilder commonHeader = new StringBuilder();
        // Uses the current clock, not the session start, so two calls for the same body give
        // different timestamps. getTimestamp, by contrast, stays fixed.
        commonHeader.append("timestamp").append("=").append(Instant.now().toEpochMilli());
        commonHeader.append("&historyType").append("=").append(1);
        return commonHeader.toString();
    }

    @Override
    public long getTimestamp() {
        // Gives the session start in milliseconds, taken from the date held in the SportDetail.
        return sportSegment.getStartTime();
    }

    public static class SportSegment implements Serializable {
        @SerializedName("sports")
        private SportDetail sportDetail;

        public SportSegment(SportsRecordData data) {
            // The sport index is the same value as the date (epoch seconds, as a stored record keeps
            // it), written as a decimal string.
            sportDetail = new SportDetail()
                    .setAvgHeartRate(data.getAvgHeartRate())
                    .setAvgSpeed(data.getAvgSpeed())
                    .setCal(data.getCalories())
                    .setDis(data.getDistance())
                    .setDur(data.getDuration())
                    .setMaxHeartRate(data.getMaxHeartRate())
                    .setStep(data.getStep())
                    .setType(data.getSportType())
                    .setDate(data.getEpochSecond())
                    .setSportIndex(String.valueOf(data.getEpochSecond()));
        }

        public SportSegment(SportRecord data) {
            // Copies the same fields in the same order as the other constructor, so both sources
            // give the same JSON for equal values. The sport index is again the epoch seconds
            // written as a decimal string.
            sportDetail = new SportDetail()
                    .setAvgHeartRate(data.mAvgHeartRate)
                    .setAvgSpeed(data.mAvgSpeed)
                    .setCal(data.mCalories)
                    .setDis(data.mDistance)
                    .setDur(data.mDuration)
                    .setMaxHeartRate(data.mMaxHeartRate)
                    .setStep(data.mStep)
                    .setType(data.mType)
                    .setDate(data.mEpochSecond)
                    .setSportIndex(String.valueOf(data.mEpochSecond));
        }

        public long getStartTime() {
            // date holds epoch seconds, so a date of 1500 gives 1500000 milliseconds.
            return Instant.ofEpochSecond(sportDetail.date).toEpochMilli();
        }
    }

    /**
     * Gson serializes these private fields directly under their annotated keys. Each setter
     * returns this, so a full instance can be built in one chained expression. The getters only
     * read the fields back.
     */
    public static class SportDetail implements Serializable {
        @SerializedName("date")
        private long date;
        @SerializedName("avgHeartRate")
        private int avgHeartRate;
        @SerializedName("avgSpeed")
        private int avgSpeed;
        @SerializedName("cal")
        private int cal;
        @SerializedName("dis")
        private int dis;
        @SerializedName("dur")
        private int dur;
        @SerializedName("maxHeartRate")
        private int maxHeartRate;
        @SerializedName("step")
        private int step;
        @SerializedName("type")
        private int type;
        /**
         * The JSON key is the literal text mSportIndex, unlike the plain keys of the other fields.
         * The server side therefore has to read that exact name.
         */
        @SerializedName("mSportIndex")
        private String mSportIndex;

        public SportDetail setAvgHeartRate(int avgHeartRate) {
            this.avgHeartRate = avgHeartRate;
            return this;
        }

        public SportDetail setAvgSpeed(int avgSpeed) {
            this.avgSpeed = avgSpeed;
            return this;
        }

        public SportDetail setCal(int cal) {
            this.cal = cal;
            return this;
        }

        public SportDetail setDis(int dis) {
            this.dis = dis;
            return this;
        }

        public SportDetail setDur(int dur) {
            this.dur = dur;
            return this;
        }

        public SportDetail setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
            return this;
        }

        public SportDetail setStep(int step) {
            this.step = step;
            return this;
        }

        public SportDetail setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Expects epoch seconds, because getStartTime converts this value with
         * Instant.ofEpochSecond.
         */
        public SportDetail setDate(long date) {
            this.date = date;
            return this;
        }

        public SportDetail setSportIndex(String sportIndex) {
            this.mSportIndex = sportIndex;
            return this;
        }

        public int getAvgHeartRate() {
            return avgHeartRate;
        }

        public int getAvgSpeed() {
            return avgSpeed;
        }

        public int getCal() {
            return cal;
        }

        public int getDis() {
            return dis;
        }

        public int getDur() {
            return dur;
        }

        public int getMaxHeartRate() {
            return maxHeartRate;
        }

        public int getStep() {
            return step;
        }

        public int getType() {
            return type;
        }

        public String getSportIndex() {
            return mSportIndex;
        }

        public long getDate() {
            return date;
        }
    }
}
