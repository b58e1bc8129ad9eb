/*
 * Builds a HomeRepositoryImpl from the Android context and the podcast dao of AppDatabase; it
 * resolves no Koin definition besides the context, so it needs only androidContext to be set when
 * invoke runs.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.home.data.HomeRepositoryImpl
import tw.net.galtedor.home.domain.HomeRepository
import tw.net.galtedor.persistence.AppDatabase

class HomeRepositoryFactory : Function2<Scope, ParametersHolder, HomeRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): HomeRepository =
    HomeRepositoryImpl(
      context = scope.androidContext(),
      podcastDao = AppDatabase.getInstance(scope.androidContext()).podcastDao
    )

  companion object {
    val instance by lazy {
      HomeRepositoryFactory()
    }
  }
}
