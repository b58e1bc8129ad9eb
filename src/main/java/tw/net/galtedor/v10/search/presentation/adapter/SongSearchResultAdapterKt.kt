/*
 * Extension helpers that SongViewHolder.bind uses to style one row from per-song lookups. They set
 * whether text is enabled from SongInfoManager, choose the row background from the playing media
 * id, and fill the status label from DownloadManager. Each helper gets its manager through
 * getInstance with the view's context at the time of the call.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem

/**
 * The text is disabled when the song's stored auth value is 7 or 8 and enabled for any other
 * value.
 */
fun TextView.setAuth(song: SongItem) {
    val auth = SongInfoManager.getInstance(context).getAuth(song.songId)
    isEnabled = auth != 7 &&
            auth != 8
}

/**
 * The row is highlighted only when the playing media id equals the song id, and a missing id is
 * compared as an empty string.
 */
fun View.setBackground(song: SongItem, nowPlaying: MediaMetadataCompat = EMPTY_METADATA) {
    if ((nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "") ==  song.songId) {
        setBackgroundResource(R.drawable.song_item_list_selected_orange)
    } else {
        setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
    }
}

/**
 * Each of the five listed status strings sets its own label on the shared status background. Any
 * other value clears both the text and the background, so a recycled row shows nothing.
 */
fun TextView.setDownloadStatus(songId: String) {
    when (DownloadManager.getInstance(context).getDownloadStatus(songId)) {
        "TO_BE_DOWNLOAD" -> {
            setText(R.string.toBeDownload)
            setBackgroundResource(R.drawable.song_status_background)
        }
        "DOWNLOADING" -> {
            setText(R.string.downloading)
            setBackgroundResource(R.drawable.song_status_background)
        }
        "DOWNLOADED" -> {
            setText(R.string.downloaded)
            setBackgroundResource(R.drawable.song_status_background)
        }
        "DOWNLOAD_PAUSE" -> {
            setText(R.string.downloadPause)
            setBackgroundResource(R.drawable.song_status_background)
        }
        "DOWNLOAD_FAILED" -> {
            setText(R.string.downloadFail)
            setBackgroundResource(R.drawable.song_status_background)
        }
        else -> {
            setText(null)
            setBackgroundResource(0)
        }
    }
}
