/*
 * Holds a subscription page's banner address and texts together with the products it offers.
 */
package tw.net.galtedor.billing.domain.model

data class BillingInfo(
    val bannerUrl: String,
    val subscribeString: String,
    val description: String,
    val reminderTitle: String,
    val reminder: String,
    val productList: List<ProductItem>
)
