package com.talletia.sports.watch.source.db.entity.daily;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table blood_oxygen_data: one measurement of the watch at one time.
 */
@Entity(tableName = "blood_oxygen_data", indices = {@Index(value = {"user_id", "time"}, unique = true)})
public class BloodOxygenData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @ColumnInfo(name = "spo2")
    public int mBloodOxygen; // 血氧

    public BloodOxygenData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
