/*
 * Opens the system share chooser for plain text or for a file. shareLink goes through the private
 * shareText. shareFile turns the file into a content URI from the app's FileProvider, so the
 * receiving app can read the file without direct file access.
 */
package tw.net.galtedor.v10.utils

import android.app.Activity
import android.content.Intent
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import java.io.File

object ShareUtils {

    @JvmStatic
    private fun shareText(activity: Activity, string: String) {
        L.d("string = $string")
        val shareCompat = ShareCompat.IntentBuilder(activity)
            .setType("text/plain")
            .setText(string)
            .setChooserTitle(activity.getString(R.string.share))
        shareCompat.startChooser()
    }

    @JvmStatic
    fun shareFile(activity: Activity, file: File) {
        L.p()
        val authority = "com.garlavio.ezpeerplus.v4.fileprovider"
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of that provider's configured paths, or this call throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, authority, file)

        val shareIntent = ShareCompat.IntentBuilder(activity)
            .setType(activity.contentResolver.getType(uri))
            .setStream(uri)
            .intent

        // Provide read access
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)))
    }

    @JvmStatic
    fun shareLink(activity: Activity, link: String) {
        L.p()
        shareText(activity, link)
    }
}
