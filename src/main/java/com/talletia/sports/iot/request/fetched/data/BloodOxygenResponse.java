package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.ArrayList;
import java.util.List;

/**
 * The blood-oxygen samples kept in the cloud (deviceInfo/health/bloodOxygen), stored as synced.
 */
public class BloodOxygenResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        List<BloodOxygenData> list = new ArrayList<>();
        for (Item item : mDataList) {
            BloodOxygenData data = new BloodOxygenData(WatchDataRepository.getUserId(),
                    WatchDataRepository.ownerDate(item.record.time));
            data.mEpochSecond = item.record.time;
            data.mBloodOxygen = item.record.spo2;
            data.mSynced = true;
            list.add(data);
        }
        WatchDataRepository.getInstance().saveBloodOxygen(list);
    }

    private static class Item {
        @SerializedName("record")
        Record record;
    }

    private static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("spo2")
        int spo2;
    }
}
