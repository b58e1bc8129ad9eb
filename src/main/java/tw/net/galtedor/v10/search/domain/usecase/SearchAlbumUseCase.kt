/*
 * Runs a single album search and hands back the newest page of results. It uses the repository,
 * pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchAlbumUseCase(cnt: Context) : SingleSearchUseCase<AlbumItem>(cnt) {
    companion object {
        private val TAG = SearchAlbumUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<AlbumItem>) {
        repository.searchAlbum(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<AlbumItem> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<AlbumItem>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // Clearing first replaces the earlier results, so the callback gets only the
                // latest response and never an accumulated list. The total and page are only
                // logged.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
