/*
 * Builds a BillingRepositoryImpl for Koin from the Android context and two services resolved
 * through scope.get(), each by its own parameter type, so both definitions must be reachable from
 * the scope.
 */
package tw.net.galtedor.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.billing.data.BillingRepositoryImpl
import tw.net.galtedor.billing.domain.BillingRepository

class BillingRepositoryFactory : Function2<Scope, ParametersHolder, BillingRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): BillingRepository =
    BillingRepositoryImpl(
      context = scope.androidContext(),
      uxApiService = scope.get(),
      memberApiService = scope.get()
    )

  companion object {
    val instance by lazy {
      BillingRepositoryFactory()
    }
  }
}
