/*
 * Gson model of a gateway reply that lists sections, each with a data URL and backup URLs. Success
 * is read from the inherited result code, where "00" means success. When the server sends no text,
 * description turns that code into text.
 */
package tw.net.galtedor.general.data.model

import com.google.gson.annotations.SerializedName
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.model.Response

class CmsGatewayResponse : Response() {
    @SerializedName("elements")
    var elements: Elements? = null
        private set
    val isSuccess: Boolean
        get() {
            // A missing code or any code other than "00" fails, and every failing read logs a
            // warning again.
            val isSuccess = "00" == result?.code
            if (!isSuccess) {
                L.w("result = $result , description = $description")
            }
            return isSuccess
        }
    val description: String
        get() {
            // Server text always wins. Only a null desc falls back to the fixed code map, and a
            // null code gives "unknown error".
            if (result?.desc != null) {
                return result?.desc!!
            }
            return when (result?.code) {
                "00" -> {
                    "成功"
                }
                "02" -> {
                    "參數錯誤"
                }
                "99" -> {
                    "系統錯誤"
                }
                else -> {
                    "unknown error"
                }
            }
        }

    data class Elements(@SerializedName("sections") val sections: List<Section>)

    data class Section(
        @SerializedName("section_name") val name: String,
        @SerializedName("section_id") val id: String,
        @SerializedName("data_url") val url: String,
        @SerializedName("backup") val backup: List<Backup>
    )

    data class Backup(
        @SerializedName("data_id") val dataId: String,
        @SerializedName("data_url") val url: String
    )

}
