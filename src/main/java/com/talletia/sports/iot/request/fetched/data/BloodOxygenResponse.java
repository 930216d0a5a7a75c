/*
 * Maps each cloud blood-oxygen record to a BloodOxygenData row for the current user and hands the
 * rows to the repository in one save call, as CloudRecordsResponse.saveData drives it.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.List;

/**
 * The blood-oxygen samples kept in the cloud (deviceInfo/health/bloodOxygen), stored as synced.
 */
public class BloodOxygenResponse extends CloudRecordsResponse<BloodOxygenResponse.Record, BloodOxygenData> {
    @Override
    BloodOxygenData toRow(Record record) {
        BloodOxygenData data = new BloodOxygenData(WatchDataRepository.getUserId(),
                WatchDataRepository.ownerDate(record.time));
        // time stays in seconds, as DeviceHealthBody uploads it.
        data.mEpochSecond = record.time;
        data.mBloodOxygen = record.spo2;
        data.mSynced = true;
        return data;
    }

    @Override
    void save(List<BloodOxygenData> rows) {
        WatchDataRepository.getInstance().saveBloodOxygen(rows);
    }

    static class Record {
        @SerializedName("time")
        long time;
        @SerializedName("spo2")
        int spo2;
    }
}
