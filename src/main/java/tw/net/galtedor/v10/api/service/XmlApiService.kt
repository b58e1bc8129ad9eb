/*
 * Retrofit GET endpoints that all take their whole query string from a caller-built map. getInit
 * and pnsRegister return a Call that the caller must execute or enqueue, while getThemeSongList
 * suspends and returns the raw Response, so the caller checks the HTTP status itself.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.launch.data.model.GetInitResponse
import tw.net.galtedor.theme.data.model.ThemeSongListResponse
import tw.net.galtedor.v10.login.data.model.PnsRegisterResponse

interface XmlApiService {
    @GET("api/getInit")
    fun getInit(
            @QueryMap map: Map<String, String>): Call<GetInitResponse>

    @GET("api/pnsRegister")
    fun pnsRegister(
            @QueryMap map: Map<String, String>): Call<PnsRegisterResponse>

    @GET("api/getThemeSongList")
    suspend fun getThemeSongList(
            @QueryMap map: Map<String, String>): Response<ThemeSongListResponse>
}
