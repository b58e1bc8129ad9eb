package tw.net.galtedor.v10.login.presentation.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import tw.net.galtedor.v10.activity.MainScreen
import tw.net.galtedor.v10.login.LoginHelp

/**
 * Drives the login screens of a test as a user does, against the stub server. The network and the
 * carrier are the host's part: they are set on the platform's shadows, as the phone would report them.
 */
object LoginScreen {
    val server: StubServer get() = StubServer.shared()

    /** Wi-Fi, or mobile data of the given operator code (46697 is one of the TWM codes). */
    fun network(mobileOperator: String? = null) {
        // On the phone Retrofit hands its callbacks to the main thread; it tells the platform by this name.
        System.setProperty("java.vm.name", "Dalvik")
        server
        AppHost.connectNetwork()
        if (mobileOperator != null) {
            val context = ApplicationProvider.getApplicationContext<Context>()
            val manager = context.getSystemService(ConnectivityManager::class.java)
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)!!
            shadowOf(capabilities).removeTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
            shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY_RADIO_ACCESS, true)
            shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkOperator(mobileOperator)
        }
    }

    /** Opens the login screen the way LoginHelp does for the given action. */
    fun open(action: Int = LoginHelp.LOGIN, launch: Boolean = false): LoginActivity {
        LoginHelp.getInstance().apply {
            loginAction = action
            launchLogin = launch
        }
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** Signs in on the password page as the user does, and waits until the app holds the user. */
    fun signIn(account: String, password: String): LoginActivity {
        val activity = open()
        val root = page<PasswordLoginFragment>(activity).requireView()
        fill(root, R.string.sign_in_account_hint, account)
        fill(root, R.string.sign_in_password_hint, password)
        tap(root, R.string.sign_in_button)
        waitUntil("signed in as $account") { tw.net.galtedor.v10.login.UserManager.getUser().isLogin }
        return activity
    }

    /** Runs the main looper until check holds, while the app's calls to the server finish. */
    fun waitUntil(what: String, check: () -> Boolean) {
        if (!AppHost.idleUntil(condition = check)) fail("timed out waiting for $what")
    }

    inline fun <reified T : Fragment> page(activity: FragmentActivity): T {
        waitUntil(T::class.java.simpleName) {
            activity.supportFragmentManager.findFragmentById(R.id.containerLayout) is T
        }
        return activity.supportFragmentManager.findFragmentById(R.id.containerLayout) as T
    }

    fun type(root: View, id: Int, text: String) {
        root.findViewById<EditText>(id).setText(text)
    }

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the control that shows the word (a string resource), as the user finds it. */
    fun tap(root: View, @StringRes word: Int) = MainScreen.click(root, root.context.getString(word))

    /** Types into the shown field whose hint is the word (a string resource). */
    fun fill(root: View, @StringRes hint: Int, text: String) {
        val word = root.context.getString(hint)
        val field = MainScreen.find(root) { it is EditText && it.isShown && it.hint?.toString() == word } as EditText?
        (field ?: throw AssertionError("no field asks for \"$word\"")).setText(text)
    }

    /** The newest dialog once it shows: its message, or fails. */
    fun dialog(): AlertDialog {
        waitUntil("a dialog") { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    fun message(dialog: AlertDialog): String =
        dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    fun press(dialog: AlertDialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The activity the screen started last, or null. */
    fun started(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()
}
