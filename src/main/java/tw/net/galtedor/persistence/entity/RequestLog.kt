/*
 * Defines one request log record that serves as a Room table row, a Gson-serialized JSON object
 * and an Android Parcelable. It holds twelve nullable strings followed by four ints. The Parcel
 * constructor must read these in exactly the order that writeToParcel writes them. rowId is
 * declared in the class body, so the data class's equals, hashCode and copy ignore it, and the
 * parcel never carries it.
 */
package tw.net.galtedor.persistence.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Several Gson names differ from their Room column names (event_api is stored as api_id,
 * event_http_status as http_code), so the JSON keys and the table columns do not map one-to-one.
 */
@Entity(tableName = "request_log")
data class RequestLog(

    @SerializedName("cmd")
    @ColumnInfo(name = "cmd")
    var cmd: String?,

    @SerializedName("device_name")
    @ColumnInfo(name = "device_name")
    var deviceName: String?,

    @SerializedName("os_version")
    @ColumnInfo(name = "os_version")
    var osVersion: String?,

    @SerializedName("app_version")
    @ColumnInfo(name = "app_version")
    var appVersion: String?,

    @SerializedName("user_id")
    @ColumnInfo(name = "user_id")
    var userId: String?,

    @SerializedName("user_name")
    @ColumnInfo(name = "user_name")
    var userName: String?,

    @SerializedName("event_id")
    @ColumnInfo(name = "event_id")
    var eventId: String?,

    @SerializedName("event_api")
    @ColumnInfo(name = "api_id")
    var apiId: String?,

    @SerializedName("event_api_version")
    @ColumnInfo(name = "api_version")
    var apiVersion: String?,

    @SerializedName("event_method_type")
    @ColumnInfo(name = "http_method")
    var httpMethod: String?,

    @SerializedName("event_time")
    @ColumnInfo(name = "event_time")
    var eventTime: String?,

    @SerializedName("event_http_status")
    @ColumnInfo(name = "http_code")
    var statusCode: String?,

    @SerializedName("network_status")
    @ColumnInfo(name = "network_status")
    var networkStatus: Int,

    @SerializedName("is_timeout")
    @ColumnInfo(name = "timeout")
    var timeout: Int,

    @SerializedName("api_call_times")
    @ColumnInfo(name = "call_times")
    var callTimes: Int,

    @SerializedName("response_result")
    @ColumnInfo(name = "result")
    var result: Int,

) : Parcelable {

    // Reads the strings first, then the ints, mirroring writeToParcel. Reordering or adding a
    // field on only one side shifts every later value into the wrong property.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    // rowId is not written, so an instance rebuilt from this parcel has a null rowId.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cmd)
        dest.writeString(deviceName)
        dest.writeString(osVersion)
        dest.writeString(appVersion)
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(eventId)
        dest.writeString(apiId)
        dest.writeString(apiVersion)
        dest.writeString(httpMethod)
        dest.writeString(eventTime)
        dest.writeString(statusCode)
        dest.writeInt(networkStatus)
        dest.writeInt(timeout)
        dest.writeInt(callTimes)
        dest.writeInt(result)
    }

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // A null rowId lets Room generate the key on insert.
    @ColumnInfo(name = "row_id")
    @PrimaryKey(autoGenerate = true)
    var rowId: Long? = null

    // Android's Parcelable mechanism finds the creator through the companion named CREATOR.
    companion object CREATOR : Parcelable.Creator<RequestLog> {
        override fun createFromParcel(parcel: Parcel): RequestLog {
            return RequestLog(parcel)
        }

        override fun newArray(size: Int): Array<RequestLog?> {
            return arrayOfNulls(size)
        }
    }
}
