/*
 * Request body that sends the token as "tk" and the purchase JSON object as-is under
 * "purchaseInfo".
 */
package tw.net.galtedor.billing.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class SyncOrderRequestBody(
    @SerializedName("tk") val token:String,
    @SerializedName("purchaseInfo") val purchase:JsonObject,
): RequestBody()
