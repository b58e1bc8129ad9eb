package tw.net.galtedor.v10.search.presentation.fragment

import androidx.fragment.app.FragmentActivity
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.listener.OnDeleteDownloadedSongClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener

/**
 * Does nothing when activity is null, such as after the fragment is detached. Opens the singer's
 * info directly without a click.
 */
fun clickSingerShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        OnSingerInfoListener(activity, song.singerId)
            .onClick(null)
    }
}

fun clickDeleteShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        // The empty callback means nothing else runs here after the delete.
        OnDeleteDownloadedSongClickListener(activity, song) {}
            .onClick(null)
    }
}

fun clickDownloadShortcut(activity: FragmentActivity?, song: SongItem) {
    activity?.let {
        // Logs the analytics event before the download starts.
        FATracker.logEvent(activity, "\u4e0b\u8f09_\u6b4c\u66f2_\u5f9e\u4e0b\u62c9\u5feb\u6377\u5217")

        // The listener takes a list, so the song is wrapped as a one-item list.
        val list = ArrayList<SongItem>().also {
            it.add(song)
        }

        OnDownloadSongClickListener(activity, false, list)
            .onClick(null)
    }
}
