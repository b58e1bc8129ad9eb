/*
 * Gives Koin an AlbumRepository as a function object that takes the resolving scope and the
 * parameters holder. The parameters are ignored, and each call passes the application context and
 * the scope's ApiService to AlbumRepoImpl.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.album.data.AlbumRepoImpl
import tw.net.galtedor.album.domain.AlbumRepository
import tw.net.galtedor.v10.api.service.ApiService

object AlbumRepositoryFactory : (Scope, ParametersHolder) -> AlbumRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlbumRepository {
        return AlbumRepoImpl(
            context = scope.androidContext(),
            apiService = scope.get<ApiService>()
        )
    }
}
