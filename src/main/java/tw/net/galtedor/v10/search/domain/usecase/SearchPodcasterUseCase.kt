/*
 * Runs one podcaster search and hands back the latest page of results. It relies on the
 * repository, pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchPodcasterUseCase(cnt: Context) : SingleSearchUseCase<Podcaster>(cnt) {

    companion object {
        private val TAG = SearchPodcasterUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<Podcaster>) {
        repository.searchPodcaster(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<Podcaster> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<Podcaster>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // The clear must come before addAll so each response replaces the earlier results.
                // The total and page values are only logged, not used for paging.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
