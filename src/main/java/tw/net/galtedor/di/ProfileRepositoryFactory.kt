/*
 * Koin definition that hands the scope's UxApiService to ProfileRepositoryImpl.getInstance and
 * returns the result as ProfileRepository.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.profile.data.ProfileRepositoryImpl
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.v10.api.service.UxApiService

class ProfileRepositoryFactory : Function2<Scope, ParametersHolder, ProfileRepository> {
    /**
     * It goes through getInstance rather than a constructor, so ProfileRepositoryImpl, not this
     * factory, decides whether repeated calls share one repository.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileRepository = ProfileRepositoryImpl.getInstance(
            scope.get<UxApiService>()
    )

    companion object {
        val instance = ProfileRepositoryFactory()
    }
}
