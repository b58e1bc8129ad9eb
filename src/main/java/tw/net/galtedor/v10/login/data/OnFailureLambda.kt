/*
 * Reports any gateway-fetch error as onFailure on the CmsGatewayCallback, logging only its
 * message.
 */
package tw.net.galtedor.v10.login.data

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.domain.LoginRepository

class OnFailureLambda(private val callback: LoginRepository.CmsGatewayCallback) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        L.w(ex.message)
        callback.onFailure()
    }
}
