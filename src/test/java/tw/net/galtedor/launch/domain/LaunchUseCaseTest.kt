/*
 * Runs LaunchUseCase against Steps, a fake LaunchRepository that answers each step as configured
 * and logs each call, and a Result callback that logs each event. The tests pin the chain's order:
 * act switch from the primary address, then from the secondary one when the primary gives null,
 * then properties, gateway and init. An active act switch ends the chain. Each error ends it with
 * one event, except an init failure that is not limited, which ends with finish.
 */
package tw.net.galtedor.launch.domain

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.v10.api.manager.GetPropertiesManager
import tw.net.galtedor.v10.helper.SwitchOfflineActionData
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchUseCaseTest {

    /** Answers each step as told and records the calls in order. */
    private class Steps(
        val primary: ActSwitch? = null,
        val secondary: ActSwitch? = null,
        val propertiesLimited: Boolean? = null,
        val gatewayFails: Boolean = false,
        val initLimited: Boolean? = null,
    ) : LaunchRepository {
        /**
         * The step names in call order, compared with the expected sequence in each test.
         */
        val calls = mutableListOf<String>()

        override fun getActSwitch(callPrimaryURL: Boolean, callback: LaunchRepository.ActSwitchCallback) {
            calls += if (callPrimaryURL) "primary" else "secondary"
            // A null switch stands for no answer; as the first test shows, a null primary makes
            // the use case ask the secondary address.
            callback.onFinish(if (callPrimaryURL) primary else secondary)
        }

        override fun getProperties(callback: GetPropertiesManager.GetPropertiesCallback) {
            calls += "properties"
            // null answers success; true is reported as ApiLimitingError and false as
            // PropertyError.
            propertiesLimited?.let { callback.onFail(it) } ?: callback.onSuccess()
        }

        override fun getCmsGateway(callback: LaunchRepository.CmsGatewayCallback) {
            calls += "gateway"
            if (gatewayFails) callback.onFailure() else callback.onSuccess()
        }

        override fun getServiceAlertInfo(callback: LaunchRepository.GetInitCallback) {
            calls += "init"
            // As with properties, null succeeds with an empty alert message; false still ends in
            // onFinish.
            initLimited?.let { callback.onFail(it) } ?: callback.onSuccess(ServiceAlertMessage(null, null, null))
        }

        override val switchOfflineActionData: SwitchOfflineActionData
            get() = throw UnsupportedOperationException()
    }

    private class Result : LaunchUseCase.Callback {
        val events = mutableListOf<String>()
        override fun onError(error: LaunchUseCase.LaunchError) {
            // Only the error's class name is logged, which is enough to tell ApiLimitingError from
            // PropertyError.
            events += error::class.java.simpleName
        }

        override fun onGetActSwitch(data: ActSwitch) {
            events += "actSwitch:${data.activity}"
        }

        override fun onGetAlertInfo(data: ServiceAlertMessage) {
            events += "alertInfo"
        }

        override fun onFinish() {
            events += "finish"
        }
    }

    /**
     * Each run builds a new LaunchUseCase and a new Result, so events never carry over between
     * runs.
     */
    private fun run(steps: Steps, withActSwitch: Boolean = true): Result =
        Result().also { LaunchUseCase(steps).launch(withActSwitch, it) }

    @Test
    fun actSwitchFallsBackToSecondaryAndAnActivePromotionStopsTheChain() {
        // The primary gives nothing and the secondary is active: the switch is reported and no
        // later step is called.
        val steps = Steps(primary = null, secondary = ActSwitch(true, null))
        val result = run(steps)
        assertEquals(listOf("primary", "secondary"), steps.calls)
        assertEquals(listOf("actSwitch:true"), result.events)

        // An inactive switch from the primary is reported, the secondary is not asked, and the
        // chain runs to init.
        val inactive = Steps(primary = ActSwitch(false, null))
        assertEquals(listOf("actSwitch:false", "alertInfo"), run(inactive).events)
        assertEquals(listOf("primary", "properties", "gateway", "init"), inactive.calls)

        // With no switch from either address, no actSwitch event is sent and only the alert info
        // is reported.
        val none = Steps()
        assertEquals(listOf("alertInfo"), run(none).events)
        assertEquals(listOf("primary", "secondary", "properties", "gateway", "init"), none.calls)
    }

    @Test
    fun withoutActSwitchTheChainStartsAtProperties() {
        val steps = Steps(primary = ActSwitch(true, null))
        // The primary is never asked, even though it would have given an active switch.
        run(steps, withActSwitch = false)
        assertEquals(listOf("properties", "gateway", "init"), steps.calls)
    }

    @Test
    fun errorsEndTheChainExceptAPlainInitFailure() {
        // Defaults leave both addresses without a switch, so the chain reaches properties.
        assertEquals(listOf("ApiLimitingError"), run(Steps(propertiesLimited = true)).events)
        val propertiesFail = Steps(propertiesLimited = false)
        assertEquals(listOf("PropertyError"), run(propertiesFail).events)
        // The chain stops at properties; gateway and init are never called.
        assertEquals(listOf("primary", "secondary", "properties"), propertiesFail.calls)
        // A gateway failure is reported with the same PropertyError as a failed properties call.
        assertEquals(listOf("PropertyError"), run(Steps(gatewayFails = true)).events)
        assertEquals(listOf("ApiLimitingError"), run(Steps(initLimited = true)).events)
        assertEquals(listOf("finish"), run(Steps(initLimited = false)).events)
    }
}
