/*
 * Starts playback of a theme song list once its content has loaded. On success it reads the list
 * from the shared themeManager and, if it is non-empty, stops the session, resets the speed and
 * replaces the service queue. On failure it shows a server error toast, and the result string is
 * ignored.
 */
package tw.net.galtedor.media.presentation

import android.util.SparseArray
import android.widget.Toast
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase
import tw.net.galtedor.v10.fragment.theme.manager.ThemeSongListContentManager

class PlayFromMediaIdContentCallback(
    private val themeManager: ThemeSongListContentManager,
    private val sessionCallback: MediaService.MediaSessionCallback,
    private val service: MediaService
) :
    ThemeSongListContentManager.Callback {

    override fun getContentFailure(result: String) {
        Toast.makeText(service, R.string.serverError, Toast.LENGTH_SHORT).show()
    }

    override fun getContentSuccess() {
        // The list is read from themeManager after the load callback, so the manager must already
        // hold the fetched content when getContentSuccess runs.
        val list = themeManager.getThemeSongContentListItemBySongListId()

        // A null or empty list leaves the current playback and queue untouched.
        if (list != null && list.isNotEmpty()) {
            sessionCallback.onStop()
            sessionCallback.onSetPlaybackSpeed(1f)

            // Index and play flag keep their default values.
            service.queueManager.updateQueue(
                MusicMediaUseCase(
                    themeManager.songListName,
                    list.toMusicList().toMutableList()
                ),
                extras = SparseArray<Any>().apply {
                    // Tags the new queue with the song list id under key 18.
                    append(18, themeManager.songListId)
                }
            )
        }
    }
}
