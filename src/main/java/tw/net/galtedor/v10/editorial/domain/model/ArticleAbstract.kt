/*
 * Mutable Parcelable article summary with a picture reference and an integer song count.
 */
package tw.net.galtedor.v10.editorial.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleAbstract(
    var id: String,
    var title: String,
    var description: String,
    var pic: String,
    var songNumber: Int
) : Parcelable
