/*
 * Gson-mapped reply to a calorie fetch. Its data is a list of Parser entries, and each one wraps a
 * FetchedCalorie that reuses the upload-side Detail and Statistics shapes. saveData passes each
 * entry to HealthManager, and the Parser getters turn the record into an epoch day, detail items
 * and a total.
 */
package com.talletia.sports.watch.source.network.data.calorie;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.operator.data.CalorieSummary;

import util.DateUtils;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import l8.HealthManager;

public class CalorieResponse implements Serializable {
    private static final long serialVersionUID = -8909513785127943974L;

    @SerializedName("code")
    private int mCode;
    @SerializedName("msg")
    String mMessage;
    @SerializedName("data")
    List<Parser> mDataList;

    public List<Parser> getDataList() {
        return mDataList;
    }

    public void saveData() {
        // A null or empty list is skipped, so nothing is saved.
        if (mDataList != null && mDataList.size() > 0) {
            for (Parser calorieRecord : mDataList) {
                HealthManager.getInstance().saveCalorie(calorieRecord);
            }
        }
    }

    public static class Parser implements Serializable{
        private static final long serialVersionUID = 7274359348582492733L;

        @SerializedName("record")
        private FetchedCalorie record;

        @SerializedName("timestamp")
        long timestamp;

        public long getEpochDay() {
            // Reverses the upload formatting: the date string is parsed with the same formatter
            // and turned back into an epoch day.
            return LocalDate.parse(record.date,
                    DateUtils.DATE_FORMATTER).toEpochDay();
        }

        public List<CalorieSummary.ItemData> getItemDataList() {
            List<CalorieSummary.ItemData> detailList = new ArrayList<>();
            // A missing detail array gives an empty list rather than null.
            if (record.details != null && record.details.size() > 0) {
                for (CalorieNetUploadData.Detail calorieDetailEntry : record.details) {
                    detailList.add(new CalorieSummary.ItemData(
                            calorieDetailEntry.getIndex(), calorieDetailEntry.getValue()));
                }
            }
            return detailList;
        }

        public int getTotalCalorie() {
            // Expects the record and its statistics object to be present in the reply.
            return record.statistics.getCal();
        }
    }


    public static class FetchedCalorie implements Serializable {

        @SerializedName("date")
        private String date;
        @SerializedName("detail")
        private List<CalorieNetUploadData.Detail> details;
        @SerializedName("statistics")
        private CalorieNetUploadData.Statistics statistics;
    }
}
