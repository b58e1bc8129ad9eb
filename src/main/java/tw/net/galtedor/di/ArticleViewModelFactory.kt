/*
 * Creates an ArticleViewModel whose only dependency, an ArticleRepository, is looked up in the
 * passed Koin scope; any supplied parameters go unused.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.article.domain.ArticleRepository
import tw.net.galtedor.article.presentation.ArticleViewModel

object ArticleViewModelFactory : (Scope, ParametersHolder) -> ArticleViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): ArticleViewModel =
        ArticleViewModel(
            scope.get<ArticleRepository>()
        )
}
