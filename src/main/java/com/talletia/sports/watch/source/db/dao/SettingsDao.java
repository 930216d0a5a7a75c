/*
 * Reads and saves the settings row and the sport-target row of a user; user_id is unique in both
 * tables, so a save replaces the user's earlier row.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talletia.sports.watch.source.db.entity.settings.Settings;
import com.talletia.sports.watch.source.db.entity.settings.SportTarget;

@Dao
public interface SettingsDao {

    /**
     * Null when the user has no settings yet.
     */
    @Query("SELECT * FROM settings WHERE user_id = :userId LIMIT 1")
    Settings getSettings(String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSettings(Settings settings);

    @Query("SELECT * FROM sport_target WHERE user_id = :userId LIMIT 1")
    SportTarget getSportTarget(String userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSportTarget(SportTarget sportTarget);
}
