/*
 * Runs one singer search and hands back the latest page of results. It uses the repository,
 * pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.Singer
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchSingerUseCase(cnt: Context) : SingleSearchUseCase<Singer>(cnt) {

    companion object {
        private val TAG = SearchSingerUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<Singer>) {
        repository.searchSinger(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<Singer> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<Singer>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // Each response replaces the earlier results rather than adding to them. The
                // callback gets the shared result object.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
