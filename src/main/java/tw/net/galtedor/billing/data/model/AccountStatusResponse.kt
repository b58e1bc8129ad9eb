/*
 * Holds a JSON account-status reply in which a result of "0" or "1" counts as success, and only
 * "1" permits subscribing.
 */
package tw.net.galtedor.billing.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L

class AccountStatusResponse {
    @SerializedName("result")
    var result: String? = null

    @SerializedName("errorMessage")
    var description: String? = null

    fun isSuccess(): Boolean {
        val boolean = (result == "0" || result == "1")
        if (!boolean) {
            L.w("result = $result , description = $description")
        }
        return boolean
    }

    /**
     * A successful "0" still returns false here.
     */
    fun getCanSubscribe(): Boolean {
        return result == "1"
    }
}
