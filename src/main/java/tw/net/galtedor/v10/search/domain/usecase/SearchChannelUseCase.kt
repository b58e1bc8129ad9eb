/*
 * Runs one podcast channel search and hands back the latest page of results. It relies on the
 * repository, pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchChannelUseCase(cnt: Context) : SingleSearchUseCase<Channel>(cnt) {
    companion object {
        private val TAG = SearchChannelUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<Channel>) {
        repository.searchChannel(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<Channel> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<Channel>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // Each response replaces the earlier results instead of adding to them. The total
                // and page values are only logged.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
