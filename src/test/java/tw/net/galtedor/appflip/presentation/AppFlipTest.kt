/*
 * setUp installs the caller's package with a signing certificate. flip then builds AppFlipActivity
 * with CLIENT_ID and REDIRECT_URI extras and a calling activity from that same package, so the
 * activity can check who is calling. The three tests cover a signed-in member who agrees and gets
 * a code, which the server maps to the member's id. They also cover a member who must sign in on
 * the PasswordLoginFragment before the AppFlipFragment appears, and an unknown client that is
 * refused with an error result.
 */
package tw.net.galtedor.appflip.presentation

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.util.Base64
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.fill
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment

/**
 * The Google app asks to link the member's account; agreeing hands it an auth code of that member,
 * and a member not signed in signs in on the same screen first.
 * The caller is not rebuilt: the host installs its package with a test certificate, as the phone would hold it.
 */
@RunWith(AppTestRunner::class)
class AppFlipTest {

    /**
     * Both the installed package and the calling activity use this name, so the two match.
     */
    private val caller = "com.google.android.googlequicksearchbox"

    // a self-signed certificate whose SHA-256 fingerprint is app_flip_calling_package_signature
    private val certificate = "MIIBlTCCATugAwIBAgIUaupN8z4fRSU9TAt8nVqtb/nYIWYwCgYIKoZIzj0EAwIwHzEdMBsGA1UEAwwUQXBwIEZsaXAgdGVzdCBjYWxsZXIw" +
        "IBcNMjYxMjE1MTg0NzMzWhgPMjEyNjExMjExODQ3MzNaMB8xHTAbBgNVBAMMFEFwcCBGbGlwIHRlc3QgY2FsbGVyMFkwEwYHKoZIzj0CAQYI" +
        "KoZIzj0DAQcDQgAE7ViPKxc2ow7wdoLnNPpk1npVsioUt5jNDBaflriCVgnXAht1wEzwxDLg59og3ww86T2x6Oe1Q1JtnACtukvTS6NTMFEw" +
        "HQYDVR0OBBYEFDPOEO634eftHXXJeDwLxsCD8ZH/MB8GA1UdIwQYMBaAFDPOEO634eftHXXJeDwLxsCD8ZH/MA8GA1UdEwEB/wQFMAMBAf8w" +
        "CgYIKoZIzj0EAwIDSAAwRQIgeItDzecyWGp2MI1csfRUAFUlJLt19jvLBgWWPwh+Po0CIQC8Kbi50AgVxeDvfuhrFU5MVXLbfawt2cd56XJM" +
        "LiCc2A=="

    @Before
    fun setUp() {
        LoginScreen.network()
        // SigningInfo has no public constructor, so it is built reflectively and its signatures
        // are set through its shadow.
        val signing = ReflectionHelpers.callConstructor(SigningInfo::class.java)
        shadowOf(signing).setSignatures(arrayOf(Signature(Base64.decode(certificate, Base64.DEFAULT))))
        val info = PackageInfo().apply { packageName = caller; signingInfo = signing }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    private fun flip(clientId: String): AppFlipActivity {
        val intent = Intent().putExtra("CLIENT_ID", clientId).putExtra("REDIRECT_URI", "https://example.test/flip")
        val controller = Robolectric.buildActivity(AppFlipActivity::class.java, intent)
        // The calling activity is set before setup(), so it is in place when the lifecycle runs.
        shadowOf(controller.get()).setCallingActivity(ComponentName(caller, "$caller.AppFlip"))
        return controller.setup().get()
    }

    @Test
    fun agreeingHandsTheCallerACodeOfTheMember() {
        LoginScreen.signIn("alice", "alice-pass")
        val activity = flip("app-flip-client")
        tap(page<AppFlipFragment>(activity).requireView(), R.string.agree)

        // Finishing marks the point where the result has been set.
        waitUntil("the result") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val code = shadowOf(activity).resultIntent.getStringExtra("AUTHORIZATION_CODE")
        // The server's "auth-code" map turns the returned code into the member id "50001".
        assertEquals("50001", LoginScreen.server.data().map("auth-code")[code])
    }

    @Test
    fun memberNotSignedInSignsInOnTheFlipScreenFirst() {
        // No sign-in happens first, so the flip screen opens on the password login page.
        val activity = flip("app-flip-client")
        val login = page<PasswordLoginFragment>(activity).requireView()
        fill(login, R.string.sign_in_account_hint, "alice")
        fill(login, R.string.sign_in_password_hint, "alice-pass")
        tap(login, R.string.sign_in_button)

        // After the sign-in, the flip page must be the one shown.
        page<AppFlipFragment>(activity)
        assertEquals("alice", UserPreferences(activity).userName)
    }

    @Test
    fun unknownClientIsRefused() {
        val activity = flip("another-client")

        // These are the result code (-2) and ERROR_TYPE (3) the activity sets for a client it does
        // not know.
        assertEquals(-2, shadowOf(activity).resultCode)
        assertEquals(3, shadowOf(activity).resultIntent.getIntExtra("ERROR_TYPE", 0))
    }
}
