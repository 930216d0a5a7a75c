/*
 * Wraps the DAOs of a shared database singleton in one stateless object that stores scale devices,
 * scale members, weight records and records queued for deletion. Most queries are scoped to the
 * current account id from ScaleRepository, which is read again on every call. Plain methods run on
 * the caller's thread, observe methods return LiveData, and observeThreeWeightLiveData queries in
 * the background before attaching its observer on the main thread. mergeUsers and syncScaleData
 * reconcile server lists with local rows and skip entries queued for deletion.
 */
package com.dradaria.scale.db

import com.talletia.sports.home.settings.user.source.db.entity.UserData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.dradaria.scale.ScaleRepository
import com.dradaria.scale.db.entitiy.Scale
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUnit
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.db.model.MergeStrategy
import com.dradaria.scale.runOnMainThread
import com.dradaria.scale.toScaleUser
import com.talletia.sports.home.settings.user.source.db.SportsDatabase
import com.talletia.sports.utils.Logs
import com.talletia.sports.utils.taskscheduler.TaskScheduler
import entity.PendDelData
import a8.DeviceUtils

/**
 * Holds no state of its own, so every call sees the current database instance and the current
 * account id at that moment.
 */
object ScaleLocalDataSource {
    /**
     * Each getter calls SportsDatabase.getInstance() on every use instead of caching a DAO in the
     * object.
     */
    private fun getPendDelDataDao() = SportsDatabase.getInstance().pendDelDataDao()
    private fun getScaleDao() = SportsDatabase.getInstance().scaleDao()
    private fun getScaleDataDao() = SportsDatabase.getInstance().scaleDataDao()
    private fun getScaleUserDao() = SportsDatabase.getInstance().scaleUserDao()

    // 插入数据
    fun insertScaleData(data: ScaleData)=getScaleDataDao().insert(data)

    // 插入用户
    fun insertUser(user: ScaleUser) = getScaleUserDao().insert(user)

    // 批量插入体重数据
    fun saveScaleDataList(dataList: List<ScaleData>) = getScaleDataDao().insertAll(dataList)

    // 插入待删除数据
    fun insertPendingDelData(pendDelData: PendDelData) = getPendDelDataDao().insert(pendDelData)

    // 获取成员所有数据
    fun getScaleDataByMember(memberId: String) =
        getScaleDataDao().findByMember(memberId, ScaleRepository.getCurrentUserId())

    /**
     * The member id is passed in as userId, and rows are also limited to the current account.
     */
    fun observeScaleDataByUser(userId: String) =
        getScaleDataDao().observeByMember(userId, ScaleRepository.getCurrentUserId())

    /**
     * onlyMyself selects observeOwn instead of observeAll, and both are scoped to the current
     * account id.
     */
    fun observeScaleData(onlyMyself:Boolean) =
        if(onlyMyself)
            getScaleDataDao().observeOwn(ScaleRepository.getCurrentUserId())
        else getScaleDataDao().observeAll(ScaleRepository.getCurrentUserId())



    fun observeAllUsers(): LiveData<List<ScaleUser>> {
        val currentUserId=ScaleRepository.getCurrentUserId()
        // Logs the account id at error level on every call.
        Logs.e("ScaleLocalDataSource","observeAllUser : $currentUserId")
        return getScaleUserDao().observeAll(currentUserId)
    }

    /**
     * The return type is nullable, so callers must handle a null LiveData.
     */
    fun observeAllScales(): LiveData<List<Scale>>? = getScaleDao().observeAll(ScaleRepository.getCurrentUserId())

    // 后台查询，主线程注册观察者
    fun observeThreeWeightLiveData(
        owner: LifecycleOwner, observer: Observer<List<ScaleData>>,
        linkedUserId: String?
    ) {
        // The user lookup and query run on TaskScheduler, and only observe() is posted to the main
        // thread. A null linkedUserId, or a member that is not found, is passed on as an empty
        // string and the query still runs.
        TaskScheduler.execute(Runnable {
            val user =
                getScaleUserDao().findByLinkUserId(linkedUserId ?: "")
            val scaleDataLiveData = getScaleDataDao()
                .observeThreeWeight(user?.memberId ?: "", ScaleRepository.getCurrentUserId())
            runOnMainThread {
                scaleDataLiveData.observe(owner, observer)
            }
        })
    }

    // 删除指定ID数据
    fun deleteScaleDataById(id: Long) = getScaleDataDao().deleteById(id)

    /**
     * Despite its name, this only calls updateMergeStrategy with mergeStrategy.strategy and
     * deletes nothing here.
     */
    fun deleteScaleByMergeStrategy(mergeStrategy: MergeStrategy) =
        getScaleDao().updateMergeStrategy(mergeStrategy.strategy)

    fun getScaleByAddress(address: String) = getScaleDao().findByAddress(address)

    /**
     * Like the method above, this only calls updateUnit with unit.type.
     */
    fun deleteScaleByUnit(unit: ScaleUnit) = getScaleDao().updateUnit(unit.type)

    // 根据成员ID删除数据
    fun deleteScaleDataByMember(memberId: String) = getScaleDataDao().deleteByMember(memberId)

    fun getScaleDataCount(memberId: String) = getScaleDataDao().countByMember(memberId)

    fun getLatestScaleData(memberId: String) = getScaleDataDao().findLatestByMember(memberId)

    // 查找关联用户，不存在则插入当前用户，存在则更新关联ID
    fun findByLinkUserIdAndInsertMe(userData: UserData?) {
        if (userData == null) {
            return
        }
        // The international flavor links by userId, and other flavors link by mId as text; for
        // example, mId 42 is looked up as "42".
        val linkUserId: String =
            if (DeviceUtils.flavorAreaInternational()) userData.userId else userData.mId.toString()
        // An empty link id skips the whole lookup and insert.
        if (linkUserId.isNotEmpty()) {
            // If the flavor-specific id finds no member, a second lookup by userData.userId is
            // tried.
            val user = getScaleUserDao().findByLinkUserId(linkUserId)
                ?: getScaleUserDao().findByLinkUserId(userData.userId)
            Logs.e("ScaleLocalDataSource", "findByLinkUserIdAndInsertMe : $user")
            // With no match, a new member mapped from userData is inserted. With a match, its
            // linkUserId is set to userId and the row is saved again through insert.
            if (user == null) {
                getScaleUserDao().insert(userData.toScaleUser())
            } else {
                user.linkUserId = userData.userId
                getScaleUserDao().insert(user)
            }
        }
    }

    // 插入设备
    fun insertOrUpdateScale(scale: Scale) =getScaleDao().insertOrUpdate(scale)


    // 查询所有设备
    fun getAllScales(): List<Scale> = getScaleDao().getAll(ScaleRepository.getCurrentUserId())




    // 根据MAC查询设备
    fun getScaleByMac(mac: String): Scale? =
        getScaleDao().findByMac(mac, ScaleRepository.getCurrentUserId())

    // 根据ID查询体重数据
    fun getScaleDataById(id: Long): ScaleData? = getScaleDataDao().findById(id)

    /**
     * Deletes by the record's date, not by its recordId.
     */
    fun deleteScaleDataRecord(currScaleData: ScaleData) = getScaleDataDao().deleteByDate(currScaleData.date)

    // 更新设备
    fun updateScale(scale: Scale) = getScaleDao().update(scale)

    // 解绑设备
    fun deleteScale(scale: Scale) = getScaleDao().delete(scale)

    // 根据ID删除数据
    fun deletePendingById(pendingRecordId: Long)=getPendDelDataDao().deleteById(pendingRecordId)

    // 根据ID删除数据
    fun deletePendingByIds(ids: List<Long>) = getPendDelDataDao().deleteByIds(ids)

    fun deleteUser(id: String)=getScaleUserDao().deleteById(id)


    // 查询用户所有数据
    fun getAllUsers(): MutableList<ScaleUser> =getScaleUserDao().getAll(ScaleRepository.getCurrentUserId())


    // 根据ID查询用户
    fun getUserById(id: String): ScaleUser? = getScaleUserDao().findById(id)

    fun getUsersByLocation(lat: Double, lng: Double) =
        getScaleDataDao().findUsersByLocation(lat, lng, ScaleRepository.getCurrentUserId())



    /**
     * The window covers the 30000 ms before the target. For example, a target of 100000 queries
     * from 70000 to 100000 for this mac and user.
     */
    fun findScaleDataInWindow(mac: String, userId: String, targetTimestamp: Long): ScaleData? {
        val windowStart = targetTimestamp - 30000  // 前30秒
        val windowEnd = targetTimestamp            // 当前时间
        return getScaleDataDao().findByMacAndUserInRange(mac, userId, windowStart, windowEnd)
    }

    /**
     * Uses the same 30-second window as the method above but does not filter by user.
     */
    fun findRecentScaleData(mac: String, timestamp: Long): ScaleData? {
        val startTime = timestamp - (30 * 1000) // 30秒前
        return getScaleDataDao().findByMacInRange(mac, startTime, timestamp)
    }

    // 合并网络成员与本地成员，返回仅本地存在的成员
    fun mergeUsers(netMemberList: List<ScaleUser>): MutableList<ScaleUser> {

        // 预处理数据结构
        val newUsers = mutableListOf<ScaleUser>()
        val localOnlyUsers = mutableListOf<ScaleUser>()
        // Member ids that are queued for deletion on this account.
        val toDelIds=getPendDelDataDao().getMemberRecords(ScaleRepository.getCurrentUserId()).map { it.memberId }
        // 处理网络数据
        val commonMemberIds = mutableSetOf<String?>()
        val commonUsers = mutableListOf<ScaleUser>()
        val localData=getScaleUserDao().getAll(ScaleRepository.getCurrentUserId())
        // Compares every local member with every server member by memberId. Members found on both
        // sides are recorded in commonMemberIds.
        localData.forEach { localUser->
            netMemberList.forEach { it2->
                if(localUser.memberId==it2.memberId) {
                    commonUsers.add(localUser)
                    commonMemberIds.add(localUser.memberId)
                }
            }
        }

        // Server members whose memberId is not held locally count as new.
        netMemberList.forEach { item ->
            if (commonMemberIds.contains(item.memberId) == false) {
                newUsers.add(item)
            }
        }

        // New members that are already queued for deletion are not inserted, so a pending local
        // delete is not undone.
        val newFilterUsers=newUsers.filterNot { toDelIds.contains(it.memberId) }
        // 处理新插入数据（直接保存到本地）
        newFilterUsers.forEach { scale ->
            insertUser(scale)
        }


        // 处理本地有但网络没有的记录
        localData.forEach {
            // Local members that are missing from the server are returned to the caller and are
            // not deleted here. For example, local {A,B}, server {B,C} and pending {C} insert
            // nothing and return [A].
            if(commonMemberIds.contains(it.memberId)==false)
                localOnlyUsers.add(it)
        }

        return localOnlyUsers
    }

    fun getPendingDelData()=getPendDelDataDao().getAll(ScaleRepository.getCurrentUserId())

    fun syncScaleData(
        netDataList: List<ScaleData>,
        timestamp: Long
    )  {
        // A record's date is used as its identity when server and local rows are compared.
        val netDataIds = netDataList.map { it.date }
        // Only local rows after timestamp that belong to the current account take part.
        val localData=getScaleDataDao().findAfter(timestamp, ScaleRepository.getCurrentUserId())
        val localDataIds = localData.map { it.date }
        val toHandledData=getPendDelDataDao().getScaleDataRecords(ScaleRepository.getCurrentUserId())
        val toDelIds=toHandledData.map { it.date }
        val existingNetIds = mutableSetOf<Long>()
        val needUploadIds = mutableSetOf<Long>()
        val deletedLocalIds = mutableSetOf<Long>()
        // Server dates that are also found locally go to existingNetIds, and the rest go to
        // needUploadIds.
        netDataIds.forEach {
            if(localDataIds.contains(it))
                existingNetIds.add(it)
            else
                needUploadIds.add(it)
        }

        // Local dates that are missing from the server go to deletedLocalIds.
        localDataIds.forEach {
            // 网络不存在的本地数据
            if(netDataIds.contains(it)==false)
                deletedLocalIds.add(it)
        }


        // 处理本地没有的网络数据

        val newFilterUsers = netDataList.filter { !it.userId.isNullOrEmpty() }
        // Keeps server rows that have a non-empty userId, are absent locally and are not queued
        // for deletion. These rows are then marked synced and saved.
        val localNeedSync = newFilterUsers.filter{ needUploadIds.contains(it.date) }
            .filterNot { toDelIds.contains(it.date) }

        // 处理新插入数据（直接保存到本地）
        localNeedSync.forEach { it.synced = true }
        saveScaleDataList(localNeedSync)




        // 处理网络不存在的本地记录
        val localNeedDel= localData.filter { deletedLocalIds.contains(it.date) }
        localNeedDel.forEach { it.synced }

        // 更新数据库
        val toSaveRecords = mutableListOf<ScaleData>()
        // For server rows that match a synced local row by date, synced and the local recordId are
        // copied over, so saving overwrites that local row.
        netDataList.forEach { netItem->
            localData.forEach {
                if(netItem.date==it.date && it.synced)
                {
                    netItem.synced=true
                    netItem.recordId=it.recordId
                    toSaveRecords.add(netItem)
                }

            }
        }

        // Logs the counts of inserted rows, local-only rows and overwritten rows.
        Logs.e("ScaleLocalDataSource","compare net local matched :${localNeedSync.size} ${localNeedDel.size} ${toSaveRecords.size}")

        saveScaleDataList(toSaveRecords)

    }
}
