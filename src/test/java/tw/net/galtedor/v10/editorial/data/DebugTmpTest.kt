package tw.net.galtedor.v10.editorial.data

import android.app.Application
import com.garlavio.commondata.SystemConfig
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.login.UserManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugTmpTest {
    @Test
    fun t() = runBlocking {
        StubServer.shared()
        val app = RuntimeEnvironment.getApplication()
        SystemConfig.getInstance().apply { setAppContext(app); setCMD("android") }
        val c = SystemConfig.getInstance()
        println("DBG cmd=${c.cmd} ver=${c.softwareVersion} dev=${c.deviceId} user=${UserManager.getUser().loginType} ts=${UserManager.getUser().timeStamp}")
        try {
            val r = ApiServiceManager.getUxService().getArticleTagList(hashMapOf("tagid" to "999", "typeid" to "22"))
            println("DBG body=${r.body()}")
        } catch (e: Throwable) { e.printStackTrace(System.out) }
        try {
            val r = ApiServiceManager.xmlService.getThemeSongList(hashMapOf("songlist_id" to "6002", "return" to "xml"))
            println("DBG xml=${r.body()}")
        } catch (e: Throwable) { e.printStackTrace(System.out) }
    }
}
