package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.ArrayList;
import java.util.List;

/**
 * The heart-rate samples kept in the cloud (deviceInfo/health/heartRate), stored as synced.
 */
public class HeartRateResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        List<HeartRateData> list = new ArrayList<>();
        for (Item item : mDataList) {
            HeartRateData data = new HeartRateData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(item.record.time));
            data.mEpochSecond = item.record.time;
            data.mHeartRate = item.record.hr;
            data.mSynced = true;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveHeartRate(list);
    }

    private static class Item {
        @SerializedName("record")
        Record record;
    }

    private static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("hr")
        int hr;
    }
}
