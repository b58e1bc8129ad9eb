/*
 * Runs the app's launch sequence as a chain of asynchronous steps over LaunchRepository: an
 * optional act-switch check, then properties, then the CMS gateway, then the version check. Each
 * step's repository callback starts the next step through runStep, so the callbacks alone fix the
 * order and no state is kept between steps. A failure ends the chain with a LaunchError, and rate
 * limiting is reported as ApiLimitingError. A successful version check ends with onGetAlertInfo,
 * while a non-limiting failure there ends with onFinish.
 */
package tw.net.galtedor.launch.domain

import tw.net.galtedor.cms.Cms
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.helper.SwitchOfflineActionData
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

class LaunchUseCase(private val repository: LaunchRepository) {

    companion object {
        val TAG = LaunchUseCase::class.java.simpleName
    }

    enum class LaunchStep {
        CHECK_ACT_SWITCH,
        GET_PROPERTIES,
        GET_CMS_GATEWAY,
        VERSION_CHECK
    }

    sealed class LaunchError {
        object PropertyError : LaunchError()
        object ApiLimitingError : LaunchError()
    }

    interface Callback {
        fun onError(error: LaunchError)
        fun onGetActSwitch(data: ActSwitch)
        fun onGetAlertInfo(data: ServiceAlertMessage)
        fun onFinish()
    }

    /**
     * Asks the primary source first and falls back to the secondary only when the primary returns
     * null. When both return null, it still moves on to properties without calling onGetActSwitch.
     */
    private fun checkActSwitch(callback: Callback) {
        L.p()

        repository.getActSwitch(true, object : LaunchRepository.ActSwitchCallback {
            override fun onFinish(data: ActSwitch?) {
                data?.let {
                    L.i(TAG, "from primary -> $data")
                    callback.onGetActSwitch(data)

                    // An active switch stops the chain here: the caller gets only onGetActSwitch
                    // and no later step runs.
                    if (!data.activity) {
                        runStep(LaunchStep.GET_PROPERTIES, callback)
                    }

                // primary 取不到時改用 secondary
                } ?: repository.getActSwitch(false, object : LaunchRepository.ActSwitchCallback {
                    override fun onFinish(data: ActSwitch?) {
                        data?.let {
                            L.i(TAG, "from secondary -> $data")

                            callback.onGetActSwitch(data)

                            if (!data.activity) {
                                runStep(LaunchStep.GET_PROPERTIES, callback)
                            }

                        } ?: run {
                            L.w("can not get ActSwitch !")
                            runStep(LaunchStep.GET_PROPERTIES, callback)
                        }
                    }
                })
            }
        })
    }

    /**
     * Dispatches one step. Because every callback re-enters here with the next step, the enum's
     * declared order has no effect on the sequence.
     */
    private fun runStep(step: LaunchStep, callback: Callback) {
        L.p()

        when (step) {
            LaunchStep.CHECK_ACT_SWITCH -> {
                checkActSwitch(callback)
            }

            LaunchStep.GET_PROPERTIES -> {
                fetchProperties(callback)
            }

            LaunchStep.GET_CMS_GATEWAY -> {
                fetchCmsGateway(callback)
            }

            LaunchStep.VERSION_CHECK -> {
                checkVersion(callback)
            }
        }
    }

    private fun fetchCmsGateway(callback: Callback) {
        L.p()

        repository.getCmsGateway(object : LaunchRepository.CmsGatewayCallback {
            override fun onSuccess() {
                L.d(TAG, "gateways = ${Cms.gateways}")
                runStep(LaunchStep.VERSION_CHECK, callback)
            }

            override fun onFailure() {
                // A gateway failure reuses PropertyError, so callers see the same error as a
                // failed property fetch.
                callback.onError(LaunchError.PropertyError)
            }
        })
    }

    private fun fetchProperties(callback: Callback) {
        L.p()

        repository.getProperties(object : GetPropertiesManager.GetPropertiesCallback {
            override fun onSuccess() {
                runStep(LaunchStep.GET_CMS_GATEWAY, callback)
            }

            override fun onFail(isApiLimiting: Boolean) {
                if (isApiLimiting) {
                    L.i(TAG, "api is limiting")
                    callback.onError(LaunchError.ApiLimitingError)
                }
                else {
                    callback.onError(LaunchError.PropertyError)
                }
            }
        })
    }

    private fun checkVersion(callback: Callback) {
        L.p()

        repository.getServiceAlertInfo(object : LaunchRepository.GetInitCallback {
            override fun onFail(isApiLimiting: Boolean) {
                if (isApiLimiting) {
                    L.i(TAG, "api is limiting")
                    callback.onError(LaunchError.ApiLimitingError)
                }
                else {
                    // A non-limiting failure of the version check is not treated as an error: the
                    // launch completes through onFinish.
                    callback.onFinish()
                }
            }

            override fun onSuccess(alertInfo: ServiceAlertMessage) {
                callback.onGetAlertInfo(alertInfo)
            }
        })
    }

    /**
     * Entry point. For example, launch(false, cb) skips the switch check and runs properties,
     * gateway and version check in that order.
     */
    fun launch(withActSwitch: Boolean, callback: Callback) {
        if (withActSwitch) {
            runStep(LaunchStep.CHECK_ACT_SWITCH, callback)
        }
        else {
            runStep(LaunchStep.GET_PROPERTIES, callback)
        }
    }

    /**
     * Exposes the repository's value unchanged.
     */
    fun getSwitchOfflineActionData(): SwitchOfflineActionData = repository.switchOfflineActionData
}
