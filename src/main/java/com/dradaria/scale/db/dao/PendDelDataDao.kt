/*
 * Room access to the pending-deletion rows, which are kept per account and removed by their local
 * id.
 */
package com.dradaria.scale.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.PendDelData

@Dao
interface PendDelDataDao {
    @Insert
    fun insert(data: PendDelData): Long

    @Query("DELETE FROM pend_del_data WHERE localId = :id")
    fun deleteById(id: Long)

    @Query("DELETE FROM pend_del_data WHERE localId IN (:ids)")
    fun deleteByIds(ids: List<Long>)

    @Query("SELECT * FROM pend_del_data WHERE accountUserId = :accountUserId")
    fun getAll(accountUserId: String): List<PendDelData>

    /**
     * Member entries and record entries are told apart by the literal type numbers 3 and 1 in the
     * SQL, so the type values rows are written with must match these numbers.
     */
    @Query("SELECT * FROM pend_del_data WHERE type = 3 AND accountUserId = :accountUserId")
    fun getMemberRecords(accountUserId: String): List<PendDelData>

    @Query("SELECT * FROM pend_del_data WHERE type = 1 AND accountUserId = :accountUserId")
    fun getScaleDataRecords(accountUserId: String): List<PendDelData>
}
