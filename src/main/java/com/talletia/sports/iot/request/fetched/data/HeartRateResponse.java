/*
 * Maps each cloud heart-rate record to a HeartRateData row for the current user, with the owner
 * date taken from its seconds, and saves the rows through the repository in one call.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.List;

/**
 * The heart-rate samples kept in the cloud (deviceInfo/health/heartRate), stored as synced.
 */
public class HeartRateResponse extends CloudRecordsResponse<HeartRateResponse.Record, HeartRateData> {
    @Override
    HeartRateData toRow(Record record) {
        HeartRateData data = new HeartRateData(WatchDataRepository.getUserId(),
                WatchDataRepository.ownerDate(record.time));
        // The seconds are kept as DeviceHealthBody uploaded them, and its Equal rule matches on
        // this time.
        data.mEpochSecond = record.time;
        data.mHeartRate = record.hr;
        data.mSynced = true;
        return data;
    }

    @Override
    void save(List<HeartRateData> rows) {
        WatchDataRepository.getInstance().saveHeartRate(rows);
    }

    static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("hr")
        int hr;
    }
}
