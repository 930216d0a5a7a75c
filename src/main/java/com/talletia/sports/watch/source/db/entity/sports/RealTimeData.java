package com.talletia.sports.watch.source.db.entity.sports;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;
import com.talletia.sports.watch.operator.data.RealTimeRecord;

/**
 * Room entity in table real_time_data: one real-time sample of a sport record, in the order the
 * watch took them, keyed by the start time of its sport record.
 */
@Entity(tableName = "real_time_data")
public class RealTimeData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @Embedded
    public RealTimeRecord mRecord = new RealTimeRecord();

    public RealTimeData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
