/*
 * Builds Retrofit service proxies on OkHttp clients, using JSON with RxJava2 adapters or XML
 * conversion depending on the factory method. createWithRxJava and createWithXmlConverter share
 * one lazily built client that has a 10 MiB disk cache and the retrying interceptor.
 * createWithActSwitchClient instead builds a fresh uncached client on every call. The cache sits
 * in an "api_cache" folder under the app cache directory, so SystemConfig must already hold an app
 * context when the companion is first touched.
 */
package tw.net.galtedor.v10.api

import com.garlavio.commondata.SystemConfig
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import tw.net.galtedor.core.utils.L
import java.io.File
import java.util.concurrent.TimeUnit

class RetrofitServiceGenerator {

    companion object {
        /**
         * Stays null until the client getter first builds the cached client.
         */
        private var sharedClient: OkHttpClient? = null
        val cacheDir = File(SystemConfig.getInstance().appContext.cacheDir, "api_cache")
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes; this one Cache instance is shared by the cached
         * client and clearCache.
         */
        val httpCache = Cache(cacheDir, (10 * 1024 * 1024).toLong())

        /**
         * Builds a new client on each call, with no disk cache, no RetryInterceptor and a 5 s
         * connect timeout instead of 15 s.
         */
        private fun buildClient(): OkHttpClient {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            return OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cache(null)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .build()
        }

        private fun buildCachedClient(): OkHttpClient {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

            return OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cache(httpCache)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(RetryInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .build()
        }

        val client: OkHttpClient
            get() {
                // The second null test inside the lock stops two threads that both saw null from
                // building two clients.
                return sharedClient ?: synchronized(this) {
                    sharedClient ?: buildCachedClient().also { sharedClient = it }
                }
            }

        fun clearCache() {
            // evictAll can throw; the failure is only logged, so callers get no sign that the
            // cache was not emptied.
            try {
                httpCache.evictAll()
            } catch (e: Exception) {
                L.w(e)
            }
        }

        fun <S> createWithActSwitchClient(baseUrl: String, serviceClass: Class<S>): S =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildClient())
                .build()
                .create(serviceClass)

        fun <S> createWithRxJava(baseUrl: String, serviceClass: Class<S>): S =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(serviceClass)

        /**
         * No RxJava adapter is added here, so service methods must use Retrofit's built-in return
         * types such as Call.
         */
        fun <S> createWithXmlConverter(baseUrl: String, serviceClass: Class<S>): S =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(client)
                .build()
                .create(serviceClass)
    }
}
