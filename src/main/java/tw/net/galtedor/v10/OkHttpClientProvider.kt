package tw.net.galtedor.v10

import okhttp3.OkHttpClient
import tw.net.galtedor.v10.api.HeaderInterceptor

/**
 * 提供 Coil 下載圖片時使用的 OkHttpClient，並串接 HeaderInterceptor。
 */
object OkHttpClientProvider: () -> OkHttpClient {
    /**
     * Coil calls this lazily, and every call builds a new client with its own interceptor
     * instance.
     */
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            // add header interceptor
            .addInterceptor(HeaderInterceptor())
            .build()
    }
}
