/*
 * Describes one song with ten nullable string fields and passes it between Android components
 * through a hand-written Parcelable implementation. The Parcel constructor reads strings back by
 * position, so it and writeToParcel must keep the same field order.
 */
package tw.net.galtedor.v10.my.shared.domain

import android.os.Parcel
import android.os.Parcelable

data class SharedMusicSong(
    val songID: String?,
    val songName: String?,
    val singerID: String?,
    val singerName: String?,
    val singerPic: String?,
    val cdID: String?,
    val cdName: String?,
    val cdPicLarge: String?,
    val cdPicSmall: String?,
    val playTime: String?
) : Parcelable{
    /**
     * A song rebuilt from a parcel always starts unselected, and because the flag is declared
     * outside the primary constructor, equals and hashCode ignore it.
     */
    var isSelected:Boolean=false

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
        parcel.readString()
    )

    // The selection flag is not written to the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(songID)
        parcel.writeString(songName)
        parcel.writeString(singerID)
        parcel.writeString(singerName)
        parcel.writeString(singerPic)
        parcel.writeString(cdID)
        parcel.writeString(cdName)
        parcel.writeString(cdPicLarge)
        parcel.writeString(cdPicSmall)
        parcel.writeString(playTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets the Android framework find this creator when it rebuilds
     * songs from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SharedMusicSong> {
        override fun createFromParcel(parcel: Parcel): SharedMusicSong {
            return SharedMusicSong(parcel)
        }

        override fun newArray(size: Int): Array<SharedMusicSong?> {
            return arrayOfNulls(size)
        }
    }
}
