/*
 * Declares the sources the launch flow needs. Every call is asynchronous and answers through a
 * callback instead of returning a value.
 */
package tw.net.galtedor.launch.domain

import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.helper.SwitchOfflineActionData
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

interface LaunchRepository {

    interface ActSwitchCallback {
        /**
         * Receives null when no ActSwitch could be obtained from the chosen source.
         */
        fun onFinish(data: ActSwitch?)
    }

    interface GetInitCallback {
        fun onSuccess(alertInfo: ServiceAlertMessage)
        /**
         * isApiLimiting separates rate-limited failures from other failures.
         */
        fun onFail(isApiLimiting: Boolean)
    }

    interface CmsGatewayCallback {
        fun onSuccess()
        fun onFailure()
    }

    // 取得 ActSwitch
    fun getActSwitch(callPrimaryURL: Boolean, callback: ActSwitchCallback)

    // 取得 property
    fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback)

    // 取得 Cms -> Gateway
    fun getCmsGateway(callback: CmsGatewayCallback)

    // 檢查版本更新(取得 init 裡面的 alert)
    fun getServiceAlertInfo(callback: GetInitCallback)

    val switchOfflineActionData: SwitchOfflineActionData
}
