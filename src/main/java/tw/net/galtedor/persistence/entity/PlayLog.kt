/*
 * Maps one row of the play_log table, a play record whose fields are all strings and mostly
 * nullable, and is also Parcelable. Parcelize and the data-class equality use only the primary
 * constructor, so rowId and isFromDB are lost in a parcel and ignored by equals.
 */
package tw.net.galtedor.persistence.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "play_log")
@Parcelize
data class PlayLog(
    @ColumnInfo(name = "user_name")
    var userName: String,
    @ColumnInfo(name = "account_status")
    var accountStatus: String?,
    @ColumnInfo(name = "order_prod_id")
    var orderProdId: String?,
    @ColumnInfo(name = "device_type")
    var deviceType: String?,
    @ColumnInfo(name = "song_id")
    var songId: String,
    @ColumnInfo(name = "start_time")
    var startTime: String?,
    @ColumnInfo(name = "end_time")
    var endTime: String?,
    @ColumnInfo(name = "song_length")
    var songLength: String?,
    @ColumnInfo(name = "type")
    var type: String?,
    @ColumnInfo(name = "reference_id")
    var refId: String?
) : Parcelable {
    /**
     * Stays null until Room inserts the row and generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    var rowId: Long? = null

    /**
     * Not stored as a column, so every row Room loads reads true.
     */
    @Ignore
    var isFromDB: Boolean = true

    /**
     * Hidden from Room, so Room still builds rows through the primary constructor.
     */
    @Ignore
    constructor(
        userName: String,
        accountStatus: String?,
        orderProdId: String?,
        deviceType: String?,
        songId: String,
        startTime: String?,
        endTime: String?,
        songLength: String?,
        type: String?,
        refId: String?,
        isFromDB: Boolean
    ) : this(
        userName = userName,
        accountStatus = accountStatus,
        orderProdId = orderProdId,
        deviceType = deviceType,
        songId = songId,
        startTime = startTime,
        endTime = endTime,
        songLength = songLength,
        type = type,
        refId = refId) {
        // Set after delegating because the primary constructor has no such parameter.
        this.isFromDB = isFromDB
    }
}
