package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import java.util.List;

@Dao
public interface SportRecordDao {

    @Insert
    void insert(List<SportRecord> list);

    @Query("SELECT * FROM sport_record WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<SportRecord> getDayData(String userId, String ownerDate);
}
