/*
 * Runs one article search and hands back the latest page of ArticleAbstract results. It relies on
 * the repository, pageSize, device and result members inherited from SingleSearchUseCase.
 */
package tw.net.galtedor.v10.search.domain.usecase

import android.content.Context
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.search.domain.SearchRepository
import tw.net.galtedor.v10.search.domain.usecase.common.SingleSearchUseCase

class SearchArticleUseCase(cnt: Context) : SingleSearchUseCase<ArticleAbstract>(cnt) {
    companion object {
        private val TAG = SearchArticleUseCase::class.java.simpleName
    }

    override fun search(query: String, isFuzzy: Boolean, callback: Callback<ArticleAbstract>) {
        repository.searchArticle(query, isFuzzy, pageSize, device, object : SearchRepository.Callback<ArticleAbstract> {
            override fun onFinish(total: Int, page: Int, list: ArrayList<ArticleAbstract>) {
                L.d(TAG, "total = $total , page = $page, list size = ${list.size}")
                // The clear must come before addAll so each response replaces the earlier results.
                // The callback always receives the same shared result object.
                result.clear()
                result.addAll(list)
                callback.onListUpdate(result)
            }
        })
    }
}
