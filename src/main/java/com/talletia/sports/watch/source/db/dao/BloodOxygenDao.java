/*
 * Keeps a user's blood-oxygen samples in blood_oxygen_data: samples are inserted as reported, read
 * back one day at a time, and uploaded by reading the rows with synced = 0 and then marking those
 * ids.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.List;

@Dao
public interface BloodOxygenDao {

    /**
     * A sample the watch reported before (same user and time) keeps its row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<BloodOxygenData> list);

    @Query("SELECT * FROM blood_oxygen_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<BloodOxygenData> getDayData(String userId, String ownerDate);

    @Query("SELECT * FROM blood_oxygen_data WHERE user_id = :userId AND synced = 0 ORDER BY time")
    List<BloodOxygenData> getUnSynced(String userId);

    /**
     * Rows marked here no longer come back from getUnSynced.
     */
    @Query("UPDATE blood_oxygen_data SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);
}
