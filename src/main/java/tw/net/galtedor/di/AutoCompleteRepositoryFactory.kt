/*
 * Lets Koin build an AutoCompleteRepositoryImpl: invoke receives the resolving scope, fetches the
 * api service by its inferred type and ignores the parameters; instance shares one lazily created
 * factory.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.search.data.AutoCompleteRepositoryImpl
import tw.net.galtedor.search.domain.AutoCompleteRepository

class AutoCompleteRepositoryFactory : Function2<Scope, ParametersHolder, AutoCompleteRepository> {
  companion object {
    val instance by lazy { AutoCompleteRepositoryFactory() }
  }

  override fun invoke(scope: Scope, parameters: ParametersHolder): AutoCompleteRepository =
    AutoCompleteRepositoryImpl(
      apiService = scope.get()
    )
}
