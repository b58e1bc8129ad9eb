/*
 * Resolves a BoardViewModel through Koin, with the fragment itself as the owner. Each fragment
 * therefore gets its own instance, created on first invocation.
 */
package tw.net.galtedor.leaderboard.presentation

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardViewModel

internal class BoardViewModelProvider(
    private val callbacks: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : (() -> BoardViewModel) {
    /**
     * The qualifier and parameters pass straight to Koin. Parameters only take effect when the
     * instance is first created.
     */
    override fun invoke(): BoardViewModel = callbacks.getViewModel<BoardViewModel>(qualifier = qualifier, parameters = parameters)
}
