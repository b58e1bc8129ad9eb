/*
 * Describes one offered product; productDetails is mutable and starts null, so it can be attached
 * after construction.
 */
package tw.net.galtedor.billing.domain.model

import com.android.billingclient.api.ProductDetails

data class ProductItem(
    val id: String,
    val name: String,
    val freeTryPeriod: String,
    val description: String,
    val benefits: List<String>,
    var productDetails: ProductDetails? = null
)
