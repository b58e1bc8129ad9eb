/*
 * Loads subscription products, checks whether the user may subscribe and syncs a Google Play
 * purchase with the server, which returns account credentials. All three operations share the
 * loading, message and business-exception LiveData fields, and callers observe these beside each
 * method's own result. Product-info and sync-order responses go through validator consumers that
 * throw a BusinessLogicException when the response is not successful, so Rx turns them into
 * onError. syncOrder first fetches an encrypt key, sends that key's token with the purchase, then
 * pairs the key with the sync response so AccountCombiner can decrypt the credentials.
 */
package tw.net.galtedor.billing.data

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.garlavio.ezpeerplus.v4.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hadilq.liveevent.LiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.billing.data.model.ProductInfoResponse
import tw.net.galtedor.billing.data.model.SyncOrderRequestBody
import tw.net.galtedor.billing.data.model.SyncOrderResponse
import tw.net.galtedor.billing.domain.BillingRepository
import tw.net.galtedor.billing.domain.model.BillingInfo
import tw.net.galtedor.billing.domain.model.ProductItem
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.AESHelper
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResponse
import tw.net.galtedor.v10.login.domain.model.GivenAccount

class BillingRepositoryImpl(
        private val context: Context,
        private val uxApiService: UxApiService,
        private val memberApiService: MemberApiService)
    : BillingRepository {

    /**
     * Shared by every operation; each path sets it true at the start and false on completion or
     * error, so one flag covers whichever request is running.
     */
    private val loading = MutableLiveData<Boolean>()
    private val message = SingleLiveEvent<String>()
    /**
     * Only syncOrder posts here; getProductInfo and getAccountStatus turn business errors into
     * text on message instead.
     */
    private val businessLogicException = LiveEvent<BillingRepository.BusinessLogicException>()

    /**
     * Holds only getProductInfo subscriptions; syncOrder's subscription is never added, so
     * clearing this does not cancel a purchase sync.
     */
    private val disposables = CompositeDisposable()

    /**
     * Blocks on call.execute(), so it must not run on the main thread, and it uses postValue for
     * that reason. It returns true only for a successful body with canSubscribe true; every
     * failure posts a message and returns false.
     */
    override fun getAccountStatus(): Boolean {
        loading.postValue(true)
        val memberInfo = UserManager.getUser()
        val body = RetrofitHelper.getUnRestfulCommonMap(memberInfo).apply {
            set("uname", memberInfo.username ?: "")
        }
        val call = memberApiService.getAccountStatus(body)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    L.d("result = ${result.result} , description = ${result.description}")
                    if (result.isSuccess()) {
                        if (!result.getCanSubscribe()) {
                            // The user is told they already paid, and the method still returns
                            // false at the next line.
                            message.postValue(context.getString(R.string.you_already_pay))
                        }
                        return result.getCanSubscribe()
                    } else {
                        // Thrown inside the try, so the catch below turns it into a message; it
                        // never leaves this method. showMessage is null here, so the text becomes
                        // the default message plus the code, e.g. "(null)" when result is not
                        // numeric.
                        throw BillingRepository.BusinessLogicException(result.result?.toIntOrNull(), null, result.description)
                    }
                } else {
                    message.postValue(context.getString(R.string.api_default_error_message))
                }
            } else {
                // For example, HTTP 500 yields the default message followed by " (500)".
                message.postValue("${context.getString(R.string.api_default_error_message)} (${response.code()})")
            }
        } catch (e: Exception) {
            L.e(e)
            if (e is BillingRepository.BusinessLogicException) {
                message.postValue(e.showMessage
                        ?: (context.getString(R.string.api_default_error_message) + " (${e.code})"))
            } else {
                message.postValue(context.getString(R.string.api_default_error_message))
            }
        } finally {
            // Runs after the early return as well, so loading is reset on every path.
            loading.postValue(false)
        }
        return false
    }

    @SuppressLint("CheckResult")
    override fun getProductInfo(): LiveData<BillingInfo> {
        L.p()
        // Disposes any earlier product-info request, so only the latest call can fill its
        // LiveData.
        disposables.clear()
        val result = MutableLiveData<BillingInfo>()
        fetchProductInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    L.i(it.elements.toString())
                    // If elements is null, the returned LiveData never gets a value, though
                    // completion still resets loading.
                    it.elements?.apply {
                        // Keeps the server's product order.
                        val products = products.map { productInner ->
                            ProductItem(productInner.id, productInner.name, productInner.discount,
                                    productInner.description, productInner.features)
                        }
                        val bannerUrl = bannerUrl
                        val subscribeString = subscribeString
                        val description = description
                        val reminderTitle = reminderTitle
                        val reminder = reminder

                        result.value = BillingInfo(bannerUrl, subscribeString, description,
                                reminderTitle, reminder, products)
                    }
                }, {
                    L.e(it)
                    loading.value = false
                    // The server's showMessage wins; otherwise the default message with the
                    // numeric code is shown.
                    if (it is BillingRepository.BusinessLogicException) {
                        message.value = it.showMessage
                                ?: (context.getString(R.string.api_default_error_message) + " (${it.code})")
                    } else {
                        message.value = context.getString(R.string.api_default_error_message)
                    }
                }, {
                    L.p()
                    loading.value = false
                }, {
                    L.p()
                    loading.value = true
                    disposables.add(it)
                })
        return result
    }

    private fun fetchProductInfo(): Observable<ProductInfoResponse> {
        L.p()
        val body = RetrofitHelper.getCommonMap()
        return uxApiService.getProductInfo(body)
                .doOnNext(ProductInfoValidator.instance)
    }

    private fun getEncryptKey(): Observable<GetEncryptKeyResponse> {
        val body = RetrofitHelper.getUnRestfulCommonMap(UserManager.getUser())
        return uxApiService.getEncryptKeyRX(body)
                .doOnNext {
                    L.i("result = ${it.result} , isSuccess = ${it.isSuccess}")
                    // Turns an unsuccessful key response into a business error whose showMessage
                    // is api_data_error.
                    if (!it.isSuccess) {
                        throw BillingRepository.BusinessLogicException(it.result?.toIntOrNull(),
                                context.getString(R.string.api_data_error), null)
                    }
                }
    }

    @SuppressLint("CheckResult")
    override fun syncOrder(purchase: Purchase): LiveData<GivenAccount.IABAccount> {
        L.p()
        val account = MutableLiveData<GivenAccount.IABAccount>()
        getEncryptKey()
                .flatMap({ requestSyncOrder(it.token!!, purchase) }, AccountCombiner.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    account.value = it
                }, {
                    L.e(it)
                    loading.value = false
                    if (it is BillingRepository.BusinessLogicException) {
                        // Business errors go to the exception stream, not message, so the UI can
                        // react to the code and description.
                        businessLogicException.value = it
                    } else {
                        message.value = context.getString(R.string.api_default_error_message)
                    }
                }, {
                    loading.value = false
                }, {
                    loading.value = true
                })
        return account
    }

    /**
     * Decrypts the account credentials returned by the sync order API with the fetched encrypt key.
     */
    private class AccountCombiner private constructor() : BiFunction<GetEncryptKeyResponse, SyncOrderResponse, GivenAccount.IABAccount> {

        override fun apply(encryptKeyResponse: GetEncryptKeyResponse,
                           syncOrderResponse: SyncOrderResponse): GivenAccount.IABAccount {
            // The decrypted bytes become Strings using the platform default charset. If elements
            // is null, the !! below throws and the subscriber's error branch shows the default
            // message.
            val aesHelper = AESHelper.getInstance(encryptKeyResponse.encryptKey)
            L.i(syncOrderResponse.elements.toString())
            return syncOrderResponse.elements?.run {
                val username = String(aesHelper.decrypt(username))
                val pwd = String(aesHelper.decrypt(pwd))
                GivenAccount.IABAccount(username, pwd)
            }!!
        }

        companion object {
            /**
             * Stateless, so one shared instance serves every call.
             */
            val instance = AccountCombiner()
        }
    }

    private fun requestSyncOrder(token: String,
                                 purchase: Purchase): Observable<SyncOrderResponse> {
        // The purchase JSON is embedded as an object next to the token; a top-level value that is
        // not an object fails the cast before any request is made. The signature is sent as a
        // separate argument.
        val element = JsonParser().parse(purchase.originalJson) as JsonObject
        val body = SyncOrderRequestBody(token, element)
        return uxApiService.syncOrderAndMember(purchase.signature, body)
                .doOnNext(SyncOrderValidator.instance)
    }

    /**
     * These return the mutable fields themselves, so observers see every later update.
     */
    override fun getException() = businessLogicException
    override fun getMessage() = message
    override fun isLoading() = loading

    /**
     * Throws a [BillingRepository.BusinessLogicException] when the product info response is not successful.
     */
    private class ProductInfoValidator private constructor() : Consumer<ProductInfoResponse> {

        override fun accept(response: ProductInfoResponse) {
            val result = response.result
            val description = response.getDescription()
            L.d("result = $result , description = $description")
            if (!response.isSuccess()) {
                // The code is null when result or its code is missing or not numeric.
                throw BillingRepository.BusinessLogicException(response.result?.code?.toIntOrNull(), response.result?.showMessage, response.getDescription())
            }
        }

        companion object {
            /**
             * Stateless, so one shared instance serves every call.
             */
            val instance = ProductInfoValidator()
        }
    }

    /**
     * Throws a [BillingRepository.BusinessLogicException] when the sync order response is not successful.
     */
    private class SyncOrderValidator private constructor() : Consumer<SyncOrderResponse> {
        override fun accept(syncOrderResponse: SyncOrderResponse) {
            val result = syncOrderResponse.result
            val description = syncOrderResponse.getDescription()
            L.i("result = $result , description = $description")
            if (!syncOrderResponse.isSuccess()) {
                // Same rule as ProductInfoValidator: a missing or non-numeric code gives a null
                // code.
                throw BillingRepository.BusinessLogicException(syncOrderResponse.result?.code?.toIntOrNull(), syncOrderResponse.result?.showMessage, syncOrderResponse.getDescription())
            }
        }

        companion object {
            /**
             * Stateless, so one shared instance serves every call.
             */
            val instance = SyncOrderValidator()
        }
    }
}
