package tw.net.galtedor.common

import android.app.Application
import com.garlavio.commondata.SystemConfig
import org.robolectric.RuntimeEnvironment
import stubserver.Accounts
import stubserver.StubServer
import tw.net.galtedor.v10.login.UserManager

/**
 * For the catalogue's data tests, which run without the app's start: the stub server, what
 * MyMusicApplication and the launch set in SystemConfig (context, cmd, version), and the session
 * fields of a listener who is signed in as a guest.
 */
object CatalogueData {
    fun start(): Application {
        val server = StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        SystemConfig.getInstance().apply {
            setAppContext(app)
            setCMD("android")
            getSoftwareVersion()
        }
        UserManager.getUser().apply {
            userID = "g1"
            username = "guest_g1"
            secretCodeMD5 = ""
            sid = "s1"
            timeStamp = Accounts.signIn(server.data(), "g1")
        }
        return app
    }
}
