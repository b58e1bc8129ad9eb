package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.log.kpi.KpiLogUseCase

object KpiLogUseCaseFactory : (Scope, ParametersHolder) -> KpiLogUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KpiLogUseCase {
        // KpiLogRepository is resolved for the repository parameter. A missing repository definition
        // makes every KpiLogUseCase injection throw.
        return KpiLogUseCase(
            context = scope.androidContext(),
            repository = scope.get<KpiLogRepository>()
        )
    }
}
