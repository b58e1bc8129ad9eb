/*
 * Forwards a media item query outcome to a waiting media browser request. Successful items pass
 * through as they are, and an error yields an empty list so the request is still answered.
 */
package tw.net.galtedor.media.presentation

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import tw.net.galtedor.v10.player.service.MediaItemManager

class MenuQueryCallbackSecond(
    private val browserResult: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
) :
    MediaItemManager.QueryResultCallback {
    override fun onSuccess(mediaItems: ArrayList<MediaBrowserCompat.MediaItem>) {
        browserResult.sendResult(mediaItems)
    }

    /**
     * A Result allows only one sendResult, so only one of these two methods should fire per
     * request.
     */
    override fun onError() {
        browserResult.sendResult(mutableListOf())
    }
}
