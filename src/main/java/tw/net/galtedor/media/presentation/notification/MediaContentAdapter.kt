/*
 * Supplies the notification's title, text, large icon and tap intent from the media controller's
 * metadata, plus a numeric content type read from a custom key. Each getter reads
 * controller.metadata at the moment it is called. Because of that, a redraw picks up the session's
 * latest metadata.
 */
package tw.net.galtedor.media.presentation.notification

import android.app.PendingIntent
import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

class MediaContentAdapter(private val controller: MediaControllerCompat) : PlayerNotificationManager.MediaDescriptionAdapter {

    override fun createCurrentContentIntent(player: Player): PendingIntent? = controller.sessionActivity

    override fun getCurrentContentText(player: Player): CharSequence {
        // A missing subtitle gives empty text instead of null.
        return controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: ""
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
        return controller.metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: ""
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // The callback is not used. The icon is returned directly, or null if the metadata has
        // none.
        return controller.metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON)
    }

    fun getCurrentContentType(): Int {
        // Bundle-backed getLong returns 0 for a missing key. The value 2 switches the notification
        // to rewind and fast-forward.
        return controller.metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
    }
}
