/*
 * Holds one set of body-composition results, which Gson maps to and from the pp-prefixed JSON keys
 * and which Android can pass between components as a Parcelable. writeToParcel writes the fourteen
 * fields one after another in constructor order. CREATOR reads them back by position, in that same
 * order and with the same Int or Double type for each. The two lists must therefore change
 * together. ScaleData embeds this class and parcels it inline inside its own parcel.
 */
package com.dradaria.scale.db.entitiy

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BodyData(
    @Expose @SerializedName("ppBodyfatPercentage") var bodyFatPercentage: Double = 0.0,
    @Expose @SerializedName("ppBodyScore") var bodyScore: Int = 0,
    @Expose @SerializedName("ppMuscleKg") var muscleKg: Double = 0.0,
    @Expose @SerializedName("ppBoneKg") var boneKg: Double = 0.0,
    @Expose @SerializedName("ppBonePercentage") var bonePercentage: Double = 0.0,
    @Expose @SerializedName("ppProteinPercentage") var proteinPercentage: Double = 0.0,
    @Expose @SerializedName("ppWaterPercentage") var waterPercentage: Double = 0.0,
    @Expose @SerializedName("ppBMR") var bmr: Int = 0,
    @Expose @SerializedName("ppVFAL") var visceralFatLevel: Int = 0,
    @Expose @SerializedName("ppBodystandard") var bodyStandard: Double = 0.0,
    @Expose @SerializedName("ppBodyAge") var bodyAge: Int = 0,
    @Expose @SerializedName("ppBodyType") var bodyType: Int = 0,
    @Expose @SerializedName("ppVFPercentage") var visceralFatPercentage: Double = 0.0,
    @Expose @SerializedName("ppLoseFatWeight") var loseFatWeight: Double = 0.0,
) : Parcelable {

    /**
     * A parcel holds no field names. If one write is moved, added or given another type without
     * the same change in createFromParcel, every later field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(bodyFatPercentage)
        parcel.writeInt(bodyScore)
        parcel.writeDouble(muscleKg)
        parcel.writeDouble(boneKg)
        parcel.writeDouble(bonePercentage)
        parcel.writeDouble(proteinPercentage)
        parcel.writeDouble(waterPercentage)
        parcel.writeInt(bmr)
        parcel.writeInt(visceralFatLevel)
        parcel.writeDouble(bodyStandard)
        parcel.writeInt(bodyAge)
        parcel.writeInt(bodyType)
        parcel.writeDouble(visceralFatPercentage)
        parcel.writeDouble(loseFatWeight)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BodyData> = object : Parcelable.Creator<BodyData> {
            override fun createFromParcel(parcel: Parcel): BodyData {
                // Arguments are positional and follow writeToParcel exactly. For example, the
                // second value is the Int bodyScore, and the eighth is the Int bmr.
                return BodyData(
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                )
            }

            // Parcelable arrays start out all null, and the framework fills them.
            override fun newArray(size: Int): Array<BodyData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
