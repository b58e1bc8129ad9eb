package tw.net.galtedor.media.presentation

import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.v4.R
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen
import tw.net.galtedor.v10.login.presentation.ui.PasswordLoginFragment

/**
 * Brings a playback test to where a user starts: the media service is there to bind, the user has
 * signed in on the password page, and the app's MediaViewModel is connected to the service.
 */
object PlaybackScreens {

    fun start(account: String = "alice", password: String = "alice-pass"): Pair<MediaService, MediaViewModel> {
        val service = MediaSessionHost.startMediaService()
        LoginScreen.network()
        val login = LoginScreen.open()
        val root = LoginScreen.page<PasswordLoginFragment>(login).requireView()
        LoginScreen.type(root, R.id.accountEditText, account)
        LoginScreen.type(root, R.id.pwdEditText, password)
        LoginScreen.click(root, R.id.loginButton)
        LoginScreen.waitUntil("signed in") { UserManager.getUser().isLogin }
        val model = KoinJavaComponent.get<MediaViewModel>(MediaViewModel::class.java)
        assertTrue(AppHost.idleUntil { model.isServiceConnected.value == true })
        return service to model
    }

    /** The media id of what the player holds. */
    fun playing(service: MediaService): String? = service.exoPlayer.currentMediaItem?.mediaId
}
