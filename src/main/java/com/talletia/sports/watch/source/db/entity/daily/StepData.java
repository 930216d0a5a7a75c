package com.talletia.sports.watch.source.db.entity.daily;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

import com.talletia.sports.home.settings.user.source.db.entity.BaseData;

import java.time.LocalDate;

/**
 * Room entity in table step_data: one user's step totals of one day, as the watch reports them.
 */
@Entity(tableName = "step_data", indices = {@Index(value = {"user_id", "epoch_day"}, unique = true)})
public class StepData extends BaseData {

    @ColumnInfo(name = "epoch_day")
    public long epochDay;

    @ColumnInfo(name = "steps")
    public int steps;

    @ColumnInfo(name = "cal")
    public int calories;

    @ColumnInfo(name = "distance")
    public int distance;

    public StepData(String userId, long epochDay) {
        super(userId, LocalDate.ofEpochDay(epochDay).toString());
        this.epochDay = epochDay;
    }
}
