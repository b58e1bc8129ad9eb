/*
 * Turns each leaderboard menu loading state into a reply to a pending media browser children
 * request. Success forwards the built media items, Failure replies with an empty list, and Loading
 * only logs. Loading sends nothing, so the browser request stays open until a later Success or
 * Failure arrives on the same flow.
 */
package tw.net.galtedor.media.presentation

import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import kotlinx.coroutines.flow.FlowCollector
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult

class LeaderBoardMenuCollector(
    private val browserResult: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
) :
    FlowCollector<NetworkResult<List<MediaBrowserCompat.MediaItem>>> {
    override suspend fun emit(value: NetworkResult<List<MediaBrowserCompat.MediaItem>>) {
        when (value) {
            is NetworkResult.Success -> {
                // The cast only changes the static type, since read-only and mutable lists are
                // both java.util.List at runtime, so the list is passed through without copying.
                browserResult.sendResult(value.data as MutableList<MediaBrowserCompat.MediaItem>?)
            }
            is NetworkResult.Failure -> {
                // Replying with an empty list rather than skipping still answers the request, so
                // the browser is not left waiting.
                browserResult.sendResult(mutableListOf())
            }
            is NetworkResult.Loading -> {
                L.d(MediaService.TAG, "leader board menu loading...")
            }
        }
    }
}
