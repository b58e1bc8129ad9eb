/*
 * Wraps a UxApiService resolved from the scope in a ValidAwardRepository, without using the
 * Android context or the passed parameters.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.member.data.ValidAwardRepository
import tw.net.galtedor.v10.api.service.UxApiService

object ValidAwardRepositoryFactory : Function2<Scope, ParametersHolder, ValidAwardRepository> {
  override fun invoke(scope: Scope, params: ParametersHolder): ValidAwardRepository {
    return ValidAwardRepository(scope.get<UxApiService>(null, null))
  }
}
