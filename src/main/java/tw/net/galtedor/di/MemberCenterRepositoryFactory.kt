/*
 * Builds MemberCenterRepoImpl from the application context, the MemberApiService and the
 * UxApiService, all resolved from the scope. It then adds one fixed boolean argument.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.MemberCenterRepoImpl
import tw.net.galtedor.member.domain.MemberCenterRepository
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.UxApiService

object MemberCenterRepositoryFactory : (Scope, ParametersHolder) -> MemberCenterRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MemberCenterRepository {
        // The trailing false is passed by position after three named arguments, so it binds to the
        // fourth constructor parameter. Reordering that constructor would change which parameter
        // receives it.
        return MemberCenterRepoImpl(
                context = scope.androidContext(),
                memberApiService = scope.get<MemberApiService>(),
                uxApiService = scope.get<UxApiService>(),
                false
        )
    }
}
