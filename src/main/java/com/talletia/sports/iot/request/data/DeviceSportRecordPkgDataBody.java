/*
 * Builds the request body for uploading one device sport record package, nested for Gson as
 * deviceInfo, then sports, then the sport fields. The constructor hands the SportRecordPkgData to
 * SportSegment, which copies the record's summary values, swimming content and pace list into a
 * SportDetail. The body's timestamp is the record's epoch-second start converted to milliseconds.
 * Its history overwrite rules address the sports object and its mSportIndex value.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.iot.content.api.blob.SportRecordRealTime;
import com.talletia.sports.iot.request.OverWriteRule;
import com.talletia.sports.watch.source.db.entity.daily.SportRecordPkgData;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sport.SwimmingContent;

public class DeviceSportRecordPkgDataBody extends BaseNetData implements Serializable {
    /**
     * Serialized under deviceInfo. KEY_DEVICE_INFO repeats this string for the rule paths, so the
     * two must change together.
     */
    @SerializedName("deviceInfo")
    private SportSegment sportSegment;
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_SPORTS = "sports";
    private static final String KEY_SWIMMING = "swimming";

    /**
     * data may be null or have a null mSportRecord. SportSegment then leaves every SportDetail
     * field at its default, so date is 0 and getTimestamp returns 0.
     */
    public DeviceSportRecordPkgDataBody(SportRecordPkgData data) {
        sportSegment = new SportSegment(data);
    }

    /**
     * Builds a new list on each call with two rules addressed by slash-separated JSON paths:
     * deviceInfo/sports with Exist, and deviceInfo/sports/mSportIndex with Equal. The second path
     * uses the serialized name mSportIndex, whose value is the start time in epoch seconds as
     * text.
     */
    @Override
    public List<OverWriteRule.RuleItem> getHistoryOverWriteRule() {
        List<OverWriteRule.RuleItem> rules = new ArrayList<>();
        rules.add(new OverWriteRule.RuleItem(
                KEY_DEVICE_INFO + "/" + KEY_SPORTS,
                "Exist"
        ));
        rules.add(new OverWriteRule.RuleItem(
                KEY_DEVICE_INFO + "/" + KEY_SPORTS + "/" + "mSportIndex",
                "Equal"
        ));
        return rules;
    }

    /**
     * Converts the epoch-second date to milliseconds through SportSegment, so date 1700000000
     * gives 1700000000000.
     */
    @Override
    public long getTimestamp() {
        return sportSegment.getStartTime();
    }

    /**
     * Returns null rather than the timestamp= string that the dial and banner bodies build.
     */
    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return null;
    }

    /**
     * Wraps one pace value so that each list entry serializes as an object {"avgPace": value}
     * rather than as a bare number.
     */
    public static class AvgPace implements Serializable {
        @SerializedName("avgPace")
        Long mAvgPace;

        public AvgPace(Long avgPace) {
            this.mAvgPace = avgPace;
        }

        public Long getAvgPace() {
            return mAvgPace;
        }
    }

    /**
     * Gson-serialized summary of one sport record. Most setters return this so that SportSegment
     * can chain them. setPaceList and setSwimmingContentDb return void, so they must end a chain
     * or be called on their own.
     */
    public static class SportDetail implements Serializable {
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
        /**
         * Start time in epoch seconds, copied from mEpochSecond; SportSegment.getStartTime reads
         * it as seconds.
         */
        @SerializedName("date")
        private long date;
        @SerializedName("maxHeartRate")
        private int maxHeartRate;
        @SerializedName("minHeartRate")
        private int minHeartRate;
        @SerializedName("step")
        private int step;
        @SerializedName("type")
        private int type;

        /**
         * Start second as a string. The Equal overwrite rule path ends in this serialized name, so
         * renaming it breaks that rule.
         */
        @SerializedName("mSportIndex")
        private String mSportIndex;

        /**
         * Key of the matching SportRecordRealTime blob, built as rt plus the start second.
         */
        @SerializedName("rtIndex")
        private String mRtIndex;

        @SerializedName("warmUpMnt")
        private int mWarmUpMnt;

        @SerializedName("fatBurnMnt")
        private int mFatBurningMnt;

        @SerializedName("aeroMnt")
        private int mAerobicMnt;

        @SerializedName("anaeroMnt")
        private int mAnaerobicMnt;

        @SerializedName("extremeMnt")
        private int mExtremeMnt;

        @SerializedName("avgStepFrequency")
        private int mAvgStepFrequency;

        @SerializedName("avgStrideLength")
        private int mAvgStrideLength;

        @SerializedName("maxSpeed")
        private int mMaxSpeed;

        @SerializedName("minSpeed")
        private int mMinSpeed;

        /**
         * Serialized under swimming. It stays null when data.mSwimmingContent is null, and Gson's
         * default settings leave null fields out of the JSON.
         */
        @SerializedName("swimming")
        private SwimmingContent mSwimmingContentDb;

        /**
         * Starts empty and is only appended to, never cleared, so calling setPaceList twice keeps
         * the entries of both lists.
         */
        @SerializedName("paceList")
        private List<AvgPace> mPaceList = new ArrayList<>();

        public int getAerobicMnt() {
            return mAerobicMnt;
        }

        public int getAnaerobicMnt() {
            return mAnaerobicMnt;
        }

        public int getAvgHeartRate() {
            return avgHeartRate;
        }

        public int getAvgSpeed() {
            return avgSpeed;
        }

        public int getAvgStepFrequency() {
            return mAvgStepFrequency;
        }

        public int getAvgStrideLength() {
            return mAvgStrideLength;
        }

        public int getCal() {
            return cal;
        }

        public long getDate() {
            return date;
        }

        public int getDis() {
            return dis;
        }

        public int getDur() {
            return dur;
        }

        public int getExtremeMnt() {
            return mExtremeMnt;
        }

        public int getFatBurningMnt() {
            return mFatBurningMnt;
        }

        public int getMaxHeartRate() {
            return maxHeartRate;
        }

        public int getMaxSpeed() {
            return mMaxSpeed;
        }

        public int getMinHeartRate() {
            return minHeartRate;
        }

        public int getMinSpeed() {
            return mMinSpeed;
        }

        public List<AvgPace> getPaceList() {
            return mPaceList;
        }

        public String getRtIndex() {
            return mRtIndex;
        }


        public String getSportIndex() {
            return mSportIndex;
        }

        public int getStep() {
            return step;
        }

        public SwimmingContent getSwimmingContentDb() {
            return mSwimmingContentDb;
        }

        public int getType() {
            return type;
        }

        public int getWarmUpMnt() {
            return mWarmUpMnt;
        }

        public SportDetail setAerobicMnt(int aerobicMnt) {
            mAerobicMnt = aerobicMnt;
            return this;
        }

        public SportDetail setAnaerobicMnt(int anaerobicMnt) {
            mAnaerobicMnt = anaerobicMnt;
            return this;
        }

        public SportDetail setAvgHeartRate(int avgHeartRate) {
            this.avgHeartRate = avgHeartRate;
            return this;
        }

        public SportDetail setAvgSpeed(int avgSpeed) {
            this.avgSpeed = avgSpeed;
            return this;
        }

        public SportDetail setAvgStepFrequency(int avgStepFrequency) {
            this.mAvgStepFrequency = avgStepFrequency;
            return this;
        }

        public SportDetail setAvgStrideLength(int avgStrideLength) {
            this.mAvgStrideLength = avgStrideLength;
            return this;
        }

        public SportDetail setCal(int cal) {
            this.cal = cal;
            return this;
        }

        public SportDetail setDate(long date) {
            this.date = date;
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

        public SportDetail setExtremeMnt(int extremeMnt) {
            mExtremeMnt = extremeMnt;
            return this;
        }

        public SportDetail setFatBurningMnt(int fatBurningMnt) {
            mFatBurningMnt = fatBurningMnt;
            return this;
        }

        public SportDetail setMaxHeartRate(int maxHeartRate) {
            this.maxHeartRate = maxHeartRate;
            return this;
        }

        public SportDetail setMaxSpeed(int maxSpeed) {
            this.mMaxSpeed = maxSpeed;
            return this;
        }

        public SportDetail setMinHeartRate(int minHeartRate) {
            this.minHeartRate = minHeartRate;
            return this;
        }

        public SportDetail setMinSpeed(int minSpeed) {
            this.mMinSpeed = minSpeed;
            return this;
        }

        /**
         * Appends one AvgPace per entry, in order. A null or empty list leaves mPaceList
         * unchanged, and null elements are wrapped as an AvgPace with a null value.
         */
        public void setPaceList(List<Long> paceList) {
            if (paceList != null && paceList.size() > 0) {
                for (Long l : paceList) {
                    mPaceList.add(new AvgPace(l));
                }
            }
        }

        public SportDetail setRtIndex(String rtIndex) {
            mRtIndex = rtIndex;
            return this;
        }

        public SportDetail setSportIndex(String sportIndex) {
            mSportIndex = sportIndex;
            return this;
        }

        public SportDetail setStep(int step) {
            this.step = step;
            return this;
        }

        /**
         * Returns void, which is why it comes last in SportSegment's builder chain.
         */
        public void setSwimmingContentDb(SwimmingContent swimmingContentDb) {
            mSwimmingContentDb = swimmingContentDb;
        }

        public SportDetail setType(int type) {
            this.type = type;
            return this;
        }

        public SportDetail setWarmUpMnt(int warmUpMnt) {
            mWarmUpMnt = warmUpMnt;
            return this;
        }
    }

    /**
     * Holds the single SportDetail serialized under sports, which forms the deviceInfo/sports
     * level of the JSON.
     */
    public static class SportSegment implements Serializable {
        @SerializedName("sports")
        private SportDetail mSportDetail;

        /**
         * The SportDetail is created before the null check, so mSportDetail is never null even
         * when data or its record is null. date, sportIndex and rtIndex all derive from
         * mEpochSecond: 1700000000 gives date 1700000000, sportIndex "1700000000" and rtIndex
         * "rt1700000000".
         */
        public SportSegment(SportRecordPkgData data) {
            mSportDetail = new SportDetail();
            if (data != null
                    && data.mSportRecord != null) {
                mSportDetail.setAvgHeartRate(data.mSportRecord.mAvgHeartRate)
                        .setAvgSpeed(data.mSportRecord.mAvgSpeed)
                        .setCal(data.mSportRecord.mCalories)
                        .setDis(data.mSportRecord.mDistance)
                        .setDur(data.mSportRecord.mDuration)
                        .setMaxHeartRate(data.mSportRecord.mMaxHeartRate)
                        .setMinHeartRate(data.mSportRecord.mMinHeartRate)
                        .setStep(data.mSportRecord.mStep)
                        .setType(data.mSportRecord.mType)
                        .setDate(data.mSportRecord.mEpochSecond)
                        .setSportIndex(String.valueOf(data.mSportRecord.mEpochSecond))
                        .setRtIndex(SportRecordRealTime.createBlobKey(data.mSportRecord.mEpochSecond))
                        .setWarmUpMnt(data.mSportRecord.mWarmUpMnt)
                        .setFatBurningMnt(data.mSportRecord.mFatBurningMnt)
                        .setAerobicMnt(data.mSportRecord.mAerobicMnt)
                        .setAnaerobicMnt(data.mSportRecord.mAnaerobicMnt)
                        .setExtremeMnt(data.mSportRecord.mExtremeMnt)
                        .setAvgStepFrequency(data.mSportRecord.mAvgStepFrequency)
                        .setAvgStrideLength(data.mSportRecord.mAvgStrideLength)
                        .setMaxSpeed(data.mSportRecord.mMaxSpeed)
                        .setMinSpeed(data.mSportRecord.mMinSpeed)
                        .setSwimmingContentDb(data.mSwimmingContent);
                // Called outside the chain because setPaceList returns void; a null data.mPaceList
                // is ignored there.
                mSportDetail.setPaceList(data.mPaceList);
            }
        }

        /**
         * Reads SportDetail's private date directly, which is allowed because both classes are
         * nested in the same outer class. toEpochMilli multiplies the seconds by 1000 and throws
         * ArithmeticException if the result overflows a long.
         */
        public long getStartTime() {
            return Instant.ofEpochSecond(mSportDetail.date).toEpochMilli();
        }
    }
}
