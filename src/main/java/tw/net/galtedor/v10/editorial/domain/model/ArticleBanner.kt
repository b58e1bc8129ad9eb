/*
 * Immutable Parcelable banner record; ply, ot and lty are nullable strings, while every other
 * field is required.
 */
package tw.net.galtedor.v10.editorial.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleBanner(
    val id: String,
    val title: String,
    val kindId: String,
    val locationId: String,
    val imgUrl: String,
    val ply: String?,
    val ot: String?,
    val lty: String?
) : Parcelable
