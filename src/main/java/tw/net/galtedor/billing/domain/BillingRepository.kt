/*
 * Declares the billing contract: results arrive as observable LiveData, except getAccountStatus,
 * which answers synchronously, and errors are published as BusinessLogicException values.
 */
package tw.net.galtedor.billing.domain

import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import tw.net.galtedor.billing.domain.model.BillingInfo
import tw.net.galtedor.v10.login.domain.model.GivenAccount

interface BillingRepository {
    fun getException(): LiveData<BusinessLogicException>
    fun getMessage(): LiveData<String>
    fun getProductInfo(): LiveData<BillingInfo>
    fun syncOrder(purchase: Purchase): LiveData<GivenAccount.IABAccount>
    fun isLoading(): LiveData<Boolean>
    fun getAccountStatus(): Boolean

    /**
     * Both code and showMessage may be null, and exceptionHandler falls back to its own text when
     * showMessage is null.
     */
    class BusinessLogicException constructor(val code: Int?, val showMessage: String?, override val message: String?) :
        Exception()
}
