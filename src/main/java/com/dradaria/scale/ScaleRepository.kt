/*
 * Links the signed-in user to the scale's local store and the network source, and keeps the two in
 * step. setUserData sets the current user and starts a background sync: pull then push weigh
 * records, pull then push members, then retry deletes that failed before. New readings go from
 * saveBodyScaleData through insertScaleData, which saves locally first and then posts, marking the
 * row synced only on success. Deletes are local first; a failed network delete is stored as a
 * pending item that the next sync retries. The user, its mapped model and the per-member sync map
 * are state shared by all these calls.
 */
package com.dradaria.scale

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dradaria.scale.db.ScaleLocalDataSource
import com.dradaria.scale.db.entitiy.Scale
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUnit
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.db.model.MergeStrategy
import com.dradaria.scale.net.ScaleNetDataSource
import com.dradaria.scale.ui.ScaleHistoryItem
import com.norveto.ppscale.vo.PPUserModel
import com.norveto.ppscale.vo.BodyModel
import com.norveto.ppscale.vo.ScaleDevice
import com.talletia.sports.iot.request.IotRequestManager
import com.talletia.sports.utils.Logs
import com.talletia.sports.home.settings.user.source.db.entity.UserData
import callback.SyncCallback
import com.talletia.sports.watch.source.WatchDataRepository
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap

/**
 * 设备管理仓库类
 * -记录称对应user信息，所有数据
 */
object ScaleRepository {

    /**
     * Gets the current user from setUserData through postValue, so observers see it on the main
     * thread after the call, and see null after a logout.
     */
    val userDataLiveData = MutableLiveData<UserData?>()

    private val localDataSource = ScaleLocalDataSource
    private val netDataSource = ScaleNetDataSource

    /**
     * Built from userData by ScaleMapper; null when no user is set or the mapping gives null, and
     * then setUserData starts no sync.
     */
    private var ppUserModel: PPUserModel? = null
    private var userData: UserData? = null

    fun getPPUserModel(): PPUserModel? {
        return ppUserModel
    }

    fun getUserData(): UserData? {
        return userData
    }

    /**
     * 设置默认用户和保存该用户拥有的的设备数据
     * @param value 默认用户也是称插入数据默认绑定的用户
     */
    fun setUserData(value: UserData?) {
        Logs.e(
            "ScaleRepository", "userData: $value",
        )
        // Both fields are set before the background work starts, so getCurrentUserId in that work
        // already returns the new user's id.
        userData = value
        ppUserModel = value?.let { ScaleMapper.toPPUserModel(it) }

        value?.let {
            if (ppUserModel != null) {
                ScaleManager.observeScales()
                // Order matters: local records are first tied to this user, so the scale-data sync
                // that follows finds them under the current id; the pending-delete retry runs
                // last.
                AsyncRunner.runInBackground {
                    localDataSource.findByLinkUserIdAndInsertMe(value)
                    //由本地关联到云端的默认用户上
                    syncNetAndLocalScaleData(getCurrentUserId())//仓库初始化完成后去同步数据
                    syncNetAndLocalMemberData()//同步人员数据
                    syncLocalDeleteData2Net()//上次没有删除成功的数据尝试再次删除
                }
            }
        }
        userDataLiveData.postValue(userData)
    }

    /**
     * 从云端获取成员数据并与本地合并
     * 将本地未同步的成员上传到云端
     */
    fun syncNetAndLocalMemberData() {
        // Pulls the server's members and merges them locally; mergeUsers returns the members the
        // server still lacks, which are posted as one batch.
        netDataSource.fetchMembers(
            success = { memberList ->
                AsyncRunner.runInBackground {
                    val needSyncMemberList = localDataSource.mergeUsers(memberList)
                    if (needSyncMemberList.isEmpty()) {
                        Logs.e("ScaleRepository", "unsync member is empty")
                        return@runInBackground
                    }
                    netDataSource.syncMembers(needSyncMemberList, success = {
                        AsyncRunner.runInBackground {
                            for (i in needSyncMemberList) {
                                i.synced = true
                            }
                        }
                    }, failed = { Logs.e("ScaleRepository", "post member batch failed") })
                }
            },
            failed = {
                Logs.e("ScaleRepository", "fetch net scale failed")
            })
    }

    /**
     * Replays deletes that failed on the network, grouped by the pending item's type. Type 1 items
     * are sent per member as one list of record ids; type 3 items are member deletes sent one by
     * one. A pending row is removed only when its call succeeds, so a failure leaves it for the
     * next setUserData. A null memberId is sent as an empty string.
     */
    private fun syncLocalDeleteData2Net() {
        val results = localDataSource.getPendingDelData()
        val useSyncByAll = results.groupBy { it.type }

        // Example: pending type-1 rows for members A, A and B give two upload calls, one with A's
        // two record ids and one with B's single id.
        useSyncByAll[1]?.groupBy { it.memberId }
            ?.forEach { memberId, list ->
                val userId = memberId ?: ""
                val recordIds = list.map { it.recordId }

                netDataSource.uploadScaleDataIds(
                    memberId = userId,
                    scaleDataIds = recordIds,
                    success = {
                        AsyncRunner.runInBackground {
                            localDataSource.deletePendingByIds(list.map { it.localId })
                        }
                    },
                    failed = {})
            }

        useSyncByAll[3]?.forEach {
            val userId = it.memberId ?: ""

            IotRequestManager.getInstance().deleteScaleMember(
                userId,
                object : SyncCallback<Int?> {
                    override fun onSuccess(result: Int?) {
                        AsyncRunner.runInBackground {
                            localDataSource.deletePendingById(it.localId)
                        }
                    }

                    override fun onError(code: Int, message: String?) {

                    }
                }
            )
        }
    }

    /**
     * Keyed by memberId. A missing entry counts as true (sync needed). It is set to false once a
     * member has nothing left to upload. It is synchronized because network callbacks on worker
     * threads write it, and it is kept only in memory.
     */
    private val needSyncMemberScaleDataMap: MutableMap<String, Boolean> =
        Collections.synchronizedMap(LinkedHashMap<String, Boolean>())

    /**
     * 从云端拉取称重数据并合并到本地
     * 再将本地未同步的数据上传到云端
     */
    fun syncNetAndLocalScaleData(memberId: String) {
        // The date of the member's oldest record not uploaded yet is the start time for the fetch.
        // When there is none and no local record, the sync runs only once per member per process.
        var firstUnSyncRecordTime = localDataSource.getScaleDataByMember(memberId).firstOrNull()?.date ?: 0L
        // Newest local record for the member, used only when no unsynced record gives a start
        // time.
        val latestModel = localDataSource.getLatestScaleData(memberId)

        // Example: no unsynced record, newest local record at time L, so the fetch starts at L.
        // With no local record either, a member already marked false returns here; any other
        // member fetches from getFirstTimeMillis.
        if (firstUnSyncRecordTime == 0L) {// 0表示没有同步过
            if (latestModel == null) {
                val needSync = needSyncMemberScaleDataMap[memberId] ?: true
                Logs.e(
                    "ScaleRepository",
                    "already sync memberId[${memberId}" + " ${needSyncMemberScaleDataMap[memberId]}] scale data"
                )
                if (!needSync) {
                    Logs.e(
                        "ScaleRepository",
                        "already sync memberId[${memberId}] scale data"
                    )
                    return
                }
            }
            //有本地数据时取其时间，否则取一个远古时间戳
            firstUnSyncRecordTime = latestModel?.date ?: getFirstTimeMillis()
        }
        Logs.e("ScaleRepository", "syncNetAndLocalScaleData :$firstUnSyncRecordTime  memberId:$memberId")
        // The same start time is passed to syncScaleData, so the local merge covers the same range
        // the server returned.
        netDataSource.fetchScaleData(
            memberId,
            firstUnSyncRecordTime,
            success = { netList ->
                AsyncRunner.runOnWorker {
                    localDataSource.syncScaleData(netList, firstUnSyncRecordTime)
                    val unSyncData = localDataSource.getScaleDataByMember(memberId)
                    if (unSyncData.isEmpty()) {
                        // Nothing left to upload, so later calls for this member with no local
                        // data skip the fetch.
                        needSyncMemberScaleDataMap[memberId] = false
                        Logs.e("ScaleRepository", "unSync data is empty")
                        return@runOnWorker
                    }
                    // If the batch post fails, the map entry is left as it was, so the next call
                    // for this member fetches and uploads again.
                    netDataSource.postScaleDataBatch(memberId, unSyncData, success = {
                        needSyncMemberScaleDataMap[memberId] = false
                        AsyncRunner.runInBackground {
                            for (i in unSyncData) {
                                i.synced = true
                            }
                            localDataSource.saveScaleDataList(unSyncData)
                        }
                    }, failed = { Logs.e("ScaleRepository", "post scale batch failed") })
                }
            },
            failed = { Logs.e("ScaleRepository", "fetch net scale failed") }
        )
    }

    /**
     * Observes the current user's records; with no user set, the id passed is an empty string.
     */
    fun observeScaleData(lifecycleOwner: LifecycleOwner, observer: Observer<List<ScaleData>>) {
        localDataSource.observeThreeWeightLiveData(lifecycleOwner, observer, getCurrentUserId())
    }

    fun getScaleUsersLive(): LiveData<List<ScaleUser>> {
        return localDataSource.observeAllUsers()
    }

    fun getScaleDataLive(userId: String): LiveData<List<ScaleData>> {
        return localDataSource.observeScaleDataByUser(userId)
    }

    /**
     * Moves a record to another member and saves it either way, marking it synced only if the post
     * worked. An unsynced row is then picked up by the batch upload in syncNetAndLocalScaleData.
     */
    fun updateScaleDataUserId(user: ScaleUser, scaleData: ScaleData) {
        scaleData.userId = user.memberId
        netDataSource.postScaleData(
            scaleData,
            success = {
                AsyncRunner.runInBackground {
                    scaleData.synced = true
                    localDataSource.insertScaleData(scaleData)
                }
            },
            failed = {
                AsyncRunner.runInBackground {
                    scaleData.synced = false
                    localDataSource.insertScaleData(scaleData)
                }
            })
    }

    fun setMergeStrategy(mergeStrategy: MergeStrategy) {
        localDataSource.deleteScaleByMergeStrategy(mergeStrategy)
    }

    fun updateScaleUnit(unit: ScaleUnit) {
        localDataSource.deleteScaleByUnit(unit)
    }

    fun deleteScaleDataByMemberId(memberId: String) {
        localDataSource.deleteScaleDataByMember(memberId)
    }

    fun insertScale(scale: Scale) {
        localDataSource.updateScale(scale)
    }

    /**
     * The local delete is queued in the background while the network delete is sent at once, so
     * the two can finish in either order; a failed network delete is saved as a pending item for
     * syncLocalDeleteData2Net.
     */
    fun deleteScaleData(currScaleData: ScaleData) {
        AsyncRunner.runInBackground { localDataSource.deleteScaleDataRecord(currScaleData) }
        netDataSource.uploadScaleDataRecord(
            currScaleData,
            success = { },
            failed = {
                AsyncRunner.runInBackground {
                    //网络删除失败，尝试在本地保存，后续再删除
                    localDataSource.insertPendingDelData(ScaleMapper.toPendingDelData(currScaleData))
                }
            })
    }

    fun deleteScaleDataList(
        selectedScaleDataList: List<ScaleHistoryItem>,
        delItemSuccess: (ScaleHistoryItem) -> Unit,
        success: () -> Unit
    ) {
        // Copies the selection so that changes to the caller's list during the background loop do
        // not affect which items are deleted.
        val needDelList = ArrayList<ScaleHistoryItem>().apply {
            addAll(selectedScaleDataList)
        }
        AsyncRunner.runInBackground {
            for (data in needDelList) {
                val scaleData = data.getScaleData()
                localDataSource.deleteScaleDataRecord(scaleData)
                // Each item is reported on the main thread right after its local delete, before
                // its network result is known.
                AsyncRunner.runOnMainThread {
                    delItemSuccess(data)
                }
                netDataSource.uploadScaleDataRecord(
                    scaleData, success = { },
                    failed = {
                        AsyncRunner.runInBackground {
                            //网络删除失败，尝试在本地保存，后续再删除
                            localDataSource.insertPendingDelData(ScaleMapper.toPendingDelData(scaleData))
                        }
                    })

            }
            // Queued after every item's local delete and network request have been issued; it does
            // not wait for the network callbacks.
            AsyncRunner.runOnMainThread {
                success()
            }
        }

    }

    fun getScaleByAddress(address: String): Scale? {
        return localDataSource.getScaleByAddress(address)
    }

    fun getUsersInWeightRange(min: Double, max: Double): MutableList<ScaleUser> {
        return localDataSource.getUsersByLocation(min, max)
    }

    fun getAllUsers(): MutableList<ScaleUser> {
        return localDataSource.getAllUsers()
    }

    fun getUserById(id: String): ScaleUser? {
        return localDataSource.getUserById(id)
    }

    /**
     * Calendar months count from zero, so month 1 is February: the value is 1 February 2000 at the
     * current time of day, in the default time zone. It is computed once per process.
     */
    private val firstTimeLazy = lazy {
        val c = Calendar.getInstance()
        c.set(Calendar.YEAR, 2000)
        c.set(Calendar.MONTH, 1)
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.time.time
    }

    /**
     * 获得一个远古时间戳
     * 用来在没有同步过数据的情况下更新时间戳
     */
    private fun getFirstTimeMillis(): Long {
        return firstTimeLazy.value
    }


    /**
     * An empty string when no user is set, which callers then pass on as a member id.
     */
    fun getCurrentUserId(): String {
        return userData?.userId ?: ""
    }

    private class HasScaleTask(
        private val liveData: MutableLiveData<Boolean>,
    ) :
        Function0<Unit> {
        override fun invoke() {
            val list = localDataSource.getAllScales()
            liveData.postValue(list.isNotEmpty())
        }

    }

    /**
     * Reads the scale list in the background and delivers true when at least one scale is stored,
     * on the main thread.
     */
    fun hasScale(result: (Boolean) -> Unit) {

        AsyncRunner.runInBackground {
            val scaleList = localDataSource.getAllScales()
            AsyncRunner.runOnMainThread {
                result(scaleList.isNotEmpty())
            }
        }
    }

    /**
     * The user and their records are removed locally first. If the network delete fails, a pending
     * item built from the user is stored, and syncLocalDeleteData2Net retries it later.
     */
    fun deleteUser(user: ScaleUser) {
        //删除数据库中的用户信息 需要对应的删除其数据
        val userId = user.memberId
        localDataSource.deleteUser(
            userId
        )
        deleteScaleDataByMemberId(userId)
        IotRequestManager.getInstance().deleteScaleMember(userId, object : SyncCallback<Int?> {
            override fun onSuccess(value: Int?) {}

            override fun onError(code: Int, msg: String?) = AsyncRunner.runInBackground {
                //网络删除失败，尝试在本地保存，后续再删除
                localDataSource.insertPendingDelData(ScaleMapper.toPendingDelData(user))
            }
        })
    }

    /**
     * Null user does nothing. For the user's own account the weight is also written to userData
     * and the watch profile as a truncated whole number, for example 72.8 gives "72".
     */
    private fun saveUserWeight(user: ScaleUser?, weight: Double) {
        user?.let {
            user.weight = weight
            localDataSource.insertUser(user)
            netDataSource.saveMemberQuietly(user)
            if (user.isSelfAccount) {
                val weightString = weight.toInt().toString()
                this.userData?.weight = weightString
                WatchDataRepository.getInstance()
                    .getUserDataFromId(getCurrentUserId()).apply {
                        setWeight(weightString)
                        WatchDataRepository.getInstance().updateUserData(this)
                    }
            }
        }
    }

    fun saveScale(scale: Scale): Scale {
        return localDataSource.insertOrUpdateScale(scale)
    }

    fun updateUser(user: ScaleUser) {
        localDataSource.insertUser(user)
    }

    /**
     * A time of 0 means now. With update set, a matching record is looked up and deleted first (by
     * scale address and time only when user is null, else by address, member and time window), and
     * then the new record is inserted. Without update, the record is simply inserted. A null user
     * or device gives an empty member id or address.
     */
    fun saveBodyScaleData(
        bodyModel: BodyModel,
        user: ScaleUser?,
        model: ScaleDevice?,
        update: Boolean,
        time: Long = 0
    ) {
        val insertTime = if (time == 0L) {
            System.currentTimeMillis()
        } else {
            time
        }
        Logs.e(
            "ScaleRepository",
            "insertScaleData :" + (insertTime) + " $bodyModel $user $model"
        )
        val mac = model?.mac ?: ""
        val userId = user?.memberId ?: ""

        if (update) {
            //同一时间 同一用户
            val query: ScaleData?
            if (user == null) {
                query = localDataSource.findRecentScaleData(mac, insertTime)
            } else {
                query = localDataSource.findScaleDataInWindow(mac, userId, insertTime)
            }

            // Goes through deleteScaleData, so removing the replaced record from the server also
            // falls back to a pending delete.
            query?.let { deleteScaleData(it) }

            val bodyScaleData = ScaleMapper.toScaleData(
                bodyModel,
                userId,
                model?.mac ?: "",
                insertTime
            )

            insertScaleData(bodyScaleData, user)
            Logs.e("ScaleRepository", "scaleData :$bodyScaleData  ")

            // The body model rebuilt here is only logged.
            user?.let {
                val bodyModelNew = ScaleMapper.toBodyModel(bodyScaleData, user)
                Logs.e("ScaleRepository", "bodyModelNew3 :$bodyModelNew  ")
            }

        } else {
            val bodyScaleData = ScaleMapper.toScaleData(
                bodyModel,
                userId,
                model?.mac ?: "",
                insertTime
            )

            insertScaleData(bodyScaleData, user)
            Logs.e("ScaleRepository", "scaleData2 :$bodyScaleData  ")
            user?.let {
                val bodyModelNew = ScaleMapper.toBodyModel(bodyScaleData, user)
                Logs.e("ScaleRepository", "bodyModelNew3 :$bodyModelNew  ")
            }

        }
    }

    fun insertScaleData(scaleData: ScaleData, user: ScaleUser?) {
        // The user's weight is saved, and the record's body data worked out for them, before the
        // record is inserted.
        saveUserWeight(user, scaleData.weight)
        if (scaleData.bodyData == null) user?.let { scaleData.calculateBodyData(it) }

        val id = localDataSource.insertScaleData(scaleData)

        // The local id is copied onto the record before posting, so the row is marked synced once
        // the server has it; a failed post is left for the batch upload.
        scaleData.recordId = id
        // Saved as unsynced first. If the post fails, nothing more happens here, and the row waits
        // for the batch upload in syncNetAndLocalScaleData.
        scaleData.synced = false
        netDataSource.postScaleData(
            scaleData,
            success = {
                AsyncRunner.runInBackground {
                    // On success the same record is written again with synced set, so the batch
                    // upload skips it.
                    scaleData.synced = true
                    localDataSource.insertScaleData(scaleData)
                }
            },
            failed = {})

    }


    /**
     * With no user set, the empty id is only logged; the observed list of all scales is returned
     * either way.
     */
    fun getScaleListLive(): LiveData<List<Scale>>? {
        if (getCurrentUserId().isEmpty()) {
            Log.i("ScaleRepository", "no user login ,need login")

        }
        return localDataSource.observeAllScales()
    }

    fun getScaleDataListLive(userId: Boolean): LiveData<List<ScaleData>>? {
        return localDataSource.observeScaleData(userId)
    }

}
