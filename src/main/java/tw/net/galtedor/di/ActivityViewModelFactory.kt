/*
 * Creates an ActivityViewModel whose dependencies come from the Koin scope it is handed, in the
 * Scope-and-parameters shape of a Koin definition lambda.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.domain.ActivityRepository
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel

class ActivityViewModelFactory : Function2<Scope, ParametersHolder, ActivityViewModel> {
    /**
     * The params holder is ignored, and androidApplication needs Koin started with an Android
     * context.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ActivityViewModel = ActivityViewModel(
        scope.androidApplication(),
        scope.get<ActivityRepository>()
    )

    companion object {
        val instance = ActivityViewModelFactory()
    }
}
