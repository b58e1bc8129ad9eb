/*
 * Play-log record with a nullable type code and reference id; @Parcelize generates its Parcelable
 * code.
 */
package tw.net.galtedor.general.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentPlayLog(
    val type: Int?,
    val refId: String?
) : Parcelable
