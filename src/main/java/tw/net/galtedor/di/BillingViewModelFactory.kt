/*
 * Supplies Koin with a BillingViewModel built from the BillingRepository found in the given scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.billing.presentation.viewmodel.BillingViewModel

class BillingViewModelFactory : Function2<Scope, ParametersHolder, BillingViewModel> {
    /**
     * Each call makes a new view model, and the params argument goes unused.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BillingViewModel = BillingViewModel(scope.get<BillingRepository>())

    companion object {
        val instance = BillingViewModelFactory()
    }
}
