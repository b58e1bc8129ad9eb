/*
 * Checks that the platform's permission-usage intent resolves to PermissionRationaleActivity in
 * this package. It then checks that the page's settings button starts the app-details settings
 * screen for this package, and that the page finishes once it is left and returned to.
 */
package tw.net.galtedor.v10.activity

import android.content.Intent
import android.provider.Settings
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class PermissionRationaleActivityTest {

    /** The system's permission-usage link opens the rationale, whose button opens the app's settings. */
    @Test
    fun rationaleOpensTheAppSettingsAndClosesOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        val usage = Intent(Intent.ACTION_VIEW_PERMISSION_USAGE).setPackage(app.packageName)
        // The !! fails the test here if no activity in the package handles the usage action.
        val handler = app.packageManager.resolveActivity(usage, 0)!!.activityInfo
        assertEquals(PermissionRationaleActivity::class.java.name, handler.name)

        val controller = Robolectric.buildActivity(PermissionRationaleActivity::class.java, usage).setup()
        val page = controller.get()
        assertTrue(AppHost.texts(page.window.decorView).any { it.contains("MyMusic") })
        page.findViewById<android.view.View>(R.id.settingBtn).performClick()
        val settings = AppHost.nextStarted()!!
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // Pause, stop, restart and start stand for leaving to the settings screen and coming back;
        // after the return the page must be finishing.
        controller.pause().stop().restart().start()
        assertTrue(page.isFinishing)
    }
}
