/*
 * Tests the launch view model's rules with no network: whether a server version calls for an
 * update, whether the walk-through shows, and which alert or next page a service alert message
 * leads to. Before each test, setUp points SystemConfig at the Robolectric application, clears the
 * shared preferences instance and builds the view model over a use case whose repository throws on
 * every call. Any test that reached the repository would therefore fail, so these cases only cover
 * what the view model decides from its inputs and from SystemConfig and preferences.
 */
package tw.net.galtedor.launch.presentation

import android.app.Application
import android.os.Looper
import com.garlavio.commondata.SystemConfig
import com.garlavio.preferences.GarlavioPreferences
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.net.galtedor.launch.domain.LaunchRepository
import tw.net.galtedor.launch.domain.LaunchUseCase
import tw.net.galtedor.v10.`object`.PromoteAlertMessage
import tw.net.galtedor.v10.`object`.PushAlertMessage
import tw.net.galtedor.v10.`object`.ServiceAlertMessage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchViewModelTest {

    private lateinit var viewModel: LaunchViewModel

    @Before
    fun setUp() {
        SystemConfig.getInstance().appContext = RuntimeEnvironment.getApplication()
        // An earlier test may have left a preferences instance behind; clearing it keeps the
        // walk-through timestamps of one test out of the next.
        GarlavioPreferences.instance = null
        // This dynamic proxy answers every method of LaunchRepository by throwing
        // UnsupportedOperationException.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LaunchRepository::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as LaunchRepository
        viewModel = LaunchViewModel(LaunchUseCase(repository))
    }

    /** The app's version is the manifest's, 13.1.0.04. */
    @Test
    fun updateIsRequiredForANewerVersionAndForcedOnAnEqualOne() {
        assertTrue(viewModel.isUpdateRequired("13.2.0", false))
        assertTrue(viewModel.isUpdateRequired("13.1.0.10", false))
        assertFalse(viewModel.isUpdateRequired("13.1.0.03", true))
        assertFalse(viewModel.isUpdateRequired("13.1", false))
        assertTrue(viewModel.isUpdateRequired("13.1.0.04", true))
        assertFalse(viewModel.isUpdateRequired("", true))
        assertFalse(viewModel.isUpdateRequired(null, true))
    }

    /** A version with more parts than the app's counts the app's missing parts as 0. */
    @Test
    fun aVersionLongerThanTheAppsIsCompared() {
        assertTrue(viewModel.isUpdateRequired("13.1.0.04.1", false))
        assertFalse(viewModel.isUpdateRequired("13.1.0.04.0", false))
    }

    @Test
    fun walkThroughShowsOncePerTimestamp() {
        // The first call with a new timestamp returns true and stores it, so a second call with
        // the same one returns false, and a changed timestamp shows it again.
        SystemConfig.getInstance().walkThroughTimestamp = "100"
        assertTrue(viewModel.shouldShowWalkThrough())
        assertFalse(viewModel.shouldShowWalkThrough())
        SystemConfig.getInstance().walkThroughTimestamp = "200"
        assertTrue(viewModel.shouldShowWalkThrough())
        assertEquals("200", GarlavioPreferences.getInstance().walkthroughTimestamp)
    }

    @Test
    fun forcedUpdateWinsOverSuggestedAndNoUpdateForwards() {
        // A push message with a URL makes the alert FORCE_UPDATE even though a promote message is
        // also present.
        val push = PushAlertMessage("14.0.0", "http://update", "update now")
        val promote = PromoteAlertMessage("14.0.0", "http://update", "update soon")
        viewModel.onGetAlertInfo(ServiceAlertMessage(push, promote, null))
        // Idling the main looper runs the work queued on it, so the view model's posted values are
        // visible before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LaunchAlertType.FORCE_UPDATE, viewModel.alertType.value)

        // With the push message's URL empty, the promote message decides instead and the alert is
        // SUGGEST_UPDATE.
        viewModel.onGetAlertInfo(ServiceAlertMessage(PushAlertMessage("14.0.0", "", "no url"), promote, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LaunchAlertType.SUGGEST_UPDATE, viewModel.alertType.value)

        SystemConfig.getInstance().walkThroughTimestamp = "100"
        GarlavioPreferences.getInstance().walkthroughTimestamp = "100"
        // A promote version 13.0.0 older than the app, with no push message and the walk-through
        // already seen, gives no alert and forwards to LOGIN; the stored service alert message
        // then holds no push message.
        viewModel.onGetAlertInfo(ServiceAlertMessage(null, PromoteAlertMessage("13.0.0", "http://update", "old"), null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LaunchForwardPage.LOGIN, viewModel.forwardPage.value)
        assertNull(SystemConfig.getInstance().serviceAlertMessage.pushAlertMessage)
    }
}
