/*
 * Declares the Retrofit endpoints for recommendations, singer follow and saved radios. Retrofit
 * builds the implementation. Each method sends its map as query parameters on a GET or as form
 * fields on a POST, and puts any user id into an encoded path segment. Methods returning
 * Observable or Single send the request only when subscribed, so they need an RxJava 2 call
 * adapter on the Retrofit instance; suspend methods run inside a coroutine. Types wrapped in
 * Response hand back non-2xx replies as values, while bare body types fail with an HttpException.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.home.data.model.GetMyRadioCountResponse
import tw.net.galtedor.radio.data.model.GetRecommendSongsResponse
import tw.net.galtedor.recommend.data.model.DynamicSongResponse
import tw.net.galtedor.recommend.data.model.FollowSingerResponse
import tw.net.galtedor.recommend.data.model.MoodSongResponse
import tw.net.galtedor.recommend.data.model.RecommendSingerResponse
import tw.net.galtedor.v10.edit.data.SaveMyRadioResponse
import tw.net.galtedor.v10.my.collected.radio.data.GetMyRadiosResponse
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.my.collected.radio.data.UploadMyRadiosResponse

interface RecommendApiService {

    @GET("recommend/getRecommendSongs")
    fun getRecommendSongs(@QueryMap map: Map<String, String>): Observable<GetRecommendSongsResponse>

    @GET("recommend/v1.0/recm-singer-list/{userid}")
    fun getRecommendSingerList(@Path("userid") userId: String,
                          @QueryMap map: Map<String, String>): Single<RecommendSingerResponse>

    /**
     * Declared as a GET, not a POST. The user id goes into the path and the map entries become
     * query parameters, under the uxapi prefix rather than recommend.
     */
    @GET("uxapi/v1.0/follow-singer/{userid}")
    fun followSinger(@Path("userid") userId: String,
                          @QueryMap map: Map<String, String>): Single<FollowSingerResponse>

    @GET("recommend/getMyradios")
    fun getMyRadios(@QueryMap map: Map<String, String>): Single<Response<GetMyRadiosResponse>>

    @GET("recommend/getMyradioCount")
    fun getMyRadioCount(@QueryMap map: Map<String, String>): Single<Response<GetMyRadioCountResponse>>

    @GET("recommend/v1.0/dynamic-song-list/{userid}")
    suspend fun getDynamicSongList(@Path("userid") userId: String,
                                   @QueryMap map: Map<String, String>): Response<DynamicSongResponse>

    @GET("recommend/v1.0/getMoodSongList/{userid}")
    suspend fun getMoodSongList(@Path("userid") userId: String,
                                   @QueryMap map: Map<String, String>): Response<MoodSongResponse>

    @FormUrlEncoded
    @POST("recommend/updateMyradio")
    fun updateMyRadio(@FieldMap map: Map<String, String>): Single<Response<UpdateMyRadioResponse>>

    @FormUrlEncoded
    @POST("recommend/saveMyradio")
    fun saveMyRadio(@FieldMap map: Map<String, String>): Single<Response<SaveMyRadioResponse>>

    @FormUrlEncoded
    @POST("recommend/uploadMyradios")
    fun uploadMyRadios(@FieldMap map: Map<String, String>): Single<Response<UploadMyRadiosResponse>>

    /**
     * Plain string constants reachable as RecommendApiService.UPDATE_TYPE_DEL and
     * UPDATE_TYPE_RENAME; nothing in this interface reads them.
     */
    companion object {
        const val UPDATE_TYPE_DEL = "del"
        const val UPDATE_TYPE_RENAME = "rename"
    }
}
