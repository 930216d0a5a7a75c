/*
 * Keeps a user's sleep segments in sleep_data: segments are inserted as reported, read back one
 * day at a time ordered by start, and uploaded by reading the rows with synced = 0 and then
 * marking those ids.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.List;

@Dao
public interface SleepDao {

    /**
     * A sample the watch reported before (same user and time) keeps its row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<SleepData> list);

    @Query("SELECT * FROM sleep_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<SleepData> getDayData(String userId, String ownerDate);

    @Query("SELECT * FROM sleep_data WHERE user_id = :userId AND synced = 0 ORDER BY time")
    List<SleepData> getUnSynced(String userId);

    /**
     * Marked rows drop out of getUnSynced.
     */
    @Query("UPDATE sleep_data SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);
}
