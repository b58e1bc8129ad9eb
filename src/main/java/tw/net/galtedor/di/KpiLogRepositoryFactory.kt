/*
 * Koin definition that backs the KPI log repository with the kpiLogDao of the AppDatabase reached
 * through the scope's Android context.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.log.kpi.KpiLogRepository
import tw.net.galtedor.log.kpi.KpiLogRepositoryImpl
import tw.net.galtedor.persistence.AppDatabase
import org.koin.android.ext.koin.androidContext

class KpiLogRepositoryFactory : Function2<Scope, ParametersHolder, KpiLogRepository> {
    /**
     * androidContext() throws if Koin was started without an Android context, so that registration
     * must come first.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): KpiLogRepository = KpiLogRepositoryImpl(
            AppDatabase.getInstance (scope.androidContext ()).kpiLogDao
    )

    companion object {
        val instance = KpiLogRepositoryFactory()
    }
}
