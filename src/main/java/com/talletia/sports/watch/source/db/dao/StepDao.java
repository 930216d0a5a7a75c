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

    /**
     * The step totals of one user from day start to day end (epoch days, both included).
     */
    @Query("SELECT * FROM step_data WHERE user_id = :userId AND epoch_day BETWEEN :start AND :end ORDER BY epoch_day")
    List<StepData> getStepRange(String userId, long start, long end);

    /**
     * The first day (epoch day) with step totals of one user, 0 when there is none.
     */
    @Query("SELECT IFNULL(MIN(epoch_day), 0) FROM step_data WHERE user_id = :userId")
    long getFirstDay(String userId);

    @Query("SELECT * FROM step_data WHERE user_id = :userId AND synced = 0 ORDER BY epoch_day")
    List<StepData> getUnSynced(String userId);

    @Query("UPDATE step_data SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);
}
