/*
 * Stores a CMS gateway response through Cms.saveLocalCmsGateway, but only when the response
 * reports success.
 */
package tw.net.galtedor.v10.login.data

import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.CmsGatewayResponse

object SaveGatewayLambda : (CmsGatewayResponse) -> Unit {
    override fun invoke(data: CmsGatewayResponse) {
        saveLocalGateway(data)
    }

    private fun saveLocalGateway(result: CmsGatewayResponse) {
        val re = result.result
        val msg = result.description
        L.d("result = $re , description = $msg")
        // Throwing keeps a failed response out of local storage and hands the failure to whoever
        // invoked this lambda.
        if (!result.isSuccess) {
            throw Exception()
        }
        Cms.saveLocalCmsGateway(result)
    }
}
