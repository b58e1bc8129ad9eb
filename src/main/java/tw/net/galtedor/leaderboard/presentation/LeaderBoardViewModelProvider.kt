/*
 * Resolves a LeaderBoardViewModel through Koin's shared lookup, scoped to the fragment's host
 * activity. Fragments in that activity get one common instance.
 */
package tw.net.galtedor.leaderboard.presentation

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import tw.net.galtedor.leaderboard.presentation.viewmodel.LeaderBoardViewModel

internal class LeaderBoardViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : (() -> LeaderBoardViewModel) {
    /**
     * This needs the fragment to be attached to an activity when invoked.
     */
    override fun invoke(): LeaderBoardViewModel =
        fragment.getSharedViewModel<LeaderBoardViewModel>(qualifier = qualifier, parameters = parameters)
}
