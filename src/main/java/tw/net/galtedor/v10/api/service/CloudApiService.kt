/*
 * Retrofit calls on the ghauth paths. getAccessToken returns an RxJava Observable. getAuthCode
 * returns a Call, which sends nothing until the caller executes or enqueues it.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.appflip.data.model.GetAuthCodeResponse
import tw.net.galtedor.media.data.model.CastAccessToken

interface CloudApiService {

    @GET("ghauth/v1.0/ts-token")
    fun getAccessToken(@QueryMap map: Map<String, String>): Observable<CastAccessToken>

    @GET("ghauth/v1.0/ts-auth")
    fun getAuthCode(@QueryMap map: Map<String, String>): Call<GetAuthCodeResponse>
}
