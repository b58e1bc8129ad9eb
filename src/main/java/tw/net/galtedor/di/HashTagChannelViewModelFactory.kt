/*
 * Creates a HashTagChannelViewModel around the HashTagChannelRepository resolved from the Koin
 * scope given to invoke.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.HashTagChannelRepository
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagChannelViewModel

class HashTagChannelViewModelFactory : Function2<Scope, ParametersHolder, HashTagChannelViewModel> {
    /**
     * A fresh view model is built per call, and whether it is reused depends on how Koin registers
     * this factory.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HashTagChannelViewModel = HashTagChannelViewModel(
        scope.get<HashTagChannelRepository>()
    )

    companion object {
        val instance = HashTagChannelViewModelFactory()
    }
}
