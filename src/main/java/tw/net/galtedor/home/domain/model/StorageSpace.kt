/*
 * Named storage path, flagged external or internal, Parcelable for Bundles.
 */
package tw.net.galtedor.home.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StorageSpace(
    val name: String,
    val path: String,
    val isExternalStorage: Boolean
) : Parcelable
