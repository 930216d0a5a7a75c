/*
 * Reads and writes a user's row in user_data. The whole row is saved by insert or update, and two
 * narrower updates change only the personal fields or the first day with health data.
 */
package com.talletia.sports.watch.source.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.talletia.sports.home.settings.user.source.db.entity.UserData;

@Dao
public interface UserDao {

    @Query("SELECT * FROM user_data WHERE user_id = :userId LIMIT 1")
    UserData getUserData(String userId);

    /**
     * Returns the row id; a row that clashes on a unique key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UserData userData);

    @Update
    int update(UserData userData);

    @Query("UPDATE user_data SET gender = :gender, birthday = :birthday, height = :height, "
            + "weight = :weight WHERE user_id = :userId")
    int updatePersonalData(String userId, int gender, String birthday, String height, String weight);

    @Query("UPDATE user_data SET first_health_data_day = :epochDay WHERE user_id = :userId")
    int setFirstHealthDataDay(String userId, long epochDay);
}
