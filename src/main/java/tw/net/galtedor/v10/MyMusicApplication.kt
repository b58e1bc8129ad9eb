/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex and
 * records the player activity class names, then onCreate runs initSdks and installs the RxJava
 * error handler. initSdks turns on crash collection and analytics, wraps the default
 * uncaught-exception handler, and starts Koin with the four dependency modules. It then fills
 * SystemConfig, prepares cache paths, logs device details and registers Tink. The class also acts
 * as Coil's ImageLoaderFactory, giving image requests the OkHttp client factory and software
 * bitmaps.
 */
package tw.net.galtedor.v10

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.multidex.MultiDex
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.garlavio.commondata.SystemConfig
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.config.TinkConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvinix.pt.adp.idgraph.IDGraphTracker
import io.reactivex.plugins.RxJavaPlugins
import java.util.TimeZone
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import tw.net.galtedor.cast.presentation.ExpandedControlsActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.di.apiServiceModule
import tw.net.galtedor.di.factoryModule
import tw.net.galtedor.di.singleModule
import tw.net.galtedor.di.viewModelModule
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.config.Setting
import tw.net.galtedor.player.presentation.PlayerActivity
import tw.net.galtedor.v10.login.TinkAlgorithm
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.utils.CacheUtil
import tw.net.galtedor.v10.utils.CommonUtil

class MyMusicApplication : Application(), ImageLoaderFactory {
    companion object {
        val TAG: String = MyMusicApplication::class.java.simpleName

        private fun handleUncaughtException(
            defaultHandler: Thread.UncaughtExceptionHandler,
            thread: Thread,
            ex: Throwable
        ) {
            // Logging is guarded so that a failure while logging cannot keep the crash from
            // reaching the previous handler below, which then does its usual crash handling.
            try {
                L.i("UncaughtException")
                L.w(ex)
            } catch (e: Exception) {
                L.e(e)
            }

            defaultHandler.uncaughtException(thread, ex)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate runs and before classes from secondary dex
        // files are needed.
        MultiDex.install(this)
        configureActivityNames()
    }

    private fun initSdks() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        L.init(this.applicationContext)
        FATracker.setEnable(this, true)
        IDGraphTracker.getInstance().init(this, "YOUR_IDGRAPH_APP_ID", false)
        IDGraphTracker.getInstance().reportTrackLog()

        // register custom uncaught exception handler
        val originHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler in place is captured before being replaced, so each crash is logged first
        // and then passed on to it.
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            handleUncaughtException(originHandler, thread, ex)
        }

        // 使用 KoinApplication 方式
        startKoin{
            androidLogger(Level.ERROR)
            // 指定 Android 上下文給 Koin
            androidContext(this@MyMusicApplication)
            // 載入依賴模組
            modules(
                listOf(
                    apiServiceModule,
                    factoryModule,
                    singleModule,
                    viewModelModule
                )
            )
        }

        SystemConfig.getInstance().also { systemConfig ->
            systemConfig.appContext = this.applicationContext
            systemConfig.setCMD("android")
            systemConfig.screenMinWide = CommonUtil.getScreenMinWide(this)
            // log app information
            L.i(TAG, "SDK_INT[${Build.VERSION.SDK_INT}], SOFTWARE_VERSION[${systemConfig.softwareVersion}]")
            // rawOffset is in milliseconds and the integer division truncates to whole hours, so
            // an offset of +5:30 (19800000 ms) logs 5.
            L.i(TAG, "MOBILE_TYPE[${Build.MODEL}], TIME_ZONE[${TimeZone.getDefault().rawOffset / 3600000}]")
            L.i(TAG, "MyMusicApplication Hash Code = ${this@MyMusicApplication.hashCode()}")
        }
        // Failures in cache setup or metrics logging are only logged, so the rest of setup,
        // including the Tink registration below, still runs.
        try {
            CacheUtil.initCacheFilePath(applicationContext)

            // log DisplayMetrics info
            val metrics = DisplayMetrics()
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay?.getMetrics(metrics)
            L.d(
                TAG,
                "DisplayMetrics info : widthPixels = ${metrics.widthPixels}, heightPixels = ${metrics.heightPixels}"
            )
            L.d(
                TAG,
                "DisplayMetrics info : density = ${metrics.density}, xdpi = ${metrics.xdpi}, ydpi = ${metrics.ydpi}"
            )
        } catch (ex: Exception) {
            L.e(ex)
        }

        // Tink's AEAD primitives must be registered before any are requested, so both
        // registrations come before TinkAlgorithm.initData.
        TinkConfig.register()
        AeadConfig.register()
        TinkAlgorithm.initData(this, UserPreferences(this))
    }

    /**
     * 設定 activity 的名稱
     */
    private fun configureActivityNames() {
        Setting.playerActivityName = PlayerActivity::class.java.name
        Setting.castPlayerActivityName = ExpandedControlsActivity::class.java.name
    }

    /**
     * Coil calls this to build its image loader. OkHttpClientProvider is passed as a factory
     * function rather than a built client, and the client it makes carries the header interceptor.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .okHttpClient(OkHttpClientProvider)
            // 禁用 Hardware Bitmaps
            .allowHardware(false)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        initSdks()

        // global RxJava error handler
        RxJavaPlugins.setErrorHandler(ErrorLogger)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        L.i(TAG, "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        L.i(TAG, "level = $level")
    }
}
