/*
 * Holds one KPI event as a row of the Room table kpi_log and lets it cross Android component
 * boundaries as a Parcelable. Constructor properties map to columns, while rowId lives in the
 * class body so Room fills it on insert. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and CREATOR is how Android rebuilds instances from a Parcel.
 */
package tw.net.galtedor.persistence.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@StabilityInferred(parameters = 0)
@Entity(tableName = "kpi_log")
data class KpiLog (
    @ColumnInfo(name = "user_name")
    var userName: String?,

    @ColumnInfo(name = "event_time")
    var eventTime: Long?,

    @ColumnInfo
    var rssi: Int?,

    @ColumnInfo(name = "network_type")
    var networkType: String?,

    @ColumnInfo(name = "kpi_mode")
    var kpiMode: Int?,

    @ColumnInfo(name = "kpi_type")
    var kpiType: Int?,

    @ColumnInfo(name = "api_name")
    var apiName: Int?,

    @ColumnInfo(name = "key")
    var key: String?,

    @ColumnInfo(name = "http_code")
    var httpCode: String?,

    @ColumnInfo(name = "business_code")
    var businessCode: String?,

    @ColumnInfo(name = "business_error_message")
    var businessErrorMessage: String?,

    @ColumnInfo(name = "software_version")
    var softwareVersion: String?,

    @ColumnInfo(name = "client_ip")
    var clientIP: String?,

    @ColumnInfo(name = "dns_ip")
    var dnsIP: String?,

    @ColumnInfo
    var indicator: String?,

    @ColumnInfo
    var operator: String?,

    @ColumnInfo(name = "airplane_mode")
    var airplaneMode: String?

): Parcelable {
    /**
     * Declared outside the primary constructor, so it is left out of the data class equals,
     * hashCode, copy and toString, and it is not written to the Parcel, so a rebuilt instance has
     * rowId null. Null before insert lets Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    var rowId: Long? = null

    @Ignore
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Numeric fields use writeValue so that null survives the round trip, and writeString also
     * accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userName)
        parcel.writeValue(eventTime)
        parcel.writeValue(rssi)
        parcel.writeString(networkType)
        parcel.writeValue(kpiMode)
        parcel.writeValue(kpiType)
        parcel.writeValue(apiName)
        parcel.writeString(key)
        parcel.writeString(httpCode)
        parcel.writeString(businessCode)
        parcel.writeString(businessErrorMessage)
        parcel.writeString(softwareVersion)
        parcel.writeString(clientIP)
        parcel.writeString(dnsIP)
        parcel.writeString(indicator)
        parcel.writeString(operator)
        parcel.writeString(airplaneMode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it by the required static field name.
     */
    companion object CREATOR : Parcelable.Creator<KpiLog> {
        override fun createFromParcel(parcel: Parcel): KpiLog {
            return KpiLog(parcel)
        }

        override fun newArray(size: Int): Array<KpiLog?> {
            return arrayOfNulls(size)
        }
    }
}
