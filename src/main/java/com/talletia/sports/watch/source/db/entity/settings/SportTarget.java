/*
 * Holds one user's daily step and calorie aims; because user_id is unique, the table keeps at most
 * one row per user.
 */
package com.talletia.sports.watch.source.db.entity.settings;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.aim.SportTargetUI;
import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

/**
 * Room entity in table sport_target: a user's daily step and calorie aims.
 */
@Entity(tableName = "sport_target", indices = {@Index(value = "user_id", unique = true)})
public class SportTarget extends BaseData {

    // Only an object made in code starts at this default; a row that Room reads gets its stored
    // value instead.
    @ColumnInfo(name = "step_aim")
    public int stepAim = SportTargetUI.DEFAULT_DAILY_STEPS;

    @ColumnInfo(name = "calorie_aim")
    public int calorieAim = SportTargetUI.DEFAULT_DAILY_CAL;

    public SportTarget(String userId, String ownerDate) {
        super(userId, ownerDate);
    }
}
