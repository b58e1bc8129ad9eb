/*
 * Turns a leaderboard song list response into a new playback queue on the media service. On
 * Success the songs are mapped to Music objects, and if any exist the current session is stopped,
 * speed is reset and the queue is replaced, tagged with the board id. On Failure a server error
 * toast is shown, and Loading only logs. The sessionCallback and service are both used in the
 * Success path, and stopping happens before the queue update.
 */
package tw.net.galtedor.media.presentation

import android.util.SparseArray
import android.widget.Toast
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.flow.FlowCollector
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.data.model.BoardSongListResponse
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.media.domain.usecase.MusicMediaUseCase

class LeaderBoardPlaybackCollector(
    private val sessionCallback: MediaService.MediaSessionCallback,
    private val service: MediaService,
    private val extraFlag: Boolean
) :
    FlowCollector<NetworkResult<BoardSongListResponse>> {
    override suspend fun emit(value: NetworkResult<BoardSongListResponse>) {
        when (value) {
            is NetworkResult.Success -> {
                // Only value.data is read here; boardName may be null and falls back to an empty
                // queue title below.
                val response = value.data

                L.d(
                    MediaService.TAG,
                    "boardId = ${response.boardId}, boardName = ${response.boardName}",
                )

                // A null songList becomes an empty list, so a board without songs takes the same
                // path as an empty one.
                val musicList =
                    response.songList
                        ?.map {
                            Music(
                                id = it.songId,
                                name = it.songName,
                                thumbnail = it.thumbnail,
                                artistId = it.singerId,
                                artistName = it.singerName,
                                artistImage = it.singerPic,
                                albumId = it.albumId,
                                albumName = it.albumName
                            )
                        }
                        ?: listOf()

                // When no songs arrive, playback and the existing queue are left untouched rather
                // than cleared.
                if (musicList.isNotEmpty()) {
                    run {
                        // The current playback is stopped and speed set back to 1x before the
                        // queue is swapped, so the new board does not start from the old track's
                        // state or speed.
                        sessionCallback.onStop()
                        sessionCallback.onSetPlaybackSpeed(1f)
                        // Index and play flag keep their default values.
                        service.queueManager.updateQueue(
                            MusicMediaUseCase(
                                response.boardName.orEmpty(),
                                musicList.toMutableList()
                            ),
                            extras = SparseArray<Any>().apply {
                                // SparseArray.append is cheapest when keys come in ascending
                                // order, and 21 before 47 keeps that order.
                                append(21, response.boardId)
                                if (extraFlag) {
                                    // The entry's value is null, so the only information it adds
                                    // is that key 47 is present, and it appears only when
                                    // extraFlag is true.
                                    append(47, null)
                                }
                            }
                        )
                    }
                }
            }
            is NetworkResult.Failure -> {
                // Failure gives user feedback only, and the queue is not changed.
                Toast.makeText(service, R.string.serverError, Toast.LENGTH_SHORT).show()
            }
            is NetworkResult.Loading -> {
                L.d(MediaService.TAG, "leader board loading...")
            }
        }
    }
}
