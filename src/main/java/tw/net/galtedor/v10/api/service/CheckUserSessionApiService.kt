/*
 * Declares one Retrofit GET to login/checkUserSession, whose result arrives through an RxJava
 * Single.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.v10.login.data.model.CheckUserSessionResponse

interface CheckUserSessionApiService {

    /**
     * Wrapping the body in Response makes an HTTP error status arrive as a value instead of
     * failing the Single.
     */
    @GET("login/checkUserSession")
    fun checkUserSession(@QueryMap params: Map<String, String>): Single<Response<CheckUserSessionResponse>>
}
