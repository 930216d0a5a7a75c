package com.talletia.sports.watch.source.db.entity.daily;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table sleep_data: one sleep segment of the watch (start, length and stage).
 */
@Entity(tableName = "sleep_data", indices = {@Index(value = {"user_id", "time"}, unique = true)})
public class SleepData extends BaseData {

    @ColumnInfo(name = "time")
    public long mEpochSecond;

    @ColumnInfo(name = "duration")
    public int mDuration;

    @ColumnInfo(name = "type")
    public int mType; // 睡眠阶段

    public SleepData(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
