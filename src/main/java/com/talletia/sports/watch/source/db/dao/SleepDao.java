package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import java.util.List;

@Dao
public interface SleepDao {

    @Insert
    void insert(List<SleepData> list);

    @Query("SELECT * FROM sleep_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<SleepData> getDayData(String userId, String ownerDate);
}
