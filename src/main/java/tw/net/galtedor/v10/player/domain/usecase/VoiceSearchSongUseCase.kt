/*
 * Runs a voice-triggered song search through the inherited repository, labelling the request with
 * its source device. Unlike the album and singer searches, it does not override pageSize. When the
 * repository reports back, the shared result list is replaced and handed to the caller's callback.
 */
package tw.net.galtedor.v10.player.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase
import tw.net.galtedor.v10.utils.CarHelper

class VoiceSearchSongUseCase(val cnt : Context, private val isFromGoogle : Boolean) : SingleSearchUseCase<SongItem>(cnt) {
    companion object {
        private val TAG = VoiceSearchSongUseCase::class.java.simpleName
    }

    /**
     * The Google flag is tested first, then car UI mode; any other case falls back to the
     * inherited device label.
     */
    override val device: String
        get() = if (isFromGoogle) "google assistant" else if (CarHelper.isCarUiMode(cnt)) "android auto" else super.device

    override fun search(query: String, isFuzzy: Boolean, callback: SingleSearchUseCase.Callback<SongItem>) {
        L.d(TAG, "query = $query , isFuzzy = $isFuzzy")

        // pageSize here is the inherited value, since this class does not override it.
        repository.searchSong(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<SongItem> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<SongItem>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // The result is cleared before filling, so the callback only ever sees the latest
                // reply's songs.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
