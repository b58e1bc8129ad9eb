package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.log.play.PlayLogRepository
import tw.net.galtedor.log.play.PlayLogUseCase

object PlayLogUseCaseFactory : (Scope, ParametersHolder) -> PlayLogUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayLogUseCase {
        // Takes the Android context plus a PlayLogRepository resolved from Koin. A missing
        // definition throws on injection.
        return PlayLogUseCase(
            context = scope.androidContext(),
            repository = scope.get<PlayLogRepository>()
        )
    }
}
