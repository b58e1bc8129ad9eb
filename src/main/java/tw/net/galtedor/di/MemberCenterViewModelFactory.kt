/*
 * Assembles a MemberCenterViewModel from the Application registered with Koin and a
 * MemberCenterRepository looked up in the scope; a missing repository definition makes the lookup
 * throw.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.domain.MemberCenterRepository
import tw.net.galtedor.member.presentation.viewmodel.MemberCenterViewModel

object MemberCenterViewModelFactory : (Scope, ParametersHolder) -> MemberCenterViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MemberCenterViewModel =
        MemberCenterViewModel(
            scope.androidApplication(),
            scope.get<MemberCenterRepository>()
        )
}
