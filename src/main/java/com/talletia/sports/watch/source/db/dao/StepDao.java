package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.util.List;

@Dao
public interface StepDao {

    /**
     * The step totals of one user on one day, or null when the watch reported none.
     */
    @Query("SELECT * FROM step_data WHERE user_id = :userId AND epoch_day = :epochDay LIMIT 1")
    StepData getStepInfo(String userId, long epochDay);

    /**
     * A later report of the same day replaces the earlier one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<StepData> stepDataList);

    @Query("SELECT * FROM step_data WHERE user_id = :userId AND synced = 0 ORDER BY epoch_day")
    List<StepData> getUnSynced(String userId);

    @Query("UPDATE step_data SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);
}
