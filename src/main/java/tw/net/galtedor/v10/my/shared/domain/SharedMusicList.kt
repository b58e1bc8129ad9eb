/*
 * Summary of one shared music list, made Parcelable by the Parcelize plugin.
 */
package tw.net.galtedor.v10.my.shared.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SharedMusicList(
    val id: String,
    val name: String?,
    val picture: String?,
    val songCount: Int
) : Parcelable
