/*
 * Runs a track list search through the repository's searchTheme call and passes the hits to the
 * caller. It uses the base class page size of 200 and the base class device value.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.model.TrackList
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchTrackListUseCase(cnt: Context) : SingleSearchUseCase<TrackList>(cnt) {
    override fun search(
        query: String,
        isFuzzy: Boolean,
        callback: Callback<TrackList>
    ) {
        repository.searchTheme(query, isFuzzy, pageSize, device, object: SearchRepository.Callback<TrackList>{
            override fun onFinish(total: Int, page: Int, list: ArrayList<TrackList>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // The shared result list is emptied and refilled, so a second query replaces the
                // first rather than appending to it.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
    companion object {
        private val TAG = SearchTrackListUseCase::class.java.simpleName
    }
}
