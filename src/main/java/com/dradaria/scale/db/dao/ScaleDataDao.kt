/*
 * Room access to weighing records, plus one query on members, scoped mostly by account and member.
 * A member's observed history runs oldest first, while the account-wide, own and latest-three
 * views run newest first. Writes replace on key conflict, and deletions go by record id, by member
 * or by exact date.
 */
package com.dradaria.scale.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUser

@Dao
interface ScaleDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: ScaleData): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dataList: List<ScaleData>)

    /** The member's records that the server does not have yet. */
    @Query("SELECT * FROM scale_data WHERE userId = :memberId AND accountUserId = :accountUserId AND synced = 0 ORDER BY date")
    fun findByMember(memberId: String, accountUserId: String): List<ScaleData>

    @Query("SELECT * FROM scale_data WHERE userId = :memberId AND accountUserId = :accountUserId ORDER BY date")
    fun observeByMember(memberId: String, accountUserId: String): LiveData<List<ScaleData>>

    /**
     * The subquery's unqualified accountUserId refers to scale_user's own column. It therefore
     * picks members whose linkUserId equals their account, which is the member that toScaleUser
     * creates for the account's own user.
     */
    @Query("SELECT * FROM scale_data WHERE accountUserId = :accountUserId AND userId IN (SELECT id FROM scale_user WHERE linkUserId = accountUserId AND accountUserId = :accountUserId) ORDER BY date DESC")
    fun observeOwn(accountUserId: String): LiveData<List<ScaleData>>

    @Query("SELECT * FROM scale_data WHERE accountUserId = :accountUserId ORDER BY date DESC")
    fun observeAll(accountUserId: String): LiveData<List<ScaleData>>

    /**
     * The member's three newest records, newest first.
     */
    @Query("SELECT * FROM scale_data WHERE userId = :memberId AND accountUserId = :accountUserId ORDER BY date DESC LIMIT 3")
    fun observeThreeWeight(memberId: String, accountUserId: String): LiveData<List<ScaleData>>

    @Query("DELETE FROM scale_data WHERE recordId = :id")
    fun deleteById(id: Long)

    /**
     * Removes the member's records in every account.
     */
    @Query("DELETE FROM scale_data WHERE userId = :memberId")
    fun deleteByMember(memberId: String)

    /**
     * Removes every record whose date equals the value exactly, whatever its member or account.
     */
    @Query("DELETE FROM scale_data WHERE date = :date")
    fun deleteByDate(date: Long)

    @Query("SELECT COUNT(*) FROM scale_data WHERE userId = :memberId")
    fun countByMember(memberId: String): Long

    /**
     * Not limited to one account; returns null when the member has no records.
     */
    @Query("SELECT * FROM scale_data WHERE userId = :memberId ORDER BY date DESC LIMIT 1")
    fun findLatestByMember(memberId: String): ScaleData?

    @Query("SELECT * FROM scale_data WHERE recordId = :id")
    fun findById(id: Long): ScaleData?

    @Query("SELECT * FROM scale_data WHERE date > :time AND accountUserId = :accountUserId")
    fun findAfter(time: Long, accountUserId: String): List<ScaleData>

    /**
     * BETWEEN includes both ends; only the newest match is returned, or null if there is none.
     */
    @Query("SELECT * FROM scale_data WHERE macAddress = :mac AND userId = :memberId AND date BETWEEN :start AND :end ORDER BY date DESC LIMIT 1")
    fun findByMacAndUserInRange(mac: String, memberId: String, start: Long, end: Long): ScaleData?

    @Query("SELECT * FROM scale_data WHERE macAddress = :mac AND date BETWEEN :start AND :end ORDER BY date DESC LIMIT 1")
    fun findByMacInRange(mac: String, start: Long, end: Long): ScaleData?

    /** The account's members whose last weight lies between min and max. */
    @Query("SELECT * FROM scale_user WHERE _weight BETWEEN :min AND :max AND accountUserId = :accountUserId")
    fun findUsersByLocation(min: Double, max: Double, accountUserId: String): MutableList<ScaleUser>
}
