/*
 * Builds an OverviewViewModel from the Android application and an OverviewRepository, both
 * resolved from the given Koin scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.overview.domain.OverviewRepository
import tw.net.galtedor.overview.presentation.OverviewViewModel

class OverviewViewModelFactory : Function2<Scope, ParametersHolder, OverviewViewModel> {
    /**
     * This requires Koin started with an Android context, and the params holder plays no part.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): OverviewViewModel = OverviewViewModel(
        scope.androidApplication(),
        scope.get<OverviewRepository>()
    )

    companion object {
        val instance = OverviewViewModelFactory()
    }
}
