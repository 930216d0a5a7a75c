/*
 * Sport records are stored per user and start time. Rows of gps_data, real_time_data and
 * football_field_gps_data belong to a record by carrying the same user_id and the record's start
 * epoch second in their time column. The plain list queries run on the caller's thread, while
 * getAll returns LiveData that Room refreshes whenever sport_record changes. Each of the three
 * uploadable tables has its own synced flag: read its rows with synced = 0, send them, then mark
 * those ids with the matching set call.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.sports.FootballFieldGpsData;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;
import com.talletia.sports.watch.source.db.entity.sports.RealTimeData;

import java.util.List;

/**
 * Sport records and the track points and real-time samples kept with them (gps_data,
 * real_time_data, keyed by the record's start).
 */
@Dao
public interface SportRecordDao {

    /**
     * A record the watch reported before (same user and start) keeps its row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<SportRecord> list);

    @Query("SELECT * FROM sport_record WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<SportRecord> getDayData(String userId, String ownerDate);

    @Query("SELECT * FROM sport_record WHERE user_id = :userId AND synced = 0 ORDER BY time")
    List<SportRecord> getUnSynced(String userId);

    @Query("UPDATE sport_record SET synced = 1 WHERE id IN (:ids)")
    void setSynced(List<Long> ids);

    @Insert
    void insertGps(List<GpsData> list);

    @Query("SELECT * FROM gps_data WHERE user_id = :userId AND time = :epochSecond ORDER BY id")
    List<GpsData> getGps(String userId, long epochSecond);

    @Query("SELECT * FROM sport_record WHERE user_id = :userId ORDER BY time DESC")
    androidx.lifecycle.LiveData<List<SportRecord>> getAll(String userId);

    /**
     * Ordered by record start, then id, so the points of one record stay together and in their
     * stored order.
     */
    @Query("SELECT * FROM gps_data WHERE user_id = :userId AND synced = 0 ORDER BY time, id")
    List<GpsData> getUnSyncedGps(String userId);

    @Query("UPDATE gps_data SET synced = 1 WHERE id IN (:ids)")
    void setGpsSynced(List<Long> ids);

    @Query("SELECT * FROM football_field_gps_data WHERE user_id = :userId AND time = :epochSecond ORDER BY id")
    List<FootballFieldGpsData> getFootballFieldGps(String userId, long epochSecond);

    /**
     * Null when no record of the user starts at that second.
     */
    @Query("SELECT * FROM sport_record WHERE user_id = :userId AND time = :epochSecond")
    SportRecord getRecord(String userId, long epochSecond);

    @Insert
    void insertRealTime(List<RealTimeData> list);

    @Query("SELECT * FROM real_time_data WHERE user_id = :userId AND time = :epochSecond ORDER BY id")
    List<RealTimeData> getRealTime(String userId, long epochSecond);

    @Query("SELECT * FROM real_time_data WHERE user_id = :userId AND synced = 0 ORDER BY time, id")
    List<RealTimeData> getUnSyncedRealTime(String userId);

    @Query("UPDATE real_time_data SET synced = 1 WHERE id IN (:ids)")
    void setRealTimeSynced(List<Long> ids);
}
