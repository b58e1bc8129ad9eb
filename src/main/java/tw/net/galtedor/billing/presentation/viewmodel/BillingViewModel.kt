/*
 * Exposes billing products and purchase sync results from the repository as LiveData, each driven
 * by a private trigger. refreshContent sets refreshTrigger, and switchMap asks the repository for
 * product info that billingContent then carries. syncOrder does the same with a Purchase to
 * produce iabAccount. The product helpers read billingContent's current value, so they return
 * empty results until content has loaded while observed.
 */
package tw.net.galtedor.billing.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.billing.domain.model.BillingInfo
import tw.net.galtedor.billing.domain.model.ProductItem
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.domain.model.GivenAccount

class BillingViewModel(private val repository: BillingRepository) : ViewModel() {

    private var refreshTrigger: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The trigger's value is ignored; each assignment, even true again, makes switchMap request a
     * fresh source.
     */
    val billingContent: LiveData<BillingInfo> = refreshTrigger.switchMap {
        repository.getProductInfo()
    }

    private var purchaseTrigger: MutableLiveData<Purchase> = MutableLiveData()
    /**
     * Keeps the Java getter named getIABAccount instead of the default generated name.
     */
    @get:JvmName("getIABAccount")
    var iabAccount: LiveData<GivenAccount.IABAccount> = purchaseTrigger.switchMap {
        repository.syncOrder(it)
    }
        private set

    /**
     * These getters go to the repository on each access and hold no state here.
     */
    val exception: LiveData<BillingRepository.BusinessLogicException> get() = repository.getException()
    val message: LiveData<String> get() = repository.getMessage()
    val isLoading: LiveData<Boolean> get() = repository.isLoading()

    /**
     * @return list of products available for purchase.
     */
    fun getAvailableProductList(list: List<ProductDetails>): MutableList<ProductItem> {
        val itemList: MutableList<ProductItem> = mutableListOf()

        //adapt business logic with google product detail
        list.forEach { productDetail ->
            currentProductList().find { it.id == productDetail.productId }?.let {
                it.productDetails = productDetail
                itemList.add(it)
            }
        }
        return itemList
    }

    /**
     * @return : ids of the products in the current billing content.
     */
    fun getProductIds() = currentProductList().map { it.id }

    fun refreshContent() {
        L.p()
        // This uses setValue, so it must run on the main thread.
        refreshTrigger.value = true
    }

    fun syncOrder(purchase: Purchase) {
        purchaseTrigger.value = purchase
    }

    suspend fun checkAccountStatus(): Boolean {
        // Moves the repository check onto the IO dispatcher, so the caller's thread waits without
        // doing the work.
        return withContext(Dispatchers.IO) {
            repository.getAccountStatus()
        }
    }

    fun currentProductList(): List<ProductItem> {
        return billingContent.value?.productList ?: emptyList()
    }
}
