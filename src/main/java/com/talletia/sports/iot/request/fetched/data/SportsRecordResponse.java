/*
 * Turns each cloud sport detail, the same class that DeviceSportsBody writes, into a SportRecord
 * for the current user and saves the rows through the repository in one call.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.talletia.sports.iot.request.data.DeviceSportsBody;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;

/**
 * The sport records kept in the cloud (deviceInfo/sports, as DeviceSportsBody wrote them from a
 * stored record: date in wall-clock seconds), stored as synced.
 */
public class SportsRecordResponse extends CloudRecordsResponse<DeviceSportsBody.SportDetail, SportRecord> {
    @Override
    SportRecord toRow(DeviceSportsBody.SportDetail detail) {
        SportRecord record = new SportRecord(WatchDataRepository.getUserId(),
                LocalDateTime.ofEpochSecond(detail.getDate(), 0, ZoneOffset.UTC).toLocalDate().toString());
        // mEpochSecond keeps those wall-clock seconds unchanged.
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
        return record;
    }

    @Override
    void save(List<SportRecord> rows) {
        WatchDataRepository.getInstance().saveSportRecords(rows);
    }
}
