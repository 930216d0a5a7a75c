/*
 * Room access to scale members: per-account lists, lookup by id or by linked user id, insert with
 * replace, and delete by id.
 */
package com.dradaria.scale.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dradaria.scale.db.entitiy.ScaleUser

@Dao
interface ScaleUserDao {
    /**
     * A member with an existing key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: ScaleUser)

    @Query("SELECT * FROM scale_user WHERE accountUserId = :accountUserId")
    fun observeAll(accountUserId: String): LiveData<List<ScaleUser>>

    @Query("SELECT * FROM scale_user WHERE accountUserId = :accountUserId")
    fun getAll(accountUserId: String): MutableList<ScaleUser>

    /**
     * Not limited to one account. When several rows share the linked id, LIMIT 1 without ORDER BY
     * returns any one of them.
     */
    @Query("SELECT * FROM scale_user WHERE linkUserId = :linkUserId LIMIT 1")
    fun findByLinkUserId(linkUserId: String): ScaleUser?

    @Query("SELECT * FROM scale_user WHERE id = :id")
    fun findById(id: String): ScaleUser?

    @Query("DELETE FROM scale_user WHERE id = :id")
    fun deleteById(id: String)
}
