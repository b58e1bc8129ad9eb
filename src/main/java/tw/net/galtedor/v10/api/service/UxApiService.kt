/*
 * Declares the Retrofit endpoints for accounts, singer and user profiles, shared song lists,
 * activities and serial numbers, lossless zones, articles, leaderboards and in-app billing. Maps
 * become query parameters on GETs or form fields on form-encoded POSTs. Request objects are
 * serialized as bodies by the configured converter, and ids fill encoded path segments. The return
 * type picks the calling style: a Call needs execute() or enqueue(), Observable and Single send on
 * subscribe, and suspend functions run in a coroutine. Types wrapped in Response return error
 * statuses as values, while bare body types fail with an HttpException.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.article.data.model.ArticleResponse
import tw.net.galtedor.billing.data.model.ProductInfoResponse
import tw.net.galtedor.billing.data.model.SyncOrderRequestBody
import tw.net.galtedor.billing.data.model.SyncOrderResponse
import tw.net.galtedor.expert.data.model.UserSongsDetailResponse
import tw.net.galtedor.launch.data.model.GetPropertiesResponse
import tw.net.galtedor.leaderboard.data.model.BoardAlbumListResponse
import tw.net.galtedor.leaderboard.data.model.BoardAlbumPlaylistResponse
import tw.net.galtedor.leaderboard.data.model.BoardHomeResponse
import tw.net.galtedor.leaderboard.data.model.BoardListResponse
import tw.net.galtedor.leaderboard.data.model.BoardSongListResponse
import tw.net.galtedor.lossless.data.model.GetLosslessMusicDetailResponse
import tw.net.galtedor.lossless.data.model.GetLosslessMusicResponse
import tw.net.galtedor.member.data.model.AwardListResponse
import tw.net.galtedor.member.data.model.GetActivityListResponse
import tw.net.galtedor.member.data.model.GetTypeListResponse
import tw.net.galtedor.member.data.model.RemindMeRequestBody
import tw.net.galtedor.member.data.model.RemindMeResponse
import tw.net.galtedor.member.data.model.SnapUpSerialNumberRequestBody
import tw.net.galtedor.member.data.model.SnapUpSerialNumberResponse
import tw.net.galtedor.newrelease.data.model.NewAlbumListResponse
import tw.net.galtedor.overview.data.model.BannerContentResponse
import tw.net.galtedor.profile.data.model.DeleteSharedMusicListRequest
import tw.net.galtedor.profile.data.model.DeleteSharedMusicListResponse
import tw.net.galtedor.profile.data.model.GetFansResponse
import tw.net.galtedor.profile.data.model.GetFollowedArtistsResponse
import tw.net.galtedor.profile.data.model.GetFollowedUsersResponse
import tw.net.galtedor.profile.data.model.GetRecommendedArtistsResponse
import tw.net.galtedor.profile.data.model.GetSharedMusicListDetailResponse
import tw.net.galtedor.profile.data.model.GetSharedMusicListsResponse
import tw.net.galtedor.profile.data.model.GetUserProfileResponse
import tw.net.galtedor.profile.data.model.UpdateSharedMusicListRequest
import tw.net.galtedor.profile.data.model.UpdateSharedMusicListResponse
import tw.net.galtedor.profile.data.model.UpdateUserProfileRequest
import tw.net.galtedor.profile.data.model.UpdateUserProfileResponse
import tw.net.galtedor.profile.data.model.UploadUserProfilePicRequest
import tw.net.galtedor.profile.data.model.UploadUserProfilePicResponse
import tw.net.galtedor.singer.GetSingerInfoResponse
import tw.net.galtedor.theme.data.model.GetThemeHomeResponse
import tw.net.galtedor.v10.api.follow.CheckUserFollowStatusResponse
import tw.net.galtedor.v10.editorial.data.model.ArticleTagListResponse
import tw.net.galtedor.v10.login.data.model.ChangeToMyMusicResponse
import tw.net.galtedor.v10.login.data.model.CheckTwmServiceStatusResponse
import tw.net.galtedor.v10.login.data.model.GetEncryptKeyResponse
import tw.net.galtedor.v10.login.data.model.TwmConfirmForgetPasswordResponse
import tw.net.galtedor.v10.login.data.model.TwmForgetPasswordResponse
import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListRequestBody
import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListResponse
import tw.net.galtedor.v10.my.shared.data.model.SongListTagsResponse
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UpdateUserSharedSongListResponse
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListRequest
import tw.net.galtedor.v10.my.shared.data.model.UserShareSongListResponse
import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse

/**
 * Several paths are declared more than once with different return or body types, so a change to
 * one server endpoint may need matching changes in each of those declarations.
 */
interface UxApiService {
    @GET("uxapi/change2myMusic")
    fun changeToMyMusic(@QueryMap map: Map<String, String>): Call<ChangeToMyMusicResponse>

    @FormUrlEncoded
    @POST("uxapi/twmConfirmForgetPassword")
    fun twmConfirmForgetPassword(@FieldMap map: Map<String, String>):
            Call<TwmConfirmForgetPasswordResponse>

    @FormUrlEncoded
    @POST("uxapi/twmForgetPassword")
    fun twmForgetPassword(@FieldMap map: Map<String, String>):
            Call<TwmForgetPasswordResponse>

    @GET("uxapi/getThemeHome")
    fun getThemeHome(@QueryMap map: Map<String, String>): Single<Response<GetThemeHomeResponse>>

    /**
     * Same endpoint as getEncryptKey below, exposed as an Observable that emits one parsed
     * response and completes, or errors with HttpException on a non-2xx status.
     */
    @GET("uxapi/getEncryptKey")
    fun getEncryptKeyRX(@QueryMap map: Map<String, String>): Observable<GetEncryptKeyResponse>

    @GET("uxapi/getEncryptKey")
    fun getEncryptKey(@QueryMap map: Map<String, String>): Call<GetEncryptKeyResponse>

    /**
     * Overload that appends memberType, URL-encoded, as a further path segment after
     * getEncryptKey; Kotlin picks this overload by the extra String argument.
     */
    @GET("uxapi/getEncryptKey/{memberType}")
    fun getEncryptKey(@Path("memberType") memberType: String,
                      @QueryMap map: Map<String, String>): Call<GetEncryptKeyResponse>

    /**
     * Suspend form of the memberType overload. Because it returns Response, an error status comes
     * back as a value for the caller to check with isSuccessful rather than as an exception.
     */
    @GET("uxapi/getEncryptKey/{memberType}")
    suspend fun getEncryptKeyAndToken(@Path("memberType") memberType: String,
                                      @QueryMap map: Map<String, String>): Response<GetEncryptKeyResponse>

    /**
     * Suspend GET returning Response, like getEncryptKeyAndToken, so status failures are left to
     * the caller to check.
     */
    @GET("uxapi/checkTWMServiceStatus")
    suspend fun checkTwmService(
        @QueryMap map: Map<String, String>
    ): Response<CheckTwmServiceStatusResponse>


    @GET("uxapi/checkFollowStatus")
    fun checkFollowStatus(@QueryMap map: Map<String, String>): Call<CheckUserFollowStatusResponse>

    @GET("uxapi/getSingerInfo")
    fun getSingerInfo(@QueryMap map: Map<String, String>): Call<GetSingerInfoResponse>

    @GET("uxapi/getProperties")
    fun getProperties(@QueryMap map: Map<String, String>): Call<GetPropertiesResponse>

    /**
     * Uses the same recm-singer-list resource name as RecommendApiService, but under the uxapi
     * prefix and parsed into GetRecommendedArtistsResponse.
     */
    @GET("uxapi/v1.0/recm-singer-list/{userid}")
    fun getRecommendedArtists(@Path("userid") id: String,
                              @QueryMap map: Map<String, String>): Call<GetRecommendedArtistsResponse>

    @GET("uxapi/v1.0/followed-singer-list/{userid}")
    fun getFollowedArtists(@Path("userid") id: String,
                           @QueryMap map: Map<String, String>): Call<GetFollowedArtistsResponse>

    @GET("uxapi/v1.0/followed-user-list/{userid}")
    fun getFollowedUsers(@Path("userid") id: String,
                         @QueryMap map: Map<String, String>): Call<GetFollowedUsersResponse>

    @GET("uxapi/v1.0/follower-list/{userid}")
    fun getFans(@Path("userid") id: String,
                @QueryMap map: Map<String, String>): Call<GetFansResponse>

    @GET("uxapi/v1.0/user-songlist-all/{userid}")
    fun getSharedMusicLists(@Path("userid") id: String,
                            @QueryMap map: Map<String, String>): Call<GetSharedMusicListsResponse>

    /**
     * The same user-songlist-detail path is also declared by getUserSongListDetail and
     * getUserSongsDetail, each parsing the body into its own model, so the server's reply has to
     * fit all three models.
     */
    @GET("uxapi/v1.0/user-songlist-detail/{listid}")
    fun getSharedMusicListDetail(@Path("listid") id: String,
                                 @QueryMap map: Map<String, String>): Call<GetSharedMusicListDetailResponse>
    /**
     * PUT to the same path as updateSharedMusicList, but with a different body type and an Rx
     * Single result; addSongsToSharedMusicList also targets this path, using PATCH.
     */
    @PUT("uxapi/v1.0/user-share-songlist/{listid}")
    fun putUserShareSongList(@Path("listid") listid: String,
                             @Body request: UpdateUserSharedSongListRequest): Single<UpdateUserSharedSongListResponse>

    @POST("uxapi/v1.0/user-share-songlist")
    fun postUserShareSongList(@Body request: UserShareSongListRequest): Single<UserShareSongListResponse>

    @HTTP(method = "DELETE", path = "uxapi/v1.0/user-share-songlist/{listid}", hasBody = true)
    fun deleteSharedMusicList(@Path("listid") id: String,
                              @Body requestBody: DeleteSharedMusicListRequest.DeleteSharedMusicListRequestBody): Call<DeleteSharedMusicListResponse>

    @PUT("uxapi/v1.0/user-share-songlist/{listid}")
    fun updateSharedMusicList(@Path("listid") id: String,
                              @Body requestBody: UpdateSharedMusicListRequest.UpdateSharedMusicListRequestBody): Call<UpdateSharedMusicListResponse>

    @GET("uxapi/v1.0/user-profile/{userid}")
    fun getUserProfile(@Path("userid") id: String,
                       @QueryMap map: Map<String, String>): Call<GetUserProfileResponse>

    /**
     * Suspend twin of getUserProfile for the same path. It returns Response, so the caller checks
     * an error status instead of catching an exception.
     */
    @GET("uxapi/v1.0/user-profile/{userid}")
    suspend fun getUserProfileContent(
        @Path("userid") id: String,
        @QueryMap map: Map<String, String>
    ): Response<GetUserProfileResponse>

    @PUT("uxapi/v1.0/user-profile/{userid}")
    fun updateUserProfile(@Path("userid") id: String,
                          @Body requestBody: UpdateUserProfileRequest.UpdateUserProfileRequestBody): Call<UpdateUserProfileResponse>

    @PUT("uxapi/v1.0/user-profile-pic/{userid}")
    fun uploadUserProfilePic(@Path("userid") id: String,
                             @Body requestBody: UploadUserProfilePicRequest.UploadUserProfilePicRequestBody): Call<UploadUserProfilePicResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL, unlike most relative paths in this interface.
     */
    @GET("/uxapi/v2.0/pocketed-sno/{user_id}")
    fun getAwardList(
            @Path("user_id") userId: String,
            @QueryMap queryMap: Map<String, String>
    ): Observable<AwardListResponse>

    /**
     * Observable result: the request is made on each subscription, so subscribing twice sends two
     * requests.
     */
    @GET("uxapi/v1.1/activity-list")
    fun getActivityList(
            @QueryMap queryMap: Map<String, String>
    ): Observable<GetActivityListResponse>

    /**
     * activity_type fills the path segment after activity-list, so this narrows getActivityList's
     * resource by type and returns a Call instead of an Observable.
     */
    @GET("uxapi/v1.1/activity-list/{activity_type}")
    fun getActivityListByType(
            @Path("activity_type")
            activityType: String
            , @QueryMap queryMap: Map<String, String>
    ): Call<GetTypeListResponse>

    /**
     * The activity id goes in the path and the request object is the body; the Call must be
     * executed or enqueued before anything is sent.
     */
    @POST("uxapi/v1.0/snapup-serial-number/{activity_id}")
    fun snapUpSerialNumber(
            @Path("activity_id") id: String,
            @Body requestBody: SnapUpSerialNumberRequestBody
    ): Call<SnapUpSerialNumberResponse>

    @POST("uxapi/v1.0/remind-me/{user_id}")
    fun remindMe(
            @Path("user_id") userId: String,
            @Body requestBody: RemindMeRequestBody
    ): Call<RemindMeResponse>

    @GET("uxapi/v1.0/zone/lossless-music")
    fun getLosslessMusic(
            @QueryMap queryMap: Map<String, String>
    ): Call<GetLosslessMusicResponse>

    @GET("uxapi/v1.0/zone/{zone-tag}/{frame-tag}")
    fun getLosslessMusicDetail(
            @Path("zone-tag") zoneTag: String,
            @Path("frame-tag") frameTag: String,
            @QueryMap queryMap: Map<String, String>
    ): Single<GetLosslessMusicDetailResponse>

    @GET("uxapi/v1.0/getBannerContent")
    fun getBannerContent(
            @QueryMap map: Map<String, String>
    ): Observable<BannerContentResponse>

    /**
     * Also starts with a slash, so, like getAwardList, it resolves from the host root rather than
     * under the base URL's path.
     */
    @GET("/uxapi/getArticleV2")
    fun getArticle(@QueryMap queryMap: Map<String, String>): Observable<ArticleResponse>

    @GET("uxapi/getArticleTagList")
    suspend fun getArticleTagList(@QueryMap queryMap: Map<String, String>): Response<ArticleTagListResponse>

    @GET("uxapi/getNewAlbumList")
    suspend fun getNewAlbumList(@QueryMap queryMap: Map<String, String>): Response<NewAlbumListResponse>

    @GET("uxapi/v1.0/songlist-tags")
    fun getSongListTags(@QueryMap queryMap: Map<String, String>): Single<SongListTagsResponse>

    @GET("uxapi/v1.0/user-songlist-detail/{listid}")
    fun getUserSongListDetail(@Path("listid") listid: String,
                              @QueryMap queryMap: Map<String, String>): Single<UserSongListDetailResponse>

    /**
     * Suspend variant for the same listid path as getUserSongListDetail, parsed into
     * UserSongsDetailResponse and wrapped in Response.
     */
    @GET("uxapi/v1.0/user-songlist-detail/{listid}")
    suspend fun getUserSongsDetail(@Path("listid") listId: String,
                              @QueryMap queryMap: Map<String, String>): Response<UserSongsDetailResponse>

    /**
     * These three leaderboard calls take HashMap rather than Map, so callers must pass a HashMap.
     * They return the bare body, so a non-2xx status throws HttpException from the suspend call.
     */
    @GET("uxapi/getBoardAlbumList")
    suspend fun getBoardAlbumList(@QueryMap queryMap: HashMap<String, String>): BoardAlbumListResponse

    @GET("uxapi/getBoardSongList")
    suspend fun getBoardSongList(@QueryMap queryMap: HashMap<String, String>): BoardSongListResponse

    @GET("uxapi/v1.0/carplay-board-list")
    suspend fun getCarPlayBoardList(@QueryMap queryMap: HashMap<String, String>): BoardListResponse

    @GET("uxapi/iab/productInfo")
    fun getProductInfo(@QueryMap queryMap: Map<String, String>): Observable<ProductInfoResponse>

    /**
     * signature is sent as an HTTP request header named signature, alongside the order object
     * serialized as the body.
     */
    @POST("uxapi/iab/syncOrderAndMember")
    fun syncOrderAndMember(
        @Header("signature") signature: String,
        @Body requestBody: SyncOrderRequestBody
    ): Observable<SyncOrderResponse>

    /**
     * PATCH on the same listid path that putUserShareSongList and updateSharedMusicList send PUTs
     * to, with its own body type.
     */
    @PATCH("uxapi/v1.0/user-share-songlist/{listid}")
    fun addSongsToSharedMusicList(@Path("listid") id: String,
                                  @Body body: AddSongsToSharedMusicListRequestBody): Call<AddSongsToSharedMusicListResponse>

    /**
     * Uses the v2.0 board-home path; the result is wrapped in Response so the caller inspects the
     * status.
     */
    @GET("uxapi/v2.0/board-home")
    suspend fun getBoardHome(@QueryMap queryMap: Map<String, String>): Response<BoardHomeResponse>

    /**
     * Returns the bare body, so, unlike getBoardHome, an error status surfaces as an HttpException
     * from the suspend call.
     */
    @GET("uxapi/v1.0/board-album-playlist")
    suspend fun getBoardAlbumPlaylist(@QueryMap queryMap: Map<String, String>): BoardAlbumPlaylistResponse
}
