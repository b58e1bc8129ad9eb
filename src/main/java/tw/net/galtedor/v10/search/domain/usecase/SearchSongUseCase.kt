/*
 * Runs a song search through the inherited repository and hands the hits to the caller's callback.
 * Each answer replaces the inherited result list, so the caller sees only the latest query's
 * songs.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchSongUseCase(cnt: Context): SingleSearchUseCase<SongItem>(cnt) {
    override fun search(query: String, isFuzzy: Boolean, callback: Callback<SongItem>) {
        repository.searchSong(query, isFuzzy, pageSize, device, object: SearchRepository.Callback<SongItem>{
            override fun onFinish(total: Int, page: Int, list: ArrayList<SongItem>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // Clearing first keeps hits from an earlier query out of this one; the same list
                // object is passed on every update.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
    companion object {
        private val TAG = SearchSongUseCase::class.java.simpleName
    }
}
