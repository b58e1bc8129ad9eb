/*
 * Returns a fresh IGStoryViewModel on each call; neither the scope nor the parameters are read,
 * since the constructor takes no arguments.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.fragment.nowplaying.IGStoryViewModel

object IGStoryViewModelFactory : (Scope, ParametersHolder) -> IGStoryViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): IGStoryViewModel =
        IGStoryViewModel()
}
