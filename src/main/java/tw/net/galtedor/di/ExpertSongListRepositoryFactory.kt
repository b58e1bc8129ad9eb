/*
 * Constructs an ExpertSongListRepositoryImpl for Koin, passing one positional argument resolved
 * from the scope by the constructor's parameter type.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.fragment.expert.ExpertSongListRepository
import tw.net.galtedor.v10.fragment.expert.ExpertSongListRepositoryImpl

internal class ExpertSongListRepositoryFactory :
    Function2<Scope, ParametersHolder, ExpertSongListRepository> {
    override fun invoke(
        scope: Scope, parametersHolder: ParametersHolder
    ): ExpertSongListRepository =
        ExpertSongListRepositoryImpl(
            scope.get()
        )

    companion object {
        internal val instance = ExpertSongListRepositoryFactory()
    }
}
