/*
 * Builds a BoardAlbumListViewModel from two repositories, leaderboard data and album info, each
 * resolved from the Koin scope passed in.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardAlbumListViewModel
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository

class BoardAlbumListViewModelFactory : Function2<Scope, ParametersHolder, BoardAlbumListViewModel> {
    /**
     * Arguments are positional, so this order must track the view model constructor, and a missing
     * binding makes scope.get throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BoardAlbumListViewModel = BoardAlbumListViewModel(
        scope.get<LeaderBoardRepository>(),
        scope.get<AlbumInfoRepository>()
    )

    companion object {
        val instance = BoardAlbumListViewModelFactory()
    }
}
