/*
 * Produces a BoardSongListViewModel backed by the LeaderBoardRepository resolved from the supplied
 * Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardSongListViewModel

/**
 * Marked internal, so only this module can reference the factory or its shared instance.
 */
internal class BoardSongListViewModelFactory : Function2<Scope, ParametersHolder, BoardSongListViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): BoardSongListViewModel = BoardSongListViewModel(
        scope.get<LeaderBoardRepository>()
    )

    companion object {
        val instance = BoardSongListViewModelFactory()
    }
}
