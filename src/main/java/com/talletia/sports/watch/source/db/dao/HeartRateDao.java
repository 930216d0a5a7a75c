/*
 * Keeps a user's heart-rate samples in heart_rate_data: samples are inserted as reported, read
 * back one day at a time in time order, and uploaded by reading the rows with synced = 0 and then
 * marking those ids.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.List;

@Dao
public interface HeartRateDao {

    /**
     * A sample the watch reported before (same user and time) keeps its row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<HeartRateData> list);

    @Query("SELECT * FROM heart_rate_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<HeartRateData> getDayData(String userId, String ownerDate);

    @Query("SELECT * FROM heart_rate_data WHERE user_id = :userId AND synced = 0 ORDER BY time")
    List<HeartRateData> getUnSynced(String userId);

    /**
     * Marked rows drop out of getUnSynced.
     */
    @Query("UPDATE heart_rate_data SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);
}
