/*
 * Describes one paired scale as a row of the Room table "scale", keyed by its MAC address.
 * ScaleConverters store column types that Room cannot store on its own. For Gson, battery, synced
 * and time are marked not to serialize or deserialize. A Gson that honours only @Expose leaves
 * them out of JSON. equals and hashCode look only at macAddress, so collections treat each device
 * as one entry whatever its other fields hold. The object is parcelled by writing enums by name
 * and the Boolean as an Int.
 */
package com.dradaria.scale.db.entitiy

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dradaria.scale.db.ScaleConverters
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dradaria.scale.db.model.DeviceType
import com.dradaria.scale.db.model.MergeStrategy

@Entity(tableName = "scale")
@TypeConverters(ScaleConverters::class)
class Scale(
    @PrimaryKey @Expose @SerializedName("macAddress") val macAddress: String,
    @Expose @SerializedName("unit") var unit: ScaleUnit,
    @Expose @SerializedName("mergeStrategy") var mergeStrategy: MergeStrategy,
    @Expose @SerializedName("deviceVersion") var deviceVersion: String,
    @Expose @SerializedName("scaleName") val scaleName: String,
    @Expose @SerializedName("scaleType") val scaleType: DeviceType,
    @Expose(deserialize = false, serialize = false) @SerializedName("battery") var battery: Int,
    @Expose @SerializedName("accountUserId") val accountUserId: String = "",
    @Expose(deserialize = false, serialize = false) @SerializedName("synced") val isSynced: Boolean = false,
    @Expose(deserialize = false, serialize = false) @SerializedName("time") val time: Long,
) : Parcelable {
    /**
     * Only macAddress decides equality. Two Scale objects that differ in unit, battery or time
     * still compare equal, which matches the primary key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Scale) return false

        return macAddress == other.macAddress
    }

    /**
     * Built from the same single field as equals, so equal scales always share a hash.
     */
    override fun hashCode(): Int {
        return macAddress.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "Scale(" +
                "macAddress=$macAddress, " +
                "unit=$unit, " +
                "mergeStrategy=$mergeStrategy, " +
                "deviceVersion=$deviceVersion, " +
                "scaleName=$scaleName, " +
                "scaleType=$scaleType, " +
                "battery=$battery, " +
                "accountUserId=$accountUserId, " +
                "synced=$isSynced, " +
                "time=$time" +
                ")"
    }

    /**
     * Enums travel as their name strings, and createFromParcel rebuilds them with valueOf. That
     * call throws IllegalArgumentException for a name that no longer exists. The field order here
     * must match the constructor arguments read back in CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        parcel.writeString(unit.name)
        parcel.writeString(mergeStrategy.name)
        parcel.writeString(deviceVersion)
        parcel.writeString(scaleName)
        parcel.writeString(scaleType.name)
        parcel.writeInt(battery)
        parcel.writeString(accountUserId)
        // Written as 1 or 0. The reader turns any nonzero Int back into true.
        parcel.writeInt(if (isSynced) 1 else 0)
        parcel.writeLong(time)
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up for
     * Parcelable classes.
     */
    companion object CREATOR : Parcelable.Creator<Scale> {
        override fun createFromParcel(parcel: Parcel): Scale {
            // Every String field is non-null, so writeToParcel never writes null, and the !! calls
            // here hold for parcels this class wrote.
            return Scale(
                parcel.readString()!!,
                ScaleUnit.valueOf(parcel.readString()!!),
                MergeStrategy.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                DeviceType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<Scale?> {
            return arrayOfNulls(size)
        }
    }
}
