/*
 * Holds a user's profile and makes it Parcelable: writeToParcel writes ten strings and one byte in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. isArtist and isAuthor are computed from singerId and authorId rather than parcelled.
 */
package tw.net.galtedor.profile.domain.model

import android.os.Parcel
import android.os.Parcelable

data class UserProfile(
    var id: String?,
    var account: String?,
    var nickName: String?,
    var aboutMe: String?,
    var photo: String?,
    var backgroundPic: String?,
    var singerId: String?,
    var authorId: String?,
    var authorTag: String?,
    val isOfficialAccount: Boolean,
    val memberStatus: String?,
): Parcelable {
    // Reads the fields in the same order writeToParcel writes them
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
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
    )

    /**
     * True only when singerId is non-null and non-empty.
     */
    val isArtist: Boolean get() = !singerId.isNullOrEmpty()
    val isAuthor: Boolean get() = !authorId.isNullOrEmpty()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(account)
        parcel.writeString(nickName)
        parcel.writeString(aboutMe)
        parcel.writeString(photo)
        parcel.writeString(backgroundPic)
        parcel.writeString(singerId)
        parcel.writeString(authorId)
        parcel.writeString(authorTag)
        // Stored as one byte, 1 or 0; the constructor reads any nonzero byte back as true.
        parcel.writeByte(if (isOfficialAccount) 1 else 0)
        parcel.writeString(memberStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserProfile> {
        /**
         * Android calls this to rebuild a UserProfile from a parcel written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): UserProfile = UserProfile(parcel)

        override fun newArray(size: Int): Array<UserProfile?> = arrayOfNulls(size)
    }
}
