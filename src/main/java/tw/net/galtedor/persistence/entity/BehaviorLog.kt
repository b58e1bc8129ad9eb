/*
 * Defines one row of the behavior_log table, recording a user behavior event along with device,
 * app and account context, and lets that row be passed between Android components as a Parcelable.
 * The short constructor stamps the current time and reads the remaining context from SystemConfig
 * and UserManager when the event is created. The Parcel constructor and writeToParcel must handle
 * the same fourteen fields in the same order.
 */
package tw.net.galtedor.persistence.entity

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.v10.login.UserManager

@Entity(tableName = "behavior_log")
data class BehaviorLog(@ColumnInfo
                       var cmd: String,
                       @ColumnInfo(name = "user_name")
                       var userName: String?,
                       @ColumnInfo(name = "behavior_code")
                       val behaviorCode: String,
                       @ColumnInfo
                       var gid: String?,
                       @ColumnInfo(name = "event_date")
                       var eventDate: Long,
                       @ColumnInfo(name = "os_version")
                       var osVersion: String?,
                       @ColumnInfo(name = "device_model")
                       var deviceModel: String?,
                       @ColumnInfo(name = "app_version")
                       var appVersion: String?,
                       @ColumnInfo(name = "user_id")
                       var userId: String?,
                       @ColumnInfo(name = "account_status")
                       var accountStatus: String?,
                       @ColumnInfo
                       val source: String?,
                       @ColumnInfo(name = "content_id")
                       val contentId: String?,
                       @ColumnInfo
                       val field1: String?,
                       @ColumnInfo
                       val field2: String?
) : Parcelable {

    @Ignore
    constructor(behaviorCode: String,
                source: String?,
                contentId: String?,
                field1: String?,
                field2: String?) : this(
            SystemConfig.getInstance().cmd,
            UserManager.getUser().username,
            behaviorCode,
            SystemConfig.getInstance().imei,
            System.currentTimeMillis(),
            Build.VERSION.RELEASE,
            Build.MODEL,
            SystemConfig.getInstance().softwareVersion,
            UserManager.getUser().userID,
            UserManager.getUser().accountStatus,
            source,
            contentId,
            field1,
            field2
    )

    /**
     * Stays null until Room inserts the row and generates an id. It is declared in the class body,
     * so the data class equals, hashCode, toString and copy all leave it out, and it is not
     * written to the parcel.
     */
    @ColumnInfo(name = "row_id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Long? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. cmd and behaviorCode are
     * written with writeValue, so they are read back with readValue and cast to String.
     */
    @Ignore
    constructor(parcel: Parcel) : this(
            parcel.readValue(String::class.java.classLoader) as String,
            parcel.readString(),
            parcel.readValue(String::class.java.classLoader) as String,
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    /**
     * Any field added, removed or reordered here must change the Parcel constructor in the same
     * way, or every field after the change will be read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cmd)
        parcel.writeString(userName)
        parcel.writeValue(behaviorCode)
        parcel.writeString(gid)
        parcel.writeLong(eventDate)
        parcel.writeString(osVersion)
        parcel.writeString(deviceModel)
        parcel.writeString(appVersion)
        parcel.writeString(userId)
        parcel.writeString(accountStatus)
        parcel.writeString(source)
        parcel.writeString(contentId)
        parcel.writeString(field1)
        parcel.writeString(field2)
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which exposes it as the static CREATOR field that Parcel
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<BehaviorLog> {
        override fun createFromParcel(parcel: Parcel): BehaviorLog {
            return BehaviorLog(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the caller to populate.
         */
        override fun newArray(size: Int): Array<BehaviorLog?> {
            return arrayOfNulls(size)
        }
    }
}
