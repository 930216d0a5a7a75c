/*
 * Singleton that wraps NetRequestManager calls for scale members and measurements, turning each
 * SyncCallback into a pair of success and failed lambdas. Every public method first checks
 * isNetworkUnavailable. When it is true, the uploads, saveMember and syncMembers report success
 * with an empty string or 0. The fetches and posts report failed with 0, and saveMemberQuietly
 * just returns. Server errors reach failed with the server's error code.
 */
package com.dradaria.scale.net

import callback.SyncCallback
import com.dradaria.scale.ScaleManager
import com.dradaria.scale.db.entitiy.ScaleData
import com.dradaria.scale.db.entitiy.ScaleUser
import com.dradaria.scale.net.model.ScaleDataBatchRequest
import com.dradaria.scale.net.model.ScaleDataConverter
import com.dradaria.scale.net.model.ScaleDataIdsRequest
import com.dradaria.scale.net.model.ScaleDataParser
import com.dradaria.scale.net.model.ScaleDataRequest
import com.talletia.sports.iot.request.NetRequestManager
import com.talletia.sports.utils.Logs
import a8.DeviceUtils

object ScaleNetDataSource {

    private fun isNetworkUnavailable(): Boolean {
        // True when ScaleManager is not ready or the device has no network. Either one skips the
        // request.
        return !ScaleManager.ready || !DeviceUtils.isNetworkAvailable()
    }
    /**
     * Lazy, so getInstance is first called on first use. saveMember and saveMemberQuietly call
     * getInstance directly instead.
     */
    private val netRequestManager by lazy {
        NetRequestManager.getInstance()
    }

    fun uploadScaleDataIds(memberId:String,scaleDataIds:List<Long>,success: (String?) -> Unit,failed: (Int) -> Unit){
        // An empty member id is treated like being offline: success gets "" and no request is
        // sent.
        if (isNetworkUnavailable() || memberId.isEmpty()){
            success.invoke("")
            return
        }
        netRequestManager.uploadScaleDataIds(ScaleDataIdsRequest(memberId,scaleDataIds), object : SyncCallback<String> {
            override fun onSuccess(value: String?) {
                Logs.info("ScaleNetDataSource", "onSuccess $value")
                success.invoke(value)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                // failed is called before the error is logged, so logging happens even if the
                // caller's lambda returns early elsewhere.
                failed.invoke(errorCode)
                Logs.error(
                    "ScaleNetDataSource",
                    "onError errorCode: $errorCode errorMessage:$errorMessage"
                )
            }
        })
    }

    fun uploadScaleDataRecord(record: ScaleData, success: (String?) -> Unit, failed: (Int) -> Unit) {
        // The record's date is sent as its only id: a record with date 42 uploads the list [42]
        // for record.userId.
        if (isNetworkUnavailable() || record.userId.isEmpty()) {
            success.invoke("")
            return
        }
        val scaleDataIds = arrayListOf<Long>()
        scaleDataIds.add(record.date)
        uploadScaleDataIds(record.userId, scaleDataIds, success, failed)
    }

    fun fetchMembers(success: (MutableList<ScaleUser>) -> Unit, failed: (Int) -> Unit) {
        if (isNetworkUnavailable()){
            // Here 0 means skipped while offline, not a server code.
            failed.invoke(0)
            return
        }
        netRequestManager.getScaleMembers(object : SyncCallback<MutableList<ScaleUser>> {
            override fun onSuccess(value: MutableList<ScaleUser>) {
                success(value)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                failed(errorCode)
            }

        })
    }

    fun fetchScaleData(memberId: String, lastScaleTime: Long, success: (List<ScaleData>) -> Unit, failed: (Int) -> Unit) {
        if (isNetworkUnavailable()){
            failed.invoke(0)
            return
        }
        // lastScaleTime is passed by position and memberId by name.
        netRequestManager.getScaleData(
            com.dradaria.scale.net.model.ScaleDataQuery(lastScaleTime, memberId = memberId),
            object : SyncCallback<String> {
                override fun onSuccess(value: String?) {
                    Logs.info("ScaleNetDataSource", "onSuccess $value")
                    val valueObject = if (value != null) {
                        // A parse exception is swallowed and becomes null, which leads to
                        // failed(0) below.
                        runCatching { ScaleDataParser.parse(value) }.getOrNull()
                    } else {
                        null
                    }
                    Logs.info("ScaleNetDataSource", "onSuccess data ${valueObject?.data}")
                    // Only code 200 reaches success. Any other code reaches failed with that code;
                    // a null or unparseable body, or a reply without a code, reaches failed with 0.
                    if (valueObject?.code == 200) {
                        // A 200 reply with null data yields an empty list; each item is otherwise
                        // converted with toScaleData.
                        success(valueObject.data?.map {
                            it.toScaleData()
                        } ?: emptyList())
                    } else {
                        failed(valueObject?.code ?: 0)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    failed(errorCode)
                    Logs.error(
                        "ScaleNetDataSource",
                        "onError errorCode: $errorCode errorMessage:$errorMessage"
                    )
                }
            }
        )
    }

    fun postScaleData(scaleData: ScaleData, success: (String?) -> Unit, failed: (Int) -> Unit) {
        if (isNetworkUnavailable()){
            // Unlike the uploads, an offline post reports failed with 0, so callers can retry
            // later.
            failed.invoke(0)
            return
        }
        Logs.info("ScaleNetDataSource", "postScaleData")
        netRequestManager.postScaleData(
            ScaleDataRequest(scaleData),
            object : SyncCallback<String> {
                override fun onSuccess(value: String?) {
                    Logs.info("ScaleNetDataSource", "onSuccess $value")
                    success(value)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    failed(errorCode)
                    Logs.error(
                        "ScaleNetDataSource",
                        "onError errorCode: $errorCode errorMessage:$errorMessage"
                    )
                }
            }
        )
    }

    fun postScaleDataBatch(
        memberId: String,
        scaleList: List<ScaleData>,
        success: (String?) -> Unit,
        failed: (Int) -> Unit
    ) {
        if (isNetworkUnavailable()){
            failed.invoke(0)
            return
        }
        Logs.info("ScaleNetDataSource", "postScaleDataBatch dataList :$scaleList")
        // The list is converted before the request is built; the log above prints the list before
        // conversion.
        netRequestManager.postScaleDataBatch(
            ScaleDataBatchRequest(memberId, ScaleDataConverter.convert(scaleList)),
            object : SyncCallback<String> {
                override fun onSuccess(value: String?) {
                    Logs.info("ScaleNetDataSource", "onSuccess $value")
                    success(value)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    failed(errorCode)
                    Logs.error(
                        "ScaleNetDataSource",
                        "onError errorCode: $errorCode errorMessage:$errorMessage"
                    )
                }
            }
        )
    }

    fun saveMember(scaleUser: ScaleUser, success: (Int?) -> Unit, failed: (Int) -> Unit) {
        if (isNetworkUnavailable()){
            // Offline, the caller gets success with 0 rather than a server value.
            success.invoke(0)
            return
        }
        NetRequestManager.getInstance().saveScaleMember(scaleUser, object : SyncCallback<Int> {
            override fun onSuccess(value: Int?) {
                success(value)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                failed(errorCode)
            }

        })
    }

    /**
     * Fire-and-forget save: offline it returns at once, and both callback results are ignored.
     */
    fun saveMemberQuietly(scaleUser: ScaleUser) {
        if (isNetworkUnavailable()){
            return
        }
        NetRequestManager.getInstance().saveScaleMemberQuietly(scaleUser,
            object : SyncCallback<Int> {
                override fun onSuccess(value: Int?) {

                }

                override fun onError(errorCode: Int, errorMessage: String) {

                }
            })
    }

    fun syncMembers(scaleUsers: MutableList<ScaleUser>, success: (Int) -> Unit, failed: (Int) -> Unit) {
        if (isNetworkUnavailable()){
            // Offline, the sync reports success with 0 and sends nothing.
            success.invoke(0)
            return
        }
        netRequestManager.syncScaleMembers(scaleUsers, object : SyncCallback<Int> {
            override fun onSuccess(value: Int) {
                success(value)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                failed(errorCode)
            }

        })
    }
}
