/*
 * Answers a pending media browser children request once a quick login finishes. An error replies
 * with an empty list, and completion replies with the main menu built for this service.
 */
package tw.net.galtedor.media.presentation

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import tw.net.galtedor.v10.player.service.MediaItemManager
import tw.net.galtedor.v10.player.service.QuickLoginManager

class MenuLoginResultListener(
    private val browserResult: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    private val service: MediaService
) : QuickLoginManager.LoginResultListener {

    override fun onError() {
        browserResult.sendResult(mutableListOf())
    }

    override fun onComplete() {
        // The main menu is read only after login completes, so it reflects the logged-in state at
        // the time of this call.
        browserResult.sendResult(MediaItemManager.getInstance(service).mainMenu)
    }
}
