/*
 * Wraps Google Play Billing calls in a stateless object whose functions take a nullable
 * BillingClient supplied by the caller. The expected order is: init from a Fragment or Activity
 * that also acts as the PurchasesUpdatedListener, startConnection with a state listener, then
 * queries, launches and acknowledgements once the client is ready, and destroy at the end. Most
 * calls are gated by getIfReady, so a null or unconnected client makes them do nothing, return
 * false or return an empty list. The suspend queries run on Dispatchers.Default and turn any
 * non-OK response into an empty list. The store functions open Play Store subscription pages
 * through ACTION_VIEW intents.
 */
package tw.net.galtedor.billing.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L

object BillingHelper {

    private val TAG = BillingHelper::class.simpleName

    /**
     * Only a purchase in PURCHASED state that is not yet acknowledged gets a request, so pending
     * or already acknowledged purchases are skipped without notice. The outcome is only logged:
     * nothing is returned and nothing is retried.
     */
    fun acknowledgePurchase(billingClient: BillingClient?, purchase: Purchase) {

        L.i(TAG, "purchase = $purchase")

        // Acknowledge a purchased item that has not been acknowledged yet.
        getIfReady(billingClient)?.let {

            if ((purchase.purchaseState == Purchase.PurchaseState.PURCHASED) && !purchase.isAcknowledged) {
                val param =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

                it.acknowledgePurchase(param) { billingResult ->
                    L.i(TAG, "subscript acknowledge isSuccess ? ${isSuccess(billingResult)}")
                }
            }
        }
    }

    /**
     * endConnection is called only when the client reports ready, so a client that never finished
     * connecting is left untouched.
     */
    fun destroy(billingClient: BillingClient?) {

        L.p()

        getIfReady(billingClient)?.let {
            it.endConnection()
        }
    }

    /**
     * Returns false for a null client, a client that is not ready, or any feature response other
     * than OK.
     */
    fun isSubscriptionsSupported(billingClient: BillingClient?): Boolean =
        getIfReady(billingClient)?.let {
            val billingResult = it.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            billingResult.responseCode == BillingClient.BillingResponseCode.OK
        } ?: false

    /**
     * Returns null when the fragment has no context, for example before it is attached. The cast
     * throws ClassCastException unless the fragment implements PurchasesUpdatedListener, which
     * then receives every purchase update.
     */
    fun init(fragment: Fragment): BillingClient? {

        L.p()

        return fragment.context?.let {
            BillingClient.newBuilder(it)
                .enablePendingPurchases()
                .setListener(fragment as PurchasesUpdatedListener).build()
        }
    }

    /**
     * Same gating as isSubscriptionsSupported, but it checks the subscription update feature.
     */
    internal fun isSubscriptionsUpdateSupported(billingClient: BillingClient?): Boolean =
        getIfReady(billingClient)?.let {
            val billingResult = it.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
            billingResult.responseCode == BillingClient.BillingResponseCode.OK
        } ?: false


    /**
     * The flow result is not returned, so the outcome of the purchase reaches the caller only
     * through the PurchasesUpdatedListener set in init.
     */
    fun launchBillingFlow(
        activity: Activity,
        billingClient: BillingClient?,
        productDetails: ProductDetails,
        productType: String
    ) {
        L.i(TAG, "productDetails = $productDetails")

        // INAPP products always proceed, while SUBS proceed only if the device supports
        // subscriptions. Any other product type string launches nothing.
        getIfReady(billingClient)?.let { client ->

            // Check whether product type is "Subscriptions" support.
            if ((productType == BillingClient.ProductType.INAPP) ||
                ((productType == BillingClient.ProductType.SUBS) && isSubscriptionsSupported(client))
            ) {

                val productDetailsParams = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                        setProductDetails(productDetails)

                        // Offer token of the first subscription offer, "null" when there is none.
                        setOfferToken(productDetails.subscriptionOfferDetails?.get(0)?.offerToken.toString())
                    }.build()
                )

                val billingFlowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParams)
                        .build()

                // The BillingResult returned by launchBillingFlow is discarded, so a failed launch
                // is not reported here.
                client.launchBillingFlow(activity, billingFlowParams)
            }
        }
    }

    /**
     * Opens the subscription page for one product. For productId "x" in package "a.b" the URL ends
     * with "?sku=x&package=a.b".
     */
    fun showPurchaseInStore(activity: Activity, productId:String) {

        L.i(TAG, "productId = $productId")

        val url: String =
            "https://play.google.com/store/account/subscriptions?sku=${productId}&package=${activity.packageName}"

        // Try deep link
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // If no app can handle the intent, the exception is logged and nothing is shown to the
        // user.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(e)
        }
    }

    /**
     * Same as showPurchaseInStore, but it opens the general subscription list with no product or
     * package parameters.
     */
    fun linkToSubscriptionsManagerInStore(activity: Activity) {

        L.p()

        val url: String = "https://play.google.com/store/account/subscriptions"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(e)
        }
    }

    fun startConnection(billingClient: BillingClient?, listener: BillingClientStateListener) {

        L.p()

        // Connects only when a client exists and is not yet ready, so calling this while connected
        // does not reconnect. The connection result arrives through the listener.
        getIfNotReady(billingClient)?.let {
            it.startConnection(listener)
        }
    }

    /**
     * Unlike the Fragment variant, this never returns null, but the cast throws unless the
     * activity implements PurchasesUpdatedListener.
     */
    fun init(activity: Activity): BillingClient {

        L.p()

        return BillingClient.newBuilder(activity)
            .enablePendingPurchases()
            .setListener(activity as PurchasesUpdatedListener).build()
    }

    /**
     * A null client passes through as null, and so does a ready one.
     */
    private fun getIfNotReady(billingClient: BillingClient?): BillingClient? =
        billingClient?.takeIf { !it.isReady }

    /**
     * Every ready-gated call in this object goes through this check. A null or unconnected client
     * yields null.
     */
    private fun getIfReady(billingClient: BillingClient?): BillingClient? =
        billingClient?.takeIf { it.isReady }

    private fun isOkResponse(responseCode: Int): Boolean {
        L.d(TAG, "responseCode = $responseCode")

        return (responseCode == BillingClient.BillingResponseCode.OK)
    }

    /**
     * A null result counts as failure.
     */
    internal fun isSuccess(billingResult: BillingResult?): Boolean {
        L.d(TAG, "responseCode = ${billingResult?.responseCode}")

        return billingResult?.let { isOkResponse(it.responseCode) } ?: false
    }

    suspend fun queryProductDetails(
        billingClient: BillingClient?,
        productType: String,
        list: List<String>
    ): List<ProductDetails> =
        withContext(Dispatchers.Default) {

            L.i(TAG, "productType = $productType , list = $list")

            // An unavailable client returns an empty list without sending a request.
            val client = getIfReady(billingClient) ?: return@withContext emptyList()

            if ((productType == BillingClient.ProductType.INAPP) ||
                ((productType == BillingClient.ProductType.SUBS) && isSubscriptionsSupported(client))) {

                // Every id gets the same product type, and all of them go into a single request.
                // For example, SUBS with ["a", "b"] builds two products of type SUBS.
                val queryProductList = list.map {
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(productType)
                        .build()
                }

                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(queryProductList).build()

                client.queryProductDetails(queryProductDetailsParams).run {
                    if (isSuccess(billingResult)) {
                        // An OK response with a null list is still reported as an empty list.
                        return@withContext productDetailsList ?: emptyList()
                    }
                }
            }

            // This is reached for an unsupported type, SUBS without device support, or a non-OK
            // response.
            return@withContext emptyList()
        }

    suspend fun queryPurchaseHistory(
        billingClient: BillingClient?,
        productType: String
    ): List<PurchaseHistoryRecord> =
        withContext(Dispatchers.Default) {

            L.p()

            val client = getIfReady(billingClient) ?: return@withContext emptyList()

            // Check whether product type is "Subscriptions" support.
            if ((productType != BillingClient.ProductType.SUBS) || !isSubscriptionsSupported(client)) {
                return@withContext emptyList()
            }

            val params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(productType).build()

            client.queryPurchaseHistory(params).let { queryResult ->
                if (isSuccess(queryResult.billingResult)) {
                    return@withContext queryResult.purchaseHistoryRecordList ?: emptyList()
                }

                return@withContext emptyList()
            }
        }

    /**
     * Queries the purchases that the client currently holds. As with the history query, only SUBS
     * is allowed through.
     */
    suspend fun queryPurchasesAsync(
        billingClient: BillingClient?,
        productType: String
    ): List<Purchase> =
        withContext(Dispatchers.Default) {

            L.p()

            val client = getIfReady(billingClient) ?: return@withContext emptyList()

            // Check whether product type is "Subscriptions" support.
            if ((productType != BillingClient.ProductType.SUBS) || !isSubscriptionsSupported(client)) {
                return@withContext emptyList()
            }

            val params = QueryPurchasesParams.newBuilder()
                .setProductType(productType).build()

            client.queryPurchasesAsync(params).let { purchasesResult ->
                if (isSuccess(purchasesResult.billingResult)) {
                    // On OK the purchase list is returned as the library gives it, without the
                    // null fallback used by the other queries.
                    return@withContext purchasesResult.purchasesList
                }

                return@withContext emptyList()
            }
        }
}
