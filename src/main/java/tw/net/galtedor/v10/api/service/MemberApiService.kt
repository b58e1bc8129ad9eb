/*
 * Retrofit calls for member accounts, in three return styles. getVIPInfo uses an Observable and
 * changeMsisdn a Single of Response. Every other method returns a plain Call, which does nothing
 * until executed or enqueued. GET calls put their map into the query string. The two
 * FormUrlEncoded POSTs send their map as a form body. changeMsisdn and checkTokenGetPassword are
 * POSTs whose values still travel in the query string.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import tw.net.galtedor.billing.data.model.AccountStatusResponse
import tw.net.galtedor.member.data.model.GetVIPInfoResponse
import tw.net.galtedor.v10.api.follow.FollowResponse
import tw.net.galtedor.v10.api.follow.StopFollowResponse
import tw.net.galtedor.v10.login.data.model.CheckTokenGetPasswordResponse
import tw.net.galtedor.v10.login.data.model.DeleteActiveDeviceResponse
import tw.net.galtedor.v10.login.data.model.ForgetPasswordResponse
import tw.net.galtedor.v10.login.data.model.MomoGivenInfoResponse
import tw.net.galtedor.v10.setting.data.ChangeMsisdnResponse

/**
 * Member account calls. The apiMember paths take the unrestful parameters (version instead of
 * app_version), the memapi paths the common ones.
 */
interface MemberApiService {

    /**
     * userId fills the path segment, which Retrofit URL-encodes. A non-2xx status reaches onError
     * as an HttpException, because the Observable carries only the body.
     */
    @GET("memapi/v1.0/vip-info/{userid}")
    fun getVIPInfo(@Path("userid") userId: String,
                   @QueryMap map: Map<String, String>): Observable<GetVIPInfoResponse>

    @GET("memapi/iap/getAccountStatus")
    fun getAccountStatus(@QueryMap map: Map<String, String>): Call<AccountStatusResponse>

    /**
     * Follow and stop-follow change state on the server through GET, so the whole request lives in
     * the query string.
     */
    @GET("apiMember/followDJV2")
    fun follow(@QueryMap map: Map<String, String>): Call<FollowResponse>

    @GET("apiMember/stopFollowV2")
    fun stopFollow(@QueryMap map: Map<String, String>): Call<StopFollowResponse>

    /**
     * Wrapped in Response, so a non-2xx reply reaches onSuccess rather than onError.
     */
    @POST("apiMember/changeMsisdn")
    fun changeMsisdn(@QueryMap map: Map<String, String>): Single<Response<ChangeMsisdnResponse>>

    /**
     * code is the verification code from the text message.
     */
    @POST("apiMember/checkTokenGetPassword")
    fun checkTokenGetPassword(@Query("cmd") cmd: String?,
                              @Query("version") version: String?,
                              @Query("gid") gid: String?,
                              @Query("vcode") code: String): Call<CheckTokenGetPasswordResponse>

    /**
     * FormUrlEncoded turns the map's entries into an application/x-www-form-urlencoded body
     * instead of query parameters.
     */
    @FormUrlEncoded
    @POST("apiMember/deleteActiveDevice")
    fun deleteActiveDevice(@FieldMap map: Map<String, String>): Call<DeleteActiveDeviceResponse>

    @FormUrlEncoded
    @POST("apiMember/forgetPassword")
    fun forgetPassword(@FieldMap map: Map<String, String>): Call<ForgetPasswordResponse>

    /**
     * Unlike the member GETs above, this one is read through a Call rather than an Observable.
     */
    @GET("memapi/v1.0/momo-login-info")
    fun getMomoGivenInfo(@QueryMap map: Map<String, String>): Call<MomoGivenInfoResponse>
}
