/*
 * Produces a BoardViewModel from the LeaderBoardRepository held in the given Koin scope, ignoring
 * any passed parameters.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardViewModel

class BoardViewModelFactory : Function2<Scope, ParametersHolder, BoardViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): BoardViewModel = BoardViewModel(
        scope.get<LeaderBoardRepository>()
    )

    /**
     * One stateless factory object, shared by every caller that uses instance.
     */
    companion object {
        val instance = BoardViewModelFactory()
    }
}
