/*
 * Answers a pending media browser request from a theme repository lookup, sending the items on
 * success and an empty list on failure so the request is still completed.
 */
package tw.net.galtedor.media.presentation

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import tw.net.galtedor.theme.domain.ThemeRepository

class MenuThemeCallback(
    private val browserResult: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
) :
    ThemeRepository.Callback {
    override fun onSuccess(items: ArrayList<MediaBrowserCompat.MediaItem>) {
        browserResult.sendResult(items)
    }

    override fun onFailure() {
        browserResult.sendResult(mutableListOf())
    }
}
