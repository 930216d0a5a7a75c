package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import util.DateUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The days of steps kept in the cloud (getProp deviceInfo/health/step, history), stored as
 * synced.
 */
public class StepResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        String userId = WatchDataRepository.getUserId();
        List<StepData> list = new ArrayList<>();
        for (Item item : mDataList) {
            StepData data = new StepData(userId, LocalDate.parse(item.record.date, DateUtils.DATE_FORMATTER).toEpochDay());
            data.steps = item.record.steps;
            data.calories = item.record.cal;
            data.distance = item.record.distance;
            data.mSynced = true;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveStepData(list);
    }

    private static class Item {
        @SerializedName("record")
        Record record;
    }

    private static class Record {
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
