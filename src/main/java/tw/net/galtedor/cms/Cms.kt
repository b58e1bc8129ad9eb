/*
 * Keeps constant CMS section ids, an in-memory map of gateways, and a cached copy of the CMS
 * gateway response. The cached copy is stored as JSON through CacheUtil under the "cms_gateway"
 * name. Save writes it with Gson and get parses it back.
 */
package tw.net.galtedor.cms

import com.google.gson.Gson
import tw.net.galtedor.cms.domain.Gateway
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.CmsGatewayResponse
import tw.net.galtedor.v10.utils.CacheUtil

object Cms {
    const val RECOMMEND_SECTION_ID = "1"
    const val OVERVIEW_SECTION_ID = "2"
    const val PODCAST_DAILY_RECOMMEND_SECTION_ID = "6"

    /**
     * Starts empty; the login flow fills it from the CMS gateway response.
     */
    val gateways: MutableMap<String, Gateway> by lazy { mutableMapOf() }

    fun getLocalCmsGateway(): CmsGatewayResponse? {
        L.p()
        val json = CacheUtil.readFromFile("cms_gateway")
        // Gson returns null for null or empty JSON, which is why the result is nullable.
        return Gson().fromJson(json, CmsGatewayResponse::class.java)
    }

    fun saveLocalCmsGateway(response: CmsGatewayResponse) {
        L.p()
        val json = Gson().toJson(response)
        // Logs the whole serialized response.
        L.d("json = $json")
        CacheUtil.writeToFile("cms_gateway", json)
    }
}
