/*
 * OkHttp interceptor that replaces the User-Agent header of each request with one naming the app
 * version and Android SDK level. If building the new request throws, the original request is sent
 * unchanged.
 */
package tw.net.galtedor.v10.api

import android.content.Context
import android.os.Build
import com.garlavio.commondata.SystemConfig
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    /**
     * Returns "?" for a null context, a null versionName or any lookup failure.
     */
    private fun getAppVersionName(context: Context?): String {
        if (context == null) return "?"
        return try {
            val packageName = context.packageName
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: "?"
        } catch (e: Exception) {
            "?"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val request = try {
            val appName = getAppVersionName(SystemConfig.getInstance().appContext)
            // For example, versionName 4.2.0 on SDK 33 gives "MyMusic/4.2.0 (Linux;Android 33)
            // RetrofitLib/2.9.0".
            val newUserAgent = "MyMusic/$appName (Linux;Android ${Build.VERSION.SDK_INT}) RetrofitLib/2.9.0"
            val requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", newUserAgent).build()
            requestWithUserAgent
        } catch (e: Exception) {
            originalRequest
        }
        return chain.proceed(request)
    }
}
