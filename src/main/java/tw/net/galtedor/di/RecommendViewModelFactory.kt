/*
 * Creates a RecommendViewModel for Koin from the scope's Application and RecommendRepository,
 * ignoring call parameters.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.recommend.domain.RecommendRepository
import tw.net.galtedor.recommend.presentation.RecommendViewModel

class RecommendViewModelFactory : Function2<Scope, ParametersHolder, RecommendViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommendViewModel {
        // Resolved before the repository; if the Android context is missing, Koin throws here and
        // the repository is never looked up.
        val application: Application = scope.androidApplication()
        val recommendRepository: RecommendRepository = scope.get<RecommendRepository>()
        return RecommendViewModel(application, recommendRepository)
    }

    companion object {
        @JvmField
        val instance: RecommendViewModelFactory = RecommendViewModelFactory()
    }
}
