/*
 * Stores one weighing result as a row of the Room table "scale_data", with recordId generated on
 * insert. BodyData is embedded with the column prefix body_. Its fields therefore become columns
 * such as body_bodyFatPercentage, and they are all null when bodyData is null. Gson writes userId
 * under the key memberId and skips recordId and synced. equals and hashCode cover every field,
 * including recordId. Parcelling writes the scalar fields in order, then an Int flag, then
 * BodyData's own fields only when that flag is 1.
 */
package com.dradaria.scale.db.entitiy

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dradaria.scale.db.model.DeviceType

/**
 * 单条数据结构
 */
@Entity(tableName = "scale_data")
class ScaleData(
    @PrimaryKey(autoGenerate = true) @Expose(deserialize = false, serialize = false) var recordId: Long = 0,
    @Expose @SerializedName("macAddress") val macAddress: String,
    @Expose @SerializedName("memberId") var userId: String = "",

    @Expose @SerializedName("scaleType") val scaleType: DeviceType,
    @Expose @SerializedName("date") val date: Long = 0,
    @Expose @SerializedName("accountUserId") val accountUserId: String = "",
    @Expose(deserialize = false, serialize = false) @SerializedName("synced") var synced: Boolean = false,

    @Expose @SerializedName("impedance") val impedance: Int = 0,
    @Expose @SerializedName("ppWeight") var weight: Double = 0.0,

    @Expose @SerializedName("ppBMI") var bmi: Double = 0.0,
    @Embedded(prefix = "body_") @Expose @SerializedName("bodyData") var bodyData: BodyData? = null,
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A record equals another only if every field matches, the database id included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ScaleData) {
            val data = other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // agrees with Double.hashCode. BodyData does not override equals, so bodyData matches
            // only when both refer to the same object or both are null.
            if (recordId == data.recordId && macAddress == data.macAddress && userId == data.userId && scaleType == data.scaleType && date == data.date && accountUserId == data.accountUserId && synced == data.synced && impedance == data.impedance && java.lang.Double.compare(
                    weight,
                    data.weight
                ) == 0 && java.lang.Double.compare(bmi, data.bmi) == 0 && bodyData == data.bodyData
            ) {
                return true
            }
        }
        return false
    }

    /**
     * This follows the usual 31-multiplier fold over the same fields that equals checks. A null
     * bodyData contributes 0, and synced contributes 1 or 0.
     */
    override fun hashCode(): Int {
        val hashCode = recordId.hashCode()
        var result = hashCode
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + scaleType.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + accountUserId.hashCode()
        result = 31 * result + (if (synced) 1 else 0)
        result = 31 * result + impedance
        result = 31 * result + weight.hashCode()
        result = 31 * result + bmi.hashCode()
        result = 31 * result + (bodyData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScaleData(" +
                "id=$recordId, " +
                "macAddress=$macAddress, " +
                "userId=$userId, " +
                "scaleType=$scaleType, " +
                "date=$date, " +
                "accountUserId=$accountUserId, " +
                "synced=$synced, " +
                "impedance=$impedance, " +
                "ppWeight=$weight, " +
                "ppBMI=$bmi, " +
                "bodyData=$bodyData" +
                ")"
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. The third value is userId, and
     * the seventh is the synced flag, which turns true for any nonzero Int.
     */
    companion object CREATOR : Parcelable.Creator<ScaleData> {
        override fun createFromParcel(parcel: Parcel): ScaleData {
            return ScaleData(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                DeviceType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) {
                    // A nonzero flag means the writer put BodyData's fourteen fields next, so they
                    // are read from the current parcel position.
                    BodyData.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<ScaleData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each field is written in the order of the constructor's parameters, so CREATOR can pass what
     * it reads straight to the constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(recordId)
        parcel.writeString(macAddress)
        parcel.writeString(userId)
        parcel.writeString(scaleType.name)
        parcel.writeLong(date)
        parcel.writeString(accountUserId)
        parcel.writeInt(if (synced) 1 else 0)
        parcel.writeInt(impedance)
        parcel.writeDouble(weight)
        parcel.writeDouble(bmi)
        // The flag Int comes first so that the reader knows whether BodyData fields follow.
        // Without the flag, a null bodyData could not be told apart from the end of the parcel.
        if (bodyData != null) {
            parcel.writeInt(1)
            // bodyData is a mutable property, so Kotlin cannot smart-cast it after the null check,
            // and !! is needed.
            bodyData!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
