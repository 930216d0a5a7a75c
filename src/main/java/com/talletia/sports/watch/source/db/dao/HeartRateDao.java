package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.List;

@Dao
public interface HeartRateDao {

    @Insert
    void insert(List<HeartRateData> list);

    @Query("SELECT * FROM heart_rate_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<HeartRateData> getDayData(String userId, String ownerDate);
}
