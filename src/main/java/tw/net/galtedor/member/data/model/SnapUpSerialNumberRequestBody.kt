/*
 * Body of a snap-up request that sends the user id and account status under Gson's snake_case
 * keys.
 */
package tw.net.galtedor.member.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.v10.api.model.RequestBody

class SnapUpSerialNumberRequestBody(
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("account_status")
    val accountStatus: String?
) : RequestBody()
