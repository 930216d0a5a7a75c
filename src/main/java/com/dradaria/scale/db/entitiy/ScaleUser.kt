/*
 * Scale member record, stored in the Room table scale_user, mapped to and from JSON by Gson and
 * passed between Android components as a Parcelable. When the member is the account's own profile
 * (linkUserId equals accountUserId), reading weight, height, gender, birthday or age first pulls
 * the value from ScaleRepository.getUserData() and writes it into the backing _ field, so a read
 * can change stored state. Other members simply return their stored fields. Parceling, equality,
 * hashing and toString all use the backing fields directly and never trigger that refresh.
 */
package com.dradaria.scale.db.entitiy

import android.os.Parcel
import android.os.Parcelable
import cn.dradaria.health.R
import com.dradaria.scale.ScaleMapper
import com.dradaria.scale.ScaleRepository
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import util.ViewInflater

/**
 * The primary key id is the server memberId, so a member saved again with the same id refers to
 * the same row.
 */
@Entity(tableName = "scale_user")
class ScaleUser(
    @PrimaryKey @SerializedName("memberId") val id: String,
    @SerializedName("name") @JvmField var _name: String,
    @SerializedName("weight") @JvmField var _weight: Double = 0.0,
    @SerializedName("height") @JvmField var _height: Double,
    @SerializedName("gender") @JvmField var _gender: Int,
    @SerializedName("birthday") @JvmField var _birthday: String,
    @SerializedName("linkUserId") var linkUserId: String = "",
    @SerializedName("accountUserId") var accountUserId: String = "",
    @SerializedName("synced") @com.google.gson.annotations.Expose var synced: Boolean = false
) : Parcelable {
    val memberId get() = id

    var weight: Double
        get() {
            // A null userData, a missing weight or a string that is not a number (for example
            // "abc") leaves _weight unchanged; "65.5" sets it to 65.5.
            if (isSelfAccount) {
                val userData = ScaleRepository.getUserData()
                val weightStr = userData?.weight
                val weight = weightStr?.toDoubleOrNull()
                if (weight != null) {
                    _weight = weight
                }
            }
            return _weight
        }
        set(value) {
            _weight = value
        }

    var height: Double
        get() {
            if (isSelfAccount) {
                val userData = ScaleRepository.getUserData()
                val heightStr = userData?.height
                val height = heightStr?.toDoubleOrNull()
                if (height != null) {
                    // The repository value is divided by 100 before storing, so "175" becomes
                    // 1.75. The setter stores its value unchanged, so it gets no such division.
                    _height = height / 100
                }
            }
            return _height
        }
        set(value) {
            _height = value
        }

    var gender: Int
        get() {
            if (isSelfAccount) {
                val userData = ScaleRepository.getUserData()
                val gender = userData?.gender
                if (gender != null) {
                    _gender = gender
                }
            }
            return _gender
        }
        set(value) {
            _gender = value
        }

    var birthday: String
        get() {
            if (isSelfAccount) {
                val userData = ScaleRepository.getUserData()
                val birthday = userData?.birthday
                if (birthday != null) {
                    _birthday = birthday
                }
            }
            return _birthday
        }
        set(value) {
            _birthday = value
        }

    // Uses a default birthday when none is set and falls back to 18 when the age can't be computed.
    private fun computeAge(): Int {
        return try {
            // Only an empty string gets the default. A non-empty but malformed birthday goes to
            // calculateAge and lands in the catch below.
            val bd = _birthday.ifEmpty { "1990-01-01" }
            ScaleMapper.calculateAge(bd)
        } catch (e: Exception) {
            e.printStackTrace()
            18
        }
    }

    val age: Int
        get() {
            if (isSelfAccount) {
                val userData = ScaleRepository.getUserData()
                val birthday = userData?.birthday
                if (birthday != null) {
                    _birthday = birthday
                }
            }
            // computeAge reads _birthday, so the repository refresh above must run first for the
            // own profile's age to follow its current birthday.
            return computeAge()
        }

    /**
     * Only gender code 1 counts as male; 0 or any other code gives false. It reads through the
     * gender getter, so the own profile is refreshed first.
     */
    val isMale: Boolean get() = gender == 1
    /**
     * Both ids default to "", so a member built without either id also counts as the own profile.
     */
    val isSelfAccount get() = linkUserId == accountUserId
    var displayName: String
        get() = if (isSelfAccount) ViewInflater.getString(R.string.me) else _name
        set(value) {
            _name = value
        }

    /**
     * Field order here must match the read order in createFromParcel. synced is written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(_name)
        parcel.writeDouble(_weight)
        parcel.writeDouble(_height)
        parcel.writeInt(_gender)
        parcel.writeString(_birthday)
        parcel.writeString(linkUserId)
        parcel.writeString(accountUserId)
        parcel.writeInt(if (synced) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Doubles are compared with compareTo, so NaN equals NaN but 0.0 and -0.0 differ. The backing
     * fields are compared, not the refreshing getters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleUser) return false
        return this.id == other.id &&
                this._name == other._name &&
                this._weight.compareTo(other._weight) == 0 &&
                this._height.compareTo(other._height) == 0 &&
                this._gender == other._gender &&
                this._birthday == other._birthday &&
                this.linkUserId == other.linkUserId &&
                this.accountUserId == other.accountUserId &&
                this.synced == other.synced
    }

    /**
     * Uses the same fields as equals, so equal members hash alike; synced adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + _name.hashCode()
        result = 31 * result + _weight.hashCode()
        result = 31 * result + _height.hashCode()
        result = 31 * result + _gender
        result = 31 * result + _birthday.hashCode()
        result = 31 * result + linkUserId.hashCode()
        result = 31 * result + accountUserId.hashCode()
        result = 31 * result + if (synced) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ScaleUser(id=$id, _name=$_name, _weight=$_weight, _height=$_height," +
                " _gender=$_gender, _birthday=$_birthday, linkUserId=$linkUserId," +
                " accountUserId=$accountUserId, synced=$synced)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScaleUser> {
            // Reads run in the writeToParcel order. The !! calls throw if a string slot holds
            // null.
            override fun createFromParcel(parcel: Parcel): ScaleUser {
                return ScaleUser(
                    id = parcel.readString()!!,
                    _name = parcel.readString()!!,
                    _weight = parcel.readDouble(),
                    _height = parcel.readDouble(),
                    _gender = parcel.readInt(),
                    _birthday = parcel.readString()!!,
                    linkUserId = parcel.readString()!!,
                    accountUserId = parcel.readString()!!,
                    synced = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ScaleUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
