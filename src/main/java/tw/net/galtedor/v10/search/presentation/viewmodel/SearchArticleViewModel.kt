/*
 * Article search view model that runs single-type search for article abstracts through its base
 * class and the use case passed in.
 */
package tw.net.galtedor.v10.search.presentation.viewmodel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.editorial.domain.model.ArticleAbstract
import tw.net.galtedor.v10.search.domain.usecase.SearchArticleUseCase
import tw.net.galtedor.v10.search.presentation.viewmodel.common.SingleSearchViewModel

class SearchArticleViewModel(useCase: SearchArticleUseCase) : SingleSearchViewModel<ArticleAbstract>(useCase) {
    override fun onCleared() {
        super.onCleared()
        L.p()
    }
}
