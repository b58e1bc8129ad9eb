/*
 * Models the product-info reply. Gson fills elements with a banner, several texts and a product
 * list, and the inherited result carries a code and a desc. isSuccess accepts only code "00"; on
 * any other code it sends the result and the getDescription text to L.w.
 */
package tw.net.galtedor.billing.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class ProductInfoResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null

    data class Elements(
        @SerializedName("banner") val bannerUrl: String,
        @SerializedName("subscription_button_text") val subscribeString: String,
        @SerializedName("description") val description: String,
        @SerializedName("reminder_title") val reminderTitle: String,
        @SerializedName("reminder") val reminder: String,
        @SerializedName("product") val products: List<Product>,
    )

    data class Product(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("discount") val discount: String,
        @SerializedName("description") val description: String,
        @SerializedName("features") val features: List<String>,
    )

    /**
     * A desc from the server wins when present. Otherwise "00" and "99" map to fixed texts, and
     * any other code, or a null result, gives "unknown error".
     */
    fun getDescription(): String {
        return if (this.result?.desc != null) {
            this.result?.desc!!
        } else {
            when (result?.code) {
                "00" -> "成功"
                "99" -> "系統錯誤"
                else -> "unknown error"
            }
        }
    }

    fun isSuccess(): Boolean {
        // A null result makes this comparison false.
        val boolean = ("00" == this.result?.code)
        if (!boolean) {
            L.w("result = $result , description = ${getDescription()}")
        }
        return boolean
    }
}
