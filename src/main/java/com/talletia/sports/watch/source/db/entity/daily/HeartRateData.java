package com.talletia.sports.watch.source.db.entity.daily;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table heart_rate_data: one measurement of the watch at one time.
 */
@Entity(tableName = "heart_rate_data", indices = {@Index(value = {"user_id", "time"}, unique = true)})
public class HeartRateData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @ColumnInfo(name = "hr")
    public int mHeartRate; // 心率

    public HeartRateData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
