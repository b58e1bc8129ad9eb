/*
 * Carries the activity-switch result: whether an activity is on, optional limiting data, and six
 * display fields held as mutable properties. Only activity and limiting are constructor
 * properties, so the generated equals, hashCode and copy ignore the six fields. Parcelable support
 * writes and reads all eight values in one fixed order.
 */
package tw.net.galtedor.launch.domain.model

import android.os.Parcel
import android.os.Parcelable
import tw.net.galtedor.v10.limiting.model.Limiting

data class ActSwitch (val activity: Boolean, val limiting: Limiting?) : Parcelable {

    var closeAction: String? = null
    var closeAlert: String? = null
    var actType: String? = null
    var webTitle: String? = null
    var actLink: String? = null
    var actImg: String? = null

    /**
     * Sets all six fields at once after the primary constructor has run.
     */
    constructor(activity: Boolean,
                closeAction: String,
                closeAlert: String,
                actType: String,
                webTitle: String,
                actLink: String,
                actImg: String,
                limiting: Limiting?): this(activity, limiting) {
        this.closeAction = closeAction
        this.closeAlert = closeAlert
        this.actType = actType
        this.webTitle = webTitle
        this.actLink = actLink
        this.actImg = actImg
    }
    
    /**
     * Must read in exactly the order that writeToParcel writes; reordering either side shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(Limiting::class.java.classLoader)) {
        closeAction = parcel.readString()
        closeAlert = parcel.readString()
        actType = parcel.readString()
        webTitle = parcel.readString()
        actLink = parcel.readString()
        actImg = parcel.readString()
    }

    /**
     * Written by hand so the output includes the body fields.
     */
    override fun toString(): String {
        return "ActSwitch(activity=$activity, " +
                "closeAction=$closeAction, " +
                "closeAlert=$closeAlert, " +
                "actType=$actType, " +
                "webTitle=$webTitle, " +
                "actLink=$actLink, " +
                "actImg=$actImg, " +
                "limiting=$limiting)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as a byte, and any non-zero byte reads back as true.
        parcel.writeByte(if (activity) 1 else 0)
        parcel.writeParcelable(limiting, flags)
        parcel.writeString(closeAction)
        parcel.writeString(closeAlert)
        parcel.writeString(actType)
        parcel.writeString(webTitle)
        parcel.writeString(actLink)
        parcel.writeString(actImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through this CREATOR companion; newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<ActSwitch> {
        override fun createFromParcel(parcel: Parcel): ActSwitch {
            return ActSwitch(parcel)
        }

        override fun newArray(size: Int): Array<ActSwitch?> {
            return arrayOfNulls(size)
        }
    }
}
