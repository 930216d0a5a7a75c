package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.data.DeviceSportsBody;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The sport records kept in the cloud (deviceInfo/sports, as DeviceSportsBody wrote them from a
 * stored record: date in wall-clock seconds), stored as synced.
 */
public class SportsRecordResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("data")
    private List<Item> mDataList;

    public void saveData() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        List<SportRecord> list = new ArrayList<>();
        for (Item item : mDataList) {
            DeviceSportsBody.SportDetail detail = item.record;
            SportRecord record = new SportRecord(WatchDataRepository.getUserId(),
                    LocalDateTime.ofEpochSecond(detail.getDate(), 0, ZoneOffset.UTC).toLocalDate().toString());
            record.mEpochSecond = detail.getDate();
            record.mType = detail.getType();
            record.mDuration = detail.getDur();
            record.mDistance = detail.getDis();
            record.mStep = detail.getStep();
            record.mCalories = detail.getCal();
            record.mAvgSpeed = detail.getAvgSpeed();
            record.mAvgHeartRate = detail.getAvgHeartRate();
            record.mMaxHeartRate = detail.getMaxHeartRate();
            record.mSynced = true;
            list.add(record);
        }
        WatchDataRepository.getInstance().saveSportRecords(list);
    }

    @Override
    public String toString() {
        return "SportsRecordResponse{code=" + mCode + ", count=" + (mDataList == null ? 0 : mDataList.size()) + "}";
    }

    private static class Item {
        @SerializedName("record")
        DeviceSportsBody.SportDetail record;
    }
}
