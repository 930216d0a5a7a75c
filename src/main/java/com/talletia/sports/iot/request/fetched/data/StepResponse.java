/*
 * Maps each cloud step day to a StepData row keyed by epoch day, copying steps, calories and
 * distance, and saves the rows in one repository call.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import util.DateUtils;

import java.time.LocalDate;
import java.util.List;

/**
 * The days of steps kept in the cloud (getProp deviceInfo/health/step, history), stored as
 * synced.
 */
public class StepResponse extends CloudRecordsResponse<StepResponse.Record, StepData> {
    @Override
    StepData toRow(Record record) {
        StepData data = new StepData(WatchDataRepository.getUserId(),
                LocalDate.parse(record.date, DateUtils.DATE_FORMATTER).toEpochDay());
        data.steps = record.steps;
        data.calories = record.cal;
        data.distance = record.distance;
        data.mSynced = true;
        return data;
    }

    @Override
    void save(List<StepData> rows) {
        WatchDataRepository.getInstance().saveStepData(rows);
    }

    static class Record {
        @SerializedName("date")
        String date;
        @SerializedName("steps")
        int steps;
        @SerializedName("cal")
        int cal;
        @SerializedName("distance")
        int distance;
    }
}
