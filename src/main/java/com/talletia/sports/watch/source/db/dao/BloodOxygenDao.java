package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.List;

@Dao
public interface BloodOxygenDao {

    @Insert
    void insert(List<BloodOxygenData> list);

    @Query("SELECT * FROM blood_oxygen_data WHERE user_id = :userId AND owner_date = :ownerDate ORDER BY time")
    List<BloodOxygenData> getDayData(String userId, String ownerDate);
}
