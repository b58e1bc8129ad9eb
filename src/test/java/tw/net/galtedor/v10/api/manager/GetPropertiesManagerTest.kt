/*
 * Runs GetPropertiesManager's properties call over Retrofit against the stub server and turns its
 * callback into a string the tests compare. One test uses the app's own UxApiService and checks
 * the categories, guest mode and walkthrough URLs the reply fills in. The other points a service
 * at a path with no routes and leaves a broken properties cache, and expects the failure callback
 * without API limiting.
 */
package tw.net.galtedor.v10.api.manager

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garlavio.commondata.SystemConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import tw.net.galtedor.v10.api.RetrofitServiceGenerator
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.define.PermissionDefine
import tw.net.galtedor.v10.utils.CacheUtil

/**
 * The properties call of the launch, through the app's own UxApiService, against the stub server
 * (its tags.tsv and config.tsv).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GetPropertiesManagerTest {

    /**
     * StubServer.shared() is called so the server is up before any request; SystemConfig gets its
     * context and the "android" command before the call is made.
     */
    @Before
    fun setUp() {
        StubServer.shared()
        SystemConfig.getInstance().appContext = ApplicationProvider.getApplicationContext()
        SystemConfig.getInstance().setCMD("android")
    }

    @Test
    fun propertiesOfTheServerFillTheConfig() {
        val result = load(ApiServiceManager.getUxService())

        assertEquals("success", result)
        assertEquals(listOf("All", "Pop", "Rock", "Jazz"), SystemConfig.getInstance().mainCategoryList.map { it.name })
        assertEquals("G20", PermissionDefine.guestMode)
        // Every walkthrough URL must begin with the stub's base URL, so none of them points at
        // another host.
        assertTrue(SystemConfig.getInstance().walkThroughUrlList.all { it.startsWith(StubServer.shared().baseUrl()) })
    }

    @Test
    fun aFailedReplyWithABrokenCacheStillAnswers() {
        // The cache path has to be set before writeToFile, which writes under it.
        CacheUtil.initCacheFilePath(ApplicationProvider.getApplicationContext())
        CacheUtil.writeToFile(GetPropertiesManager.PROPERTIES_CACHE_FILE_NAME, "[1, 2]")
        // No route answers under "missing/", so the reply is not 2xx and the broken cache is read.
        val service = RetrofitServiceGenerator.createWithRxJava(StubServer.shared().url("missing/"), UxApiService::class.java)
        val result = load(service)

        assertEquals("fail, limiting false", result)
    }

    /** Asks for the properties through [service] and waits up to 10 s for the callback's answer. */
    private fun load(service: UxApiService): String? {
        var result: String? = null
        GetPropertiesManager.getInstance().getProperties(service,
            object : GetPropertiesManager.GetPropertiesCallback {
                override fun onSuccess() {
                    result = "success"
                }

                override fun onFail(isApiLimiting: Boolean) {
                    result = "fail, limiting $isApiLimiting"
                }
            })
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            // idle() runs what is queued on the main looper, so a callback posted there can set
            // result.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }
}
