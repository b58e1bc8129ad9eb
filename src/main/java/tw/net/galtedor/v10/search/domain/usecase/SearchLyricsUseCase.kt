/*
 * Runs one lyrics search that returns matching songs as SongItem and hands back the latest page.
 * It uses the inherited repository, pageSize, device and result members.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchLyricsUseCase(cnt: Context) : SingleSearchUseCase<SongItem>(cnt) {
    companion object {
        private val TAG = SearchLyricsUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<SongItem>) {
        repository.searchLyrics(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<SongItem> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<SongItem>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // Each response replaces the earlier results. The callback gets the shared result
                // object, not a copy.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
