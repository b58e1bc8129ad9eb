package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.article.data.ArticleRepositoryImpl
import tw.net.galtedor.article.domain.ArticleRepository

class ArticleRepositoryFactory : Function2<Scope, ParametersHolder, ArticleRepository> {
  /**
   * apiService is resolved by its parameter type, so a matching Koin definition must be
   * reachable from this scope.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): ArticleRepository =
    ArticleRepositoryImpl(
      context = scope.androidContext(),
      apiService = scope.get()
    )

  companion object {
    val instance by lazy {
      ArticleRepositoryFactory()
    }
  }
}
