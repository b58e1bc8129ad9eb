/*
 * Supplies a LyricsViewModel with the Application registered in Koin and a LyricRepository taken
 * from the given scope, passed in constructor order; the parameters holder is never consulted.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.player.domain.LyricRepository
import tw.net.galtedor.player.presentation.common.viewmodel.LyricsViewModel

object LyricsViewModelFactory : (Scope, ParametersHolder) -> LyricsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LyricsViewModel =
        LyricsViewModel(
            scope.androidApplication(),
            scope.get<LyricRepository>()
        )
}
