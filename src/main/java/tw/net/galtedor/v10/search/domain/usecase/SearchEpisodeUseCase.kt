/*
 * Runs one podcast episode search and hands back the latest page of results. It relies on the
 * repository, pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchEpisodeUseCase(cnt: Context) : SingleSearchUseCase<Episode>(cnt) {

    companion object {
        private val TAG = SearchEpisodeUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<Episode>) {
        repository.searchEpisode(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<Episode> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<Episode>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // The clear must come before addAll so each response replaces the earlier results.
                // The total and page values are only logged.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
