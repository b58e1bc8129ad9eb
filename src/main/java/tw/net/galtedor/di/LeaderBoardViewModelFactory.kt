/*
 * Constructs a new LeaderBoardViewModel with no dependencies each time it is invoked, ignoring
 * both the Koin scope and the parameters holder.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.leaderboard.presentation.viewmodel.LeaderBoardViewModel

object LeaderBoardViewModelFactory : (Scope, ParametersHolder) -> LeaderBoardViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LeaderBoardViewModel =
        LeaderBoardViewModel()
}
