/*
 * Produces a MusicListRepository by wrapping MusicListRepositoryImpl around the application
 * context and the scope's UxApiService. Resolving UxApiService throws if the scope has no
 * definition for it.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.musiclist.data.MusicListRepositoryImpl
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository

object MusicListRepositoryFactory : (Scope, ParametersHolder) -> MusicListRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MusicListRepository {
        return MusicListRepositoryImpl(
                context = scope.androidContext(),
                apiService = scope.get<UxApiService>()
        )
    }
}
