package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A delete that the server has not accepted yet: a scale record (TYPE_SCALE_DATA, by recordId and
 * date) or a member (TYPE_MEMBER), kept until a later sync sends it.
 */
@Entity(tableName = "pend_del_data")
class PendDelData(
    @PrimaryKey(autoGenerate = true) var localId: Long = 0,
    var type: Int,
    var memberId: String?,
    var recordId: Long = 0,
    var date: Long = 0,
    var accountUserId: String = "",
) {
    companion object {
        const val TYPE_SCALE_DATA = 1
        const val TYPE_MEMBER = 3
    }
}
