/*
 * Creates a SettingRepositoryImpl around a MemberApiService resolved from the scope with no
 * qualifier. It never reads the Android context and ignores the passed parameters.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.setting.data.SettingRepositoryImpl
import tw.net.galtedor.v10.setting.domain.SettingRepository

object SettingRepositoryFactory : Function2<Scope, ParametersHolder, SettingRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): SettingRepository {
    return SettingRepositoryImpl(scope.get<MemberApiService>(null, null))
  }
}
