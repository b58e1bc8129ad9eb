/*
 * Helpers used by a song row's bind to style views from per-song data. setAuth enables or disables
 * text by the song's auth value, setBackground highlights the now-playing song's row, and
 * setDownloadStatus shows a label for the download state. The JvmName annotation makes Java
 * callers see these functions as static methods of SongAdapterKt.
 */
@file:JvmName("SongAdapterKt")

package tw.net.galtedor.article.presentation.adapter

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.media.extensions.EMPTY_METADATA
import tw.net.galtedor.v10.db.manager.SongInfoManager
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem

fun setAuth(textView: TextView, song: SongItem) {
    val auth = SongInfoManager.getInstance(textView.context).getAuth(song.songId)
    // Auth values 7 and 8 disable the text; any other value returned for this song ID leaves it
    // enabled.
    textView.isEnabled = auth != 7 && auth != 8
}

fun setBackground(itemView: View, song: SongItem, nowPlaying: MediaMetadataCompat = EMPTY_METADATA) {
    val id = nowPlaying.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
    // A plain string comparison of media ID and songId picks the highlighted drawable. Otherwise
    // the normal selector is set again, which a recycled row needs.
    if (id == song.songId) {
        itemView.setBackgroundResource(R.drawable.song_item_list_selected_orange)
    } else {
        itemView.setBackgroundResource(R.drawable.song_content_list_background_selector_orange)
    }
}


fun setDownloadStatus(textView: TextView, songId: String) {
    when (DownloadManager.getInstance(textView.context).getDownloadStatus(songId)) {
        "DOWNLOADED" -> {
            textView.setText(R.string.downloaded)
            textView.setBackgroundResource(R.drawable.song_status_background)
        }

        "DOWNLOAD_FAILED" -> {
            textView.setText(R.string.downloadFail)
            textView.setBackgroundResource(R.drawable.song_status_background)
        }

        "DOWNLOAD_PAUSE" -> {
            textView.setText(R.string.downloadPause)
            textView.setBackgroundResource(R.drawable.song_status_background)
        }

        "DOWNLOADING" -> {
            textView.setText(R.string.downloading)
            textView.setBackgroundResource(R.drawable.song_status_background)
        }

        "TO_BE_DOWNLOAD" -> {
            textView.setText(R.string.toBeDownload)
            textView.setBackgroundResource(R.drawable.song_status_background)
        }

        else -> {
            // Unknown or absent statuses clear both the text and the background, so a recycled
            // view does not keep an old label. Resource 0 removes the background.
            textView.text = null
            textView.setBackgroundResource(0)
        }
    }
}
