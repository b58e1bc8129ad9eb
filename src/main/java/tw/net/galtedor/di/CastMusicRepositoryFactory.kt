/*
 * Supplies Koin with a CastMusicRepository built straight from the concrete class, not an
 * interface; the context and two api services are resolved from the calling scope each time invoke
 * runs.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.media.data.CastMusicRepository

class CastMusicRepositoryFactory : Function2<Scope, ParametersHolder, CastMusicRepository> {
  companion object {
    val instance by lazy { CastMusicRepositoryFactory() }
  }

  override fun invoke(scope: Scope, parameters: ParametersHolder): CastMusicRepository =
    CastMusicRepository(
      context = scope.androidContext(),
      cloudApiService = scope.get(),
      castApiService = scope.get()
    )
}
