/*
 * Contract for fetching an article as LiveData, alongside shared loading and message streams, with
 * dispose as the teardown call.
 */
package tw.net.galtedor.article.domain

import androidx.lifecycle.LiveData
import tw.net.galtedor.article.domain.model.ArticleContent

interface ArticleRepository {
    val message: LiveData<String>
    val isLoading: LiveData<Boolean>

    fun getArticle(id: String): LiveData<ArticleContent>

    fun dispose()

    class BusinessLogicException(val code: Int?, val showMessage: String?, override val message: String?) : Exception()
}
