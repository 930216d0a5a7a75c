package com.talletia.sports.watch.source.db.entity.settings;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table settings: the watch settings of a user.
 */
@Entity(tableName = "settings", indices = {@Index(value = "user_id", unique = true)})
public class Settings extends BaseData {

    @ColumnInfo(name = "wearing_habits")
    public int mWearingHabits; // 佩戴习惯（左右手）

    public Settings(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
