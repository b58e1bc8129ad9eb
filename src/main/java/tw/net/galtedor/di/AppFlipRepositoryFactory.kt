/*
 * Supplies Koin with an AppFlipRepository: invoke constructs AppFlipRepositoryImpl and fills
 * apiService from the scope, with Koin inferring the type from that parameter.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.appflip.data.AppFlipRepositoryImpl
import tw.net.galtedor.appflip.domain.AppFlipRepository

internal class AppFlipRepositoryFactory : Function2<Scope, ParametersHolder, AppFlipRepository> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): AppFlipRepository =
        AppFlipRepositoryImpl(
            apiService = scope.get()
        )

    companion object {
        // The class is stateless, so one shared instance can serve any number of resolutions.
        internal val instance = AppFlipRepositoryFactory()
    }
}
