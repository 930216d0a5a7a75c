package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep segments kept in the cloud (deviceInfo/health/sleep), stored as synced.
 */
public class SleepResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        List<SleepData> list = new ArrayList<>();
        for (Item item : mDataList) {
            SleepData data = new SleepData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(item.record.time));
            data.mEpochSecond = item.record.time;
            data.mType = item.record.type;
            data.mDuration = item.record.duration;
            data.mSynced = true;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveSleep(list);
    }

    private static class Item {
        @SerializedName("record")
        Record record;
    }

    private static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("type")
        int type;
        @SerializedName("duration")
        int duration;
    }
}
