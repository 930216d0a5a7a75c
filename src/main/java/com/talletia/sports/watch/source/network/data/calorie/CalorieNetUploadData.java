/*
 * Builds the upload payload for one day of calories. The constructor converts a CalorieRecord into
 * a CalorieInfo holding a formatted date, a Statistics total and one Detail per entry, all written
 * under the calorie key. The BaseNetData overrides supply overwrite rules, a start-of-day
 * timestamp and no common header.
 */
package com.talletia.sports.watch.source.network.data.calorie;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.OverWriteRule;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import util.DateUtils;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import records.CalorieRecord;

/**
 *  calorie 一天的卡路里的统计详细时刻中的详细数据，上传网络所需的数据结构
 */
public class CalorieNetUploadData extends BaseNetData implements Serializable {
    private static final long serialVersionUID = 5360678535543354559L;

    @SerializedName("calorie")
    private CalorieInfo mCalorieInfo;

    public CalorieNetUploadData(CalorieRecord calorieRecord) {
        mCalorieInfo = new CalorieInfo(calorieRecord);
    }

    @Override
    public List<OverWriteRule.RuleItem> getHistoryOverWriteRule() {
        // Each call builds a new list: first the rule on the calorie node path, then the equality
        // rule on its date field.
        List<OverWriteRule.RuleItem> overWriteRules = new ArrayList<>();

        overWriteRules.add(new OverWriteRule.RuleItem(
                "deviceInfo/health/calorie",
                "Exist"));

        overWriteRules.add(new OverWriteRule.RuleItem(
                "deviceInfo/health/calorie/date",
                "Equal"));

        return overWriteRules;
    }

    @Override
    public long getTimestamp() {
        // Parses the stored date back with the same formatter used to write it and pins the time
        // to LocalTime.MIN, midnight. Every upload for the same day therefore shares one
        // timestamp, whenever it is built.
        return DateUtils.toMillis(LocalDateTime.of(LocalDate.parse(mCalorieInfo.mDate,
                DateUtils.DATE_FORMATTER), LocalTime.MIN));
    }

    @Override
    public String getCommonHeader(Map<String, Object> headers) {
        // This payload adds no header string, unlike WatchInfoBody, which builds a timestamp
        // entry.
        return null;
    }

    public static class CalorieInfo implements Serializable {
        private static final long serialVersionUID = 3801723429685108039L;

        @SerializedName("date")
        private String mDate;
        @SerializedName("detail")
        private List<Detail> mDetails = new ArrayList<>();
        @SerializedName("statistics")
        private Statistics mStatistics;

        public CalorieInfo(CalorieRecord calorieRecord) {
            // epochDay counts days since the epoch, so the stored day becomes a formatted date
            // string for the JSON.
            mDate = LocalDate.ofEpochDay(calorieRecord.epochDay).format(DateUtils.DATE_FORMATTER);
            mStatistics = new Statistics(calorieRecord.totalCalorie);

            List<CalorieRecord.CalorieDetailEntry > details = calorieRecord.details;
            // A null or empty detail list leaves mDetails empty, so Gson still writes an empty
            // array.
            if (details != null && details.size() > 0) {
                for (CalorieRecord.CalorieDetailEntry entry : details) {
                    mDetails.add(new Detail(entry.index, entry.value));
                }
            }
        }
    }

    /**
     * One index/value pair of the daily breakdown. CalorieResponse also reuses this class to read
     * fetched details back.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = -1894422502165961618L;

        @SerializedName("index")
        int mIndex;
        @SerializedName("value")
        int mValue;

        public Detail(int index, int value) {
            mIndex = index;
            mValue = value;
        }

        public int getIndex() {
            return mIndex;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Holds the day's total under the cal key; CalorieResponse reuses it when reading fetched
     * records.
     */
    public static class Statistics implements Serializable {

        private static final long serialVersionUID = 180108237395648267L;

        @SerializedName("cal")
        int mCal;

        public Statistics(int cal) {
            mCal = cal;
        }

        public int getCal() {
            return mCal;
        }
    }
}
