package tw.net.galtedor.v10.login.data

import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.CmsGatewayResponse

/**
 * Any error is answered with the locally stored gateway response; with none stored, it is passed on.
 */
object LocalGatewayFallbackLambda : (Throwable) -> CmsGatewayResponse {
    override fun invoke(ex: Throwable): CmsGatewayResponse {
        L.w(ex.message)
        return Cms.getLocalCmsGateway() ?: throw ex
    }
}
