/*
 * Covers two ways into WebViewActivity. One is a deep link with ot=0 after a member signs in,
 * whose loc address the WebView must load. The other is a direct start with an empty "URL" extra,
 * which must show the close-alert dialog, load nothing and finish once its button is pressed.
 */
package tw.net.galtedor.v10.activity

import android.content.Intent
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import tw.net.galtedor.member.MemberScreens

@RunWith(AppTestRunner::class)
class WebViewActivityTest {

    /** A link that asks for the in-app browser (ot=0) opens its page in the app's WebView. */
    @Test
    fun inAppLinkOpensThePageInTheWebView() {
        val page = StubServer.shared().url("img/article.png")
        MemberScreens.launch("alice", "alice-pass")
        // The page address is Uri-encoded so its own slashes and colons stay inside the loc
        // parameter; the WebView must still report the plain address as its last load.
        MemberScreens.link("mymusic://open?kid=4&ot=0&loc=" + android.net.Uri.encode(page))
        val intent = AppHost.nextStarted()
        assertEquals(WebViewActivity::class.java.name, intent?.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(page, shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** A page without an address is not loaded; the user is told so and the page closes. */
    @Test
    fun blankAddressShowsAnErrorInsteadOfLoading() {
        val web = AppHost.start(WebViewActivity::class.java, Intent().putExtra("URL", ""))
        assertTrue(AppHost.idleUntil { AppHost.dialog() != null })
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error_close_alert_msg), AppHost.dialogMessage())
        // A null lastLoadedUrl means the WebView was never asked to load anything.
        assertEquals(null, shadowOf(web.get().findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        AppHost.pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertTrue(web.get().isFinishing)
    }
}
