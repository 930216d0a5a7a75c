/*
 * Room access to the paired scales, listed per account in order of their time field.
 * insertOrUpdate hands back the object it stored.
 */
package com.dradaria.scale.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dradaria.scale.db.entitiy.Scale

@Dao
abstract class ScaleDao {
    /**
     * Room's LiveData emits the list again whenever the scale table changes.
     */
    @Query("SELECT * FROM scale WHERE accountUserId = :accountUserId ORDER BY time")
    abstract fun observeAll(accountUserId: String): LiveData<List<Scale>>

    @Query("SELECT * FROM scale WHERE accountUserId = :accountUserId ORDER BY time")
    abstract fun getAll(accountUserId: String): List<Scale>

    /**
     * Searches across all accounts.
     */
    @Query("SELECT * FROM scale WHERE macAddress = :address LIMIT 1")
    abstract fun findByAddress(address: String): Scale?

    @Query("SELECT * FROM scale WHERE macAddress = :mac AND accountUserId = :accountUserId LIMIT 1")
    abstract fun findByMac(mac: String, accountUserId: String): Scale?

    @Query("UPDATE scale SET mergeStrategy = :strategy")
    abstract fun updateMergeStrategy(strategy: Int)

    /**
     * There is no WHERE clause, so every scale row of every account gets the unit.
     */
    @Query("UPDATE scale SET unit = :unit")
    abstract fun updateUnit(unit: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(scale: Scale)

    @Update
    abstract fun update(scale: Scale)

    @Delete
    abstract fun delete(scale: Scale)

    /**
     * Relies on insert's REPLACE strategy, so a row that clashes on a key is replaced rather than
     * failing. The returned object is the one passed in.
     */
    open fun insertOrUpdate(scale: Scale): Scale {
        insert(scale)
        return scale
    }
}
