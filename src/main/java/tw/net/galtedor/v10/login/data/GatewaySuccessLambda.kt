/*
 * Given a fetched CMS gateway response, writes each section into the shared Cms.gateways by
 * section id, with its backups turned into a dataId-to-url map, then calls onSuccess.
 */
package tw.net.galtedor.v10.login.data

import tw.net.galtedor.cms.Cms
import tw.net.galtedor.cms.domain.Gateway
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.CmsGatewayResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

class GatewaySuccessLambda(private val callback: LoginRepository.CmsGatewayCallback) : (CmsGatewayResponse) -> Unit {
    override fun invoke(data: CmsGatewayResponse) {
        saveGateways(data)
    }

    private fun saveGateways(result: CmsGatewayResponse) {
        L.d(result.elements.toString())
        // With no elements or sections nothing is stored, yet onSuccess still runs. Within a
        // section's backups, a repeated dataId keeps the last url.
        result.elements?.sections?.let { sections ->
            val gateways = Cms.gateways
            sections.forEach {
                gateways[it.id] = Gateway(it.name, it.id, it.url, it.backup.associate { i -> Pair(i.dataId, i.url) })
            }
        }
        callback.onSuccess()
    }
}
