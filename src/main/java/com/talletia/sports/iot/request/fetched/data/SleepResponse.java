/*
 * Maps each cloud sleep record to a SleepData row for the current user, copying time, type and
 * duration and deriving the owner date from the seconds, then saves all rows in one repository
 * call.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.List;

/**
 * The sleep segments kept in the cloud (deviceInfo/health/sleep), stored as synced.
 */
public class SleepResponse extends CloudRecordsResponse<SleepResponse.Record, SleepData> {
    @Override
    SleepData toRow(Record record) {
        SleepData data = new SleepData(WatchDataRepository.getUserId(),
                WatchDataRepository.ownerDate(record.time));
        data.mEpochSecond = record.time;
        data.mType = record.type;
        // duration travels beside type in the same record, as DeviceHealthBody.of(SleepData) adds
        // it.
        data.mDuration = record.duration;
        data.mSynced = true;
        return data;
    }

    @Override
    void save(List<SleepData> rows) {
        WatchDataRepository.getInstance().saveSleep(rows);
    }

    static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("type")
        int type;
        @SerializedName("duration")
        int duration;
    }
}
