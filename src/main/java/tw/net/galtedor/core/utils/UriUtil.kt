/*
 * Builds a Uri with scheme "res" whose path is the resource id's decimal digits.
 */
package tw.net.galtedor.core.utils

import android.net.Uri

object UriUtil {
    fun getUriForResourceId(resourceId:Int): Uri? {
        return Uri.Builder()
            .scheme("res")
            .path(resourceId.toString())
            .build()
    }
}
