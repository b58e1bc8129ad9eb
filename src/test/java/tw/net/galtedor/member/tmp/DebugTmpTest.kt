package tw.net.galtedor.member.tmp

import android.app.Application
import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import tw.net.galtedor.v10.login.presentation.ui.LoginActivity

@RunWith(AppTestRunner::class)
class DebugTmpTest {
    @Test
    fun t() {
        val app = RuntimeEnvironment.getApplication()
        val f = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks"); f.isAccessible = true
        val list = f.get(app) as java.util.ArrayList<Application.ActivityLifecycleCallbacks>
        for (cb in list.toList()) {
            app.unregisterActivityLifecycleCallbacks(cb)
            val ok = runCatching { Robolectric.buildActivity(LoginActivity::class.java).create() }
            println("WITHOUT ${cb.javaClass.name}: " + (ok.exceptionOrNull()?.toString() ?: "ok"))
            app.registerActivityLifecycleCallbacks(cb)
        }
        list.toList().forEach { app.unregisterActivityLifecycleCallbacks(it) }
        println("WITHOUT ALL: " + (runCatching { Robolectric.buildActivity(LoginActivity::class.java).create() }.exceptionOrNull()?.toString() ?: "ok"))
        val e = runCatching { Robolectric.buildActivity(LoginActivity::class.java).create() }.exceptionOrNull()
        e?.printStackTrace()
    }
}
