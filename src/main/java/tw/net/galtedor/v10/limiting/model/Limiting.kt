/*
 * Parcelable holder of a message, a type, a web title and a nullable URL, with the parceling code
 * generated by @Parcelize.
 */
package tw.net.galtedor.v10.limiting.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Limiting(
        val msg: String,
        val type: String,
        val webTitle: String,
        val url: String?
):Parcelable{}
