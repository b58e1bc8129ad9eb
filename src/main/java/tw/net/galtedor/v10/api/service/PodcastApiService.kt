/*
 * Retrofit calls for the podcast API: channel, episode and podcaster detail; an episode's audio
 * url; favorite and follow lists and the calls that add or remove entries; topic, hashtag,
 * new-channel and event lists; play-log upload and an episode authorization check. Suspend methods
 * return Response, so a non-2xx reply arrives as a Response rather than a thrown HttpException.
 * Single and Observable methods without Response report it through onError. Call methods send
 * nothing until executed or enqueued.
 */
package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.media.data.model.PodcastMediaInfo
import tw.net.galtedor.media.data.model.PodcastMediaUri
import tw.net.galtedor.podcast.data.model.ChannelTopicResponse
import tw.net.galtedor.podcast.data.model.CheckEpAuthResponse
import tw.net.galtedor.podcast.data.model.CollectRequestBody
import tw.net.galtedor.podcast.data.model.CollectResponse
import tw.net.galtedor.podcast.data.model.EventResponse
import tw.net.galtedor.podcast.data.model.FollowRequestBody
import tw.net.galtedor.podcast.data.model.FollowResponse
import tw.net.galtedor.podcast.data.model.GetChannelDetailResponse
import tw.net.galtedor.podcast.data.model.GetChannelResponse
import tw.net.galtedor.podcast.data.model.GetEpisodeResponse
import tw.net.galtedor.podcast.data.model.GetFavoriteListResponse
import tw.net.galtedor.podcast.data.model.GetFollowResponse
import tw.net.galtedor.podcast.data.model.GetPodcasterDetailResponse
import tw.net.galtedor.podcast.data.model.HashTagChannelResponse
import tw.net.galtedor.podcast.data.model.HashTagEpisodeResponse
import tw.net.galtedor.podcast.data.model.NewChannelResponse
import tw.net.galtedor.podcast.data.model.PodcastDownloadResponse
import tw.net.galtedor.podcast.data.model.UnCollectRequestBody
import tw.net.galtedor.podcast.data.model.UnCollectResponse
import tw.net.galtedor.podcast.data.model.UnFollowRequestBody
import tw.net.galtedor.podcast.data.model.UnFollowResponse
import tw.net.galtedor.podcast.data.model.UploadPlayLogRequestBody
import tw.net.galtedor.podcast.data.model.UploadPlayLogResponse

/**
 * Several endpoints have more than one method, one per return style that its callers use.
 * HTTP 488 from any of them means the server is limiting requests.
 */
interface PodcastApiService {

    /**
     * Same path as getChannelDetail, but decoded as GetChannelResponse and returned with its
     * status from a suspend call.
     */
    @GET("podcast/v1.0/channel/{channel_id}")
    suspend fun getChannel(@Path("channel_id") channelId: String,
                           @QueryMap map: Map<String, String>): Response<GetChannelResponse>

    /**
     * Emits one body or fails, so a non-2xx status reaches onError as an HttpException.
     */
    @GET("podcast/v1.0/channel/{channel_id}")
    fun getChannelDetail(@Path("channel_id") channelId: String,
                         @QueryMap map: Map<String, String>): Single<GetChannelDetailResponse>

    /**
     * Three methods share this episode path: this Single, the Call below and an Observable decoded
     * as PodcastMediaInfo.
     */
    @GET("podcast/v1.0/episode/{ep_id}")
    fun getEpisodeDetailInfo(@Path("ep_id") episodeId: String,
                             @QueryMap map: Map<String, String>): Single<GetEpisodeResponse>

    /**
     * Call form of the same request, for callers that execute or enqueue it themselves.
     */
    @GET("podcast/v1.0/episode/{ep_id}")
    fun getEpisode(@Path("ep_id") epId: String,
                   @QueryMap map: Map<String, String>): Call<GetEpisodeResponse>

    /**
     * Same episode request, decoded into the media model PodcastMediaInfo; the media id is the
     * episode id of the path.
     */
    @GET("podcast/v1.0/episode/{ep_id}")
    fun getEpisodeInfo(@Path("ep_id") mediaId: String,
                       @QueryMap map: Map<String, String>): Observable<PodcastMediaInfo>

    /**
     * The parameter named request is the query map, not a body.
     */
    @GET("podcast/v1.0/poder/{poder_id}")
    fun getPodcasterInfo(@Path("poder_id") podcasterId: String,
                         @QueryMap request: Map<String, String>): Single<GetPodcasterDetailResponse>

    /**
     * The reply holds a one-time url of the episode's audio.
     */
    @GET("podcast/v1.0/poddl/{ep_id}")
    fun podcastDownload(@Path("ep_id") epId: String,
                        @QueryMap map: Map<String, String>): Call<PodcastDownloadResponse>

    /**
     * Same poddl path as podcastDownload, decoded as PodcastMediaUri and delivered through an
     * Observable.
     */
    @GET("podcast/v1.0/poddl/{ep_id}")
    fun getEpisodeUri(@Path("ep_id") mediaId: String,
                      @QueryMap map: Map<String, String>): Observable<PodcastMediaUri>

    /**
     * The map named headers is sent as query parameters, not as HTTP headers.
     */
    @GET("podcast/v1.0/favorite-list")
    fun getCollectionsList(@QueryMap headers: Map<String, String>): Single<GetFavoriteListResponse>

    /**
     * Suspending form of the same favorite-list request.
     */
    @GET("podcast/v1.0/favorite-list")
    suspend fun getFavoriteList(@QueryMap params: Map<String, String>): Response<GetFavoriteListResponse>

    /**
     * As in getCollectionsList, headers here are query parameters.
     */
    @GET("podcast/v1.0/follow-list")
    fun getFollowList(@QueryMap headers: Map<String, String>): Single<GetFollowResponse>

    /**
     * Suspending form of the same follow-list request.
     */
    @GET("podcast/v1.0/follow-list")
    suspend fun getFollowData(@QueryMap params: Map<String, String>): Response<GetFollowResponse>

    /**
     * type is "channel" or "poder".
     */
    @POST("podcast/v1.0/follow/{type}/{id}")
    fun follow(@Path("type") type: String, @Path("id") id: String,
               @Body body: FollowRequestBody): Call<FollowResponse>

    /**
     * type takes the same values as in follow. Retrofit URL-encodes both path segments.
     */
    @POST("podcast/v1.0/unfollow/{type}/{id}")
    fun unFollow(@Path("type") type: String, @Path("id") id: String,
                 @Body body: UnFollowRequestBody): Call<UnFollowResponse>

    /**
     * Posts to favorite/episode. unCollect below is its counterpart on unfavorite.
     */
    @POST("podcast/v1.0/favorite/episode/{ep_id}")
    fun collect(@Path("ep_id") episodeId: String,
                @Body body: CollectRequestBody): Call<CollectResponse>

    @POST("podcast/v1.0/unfavorite/episode/{ep_id}")
    fun unCollect(@Path("ep_id") episodeId: String,
                  @Body body: UnCollectRequestBody): Call<UnCollectResponse>

    /**
     * A Single of the body, so HTTP errors arrive through onError.
     */
    @GET("podcast/v1.0/channel-topic/{topic_id}")
    fun getChannelTopic(@Path("topic_id") topicId: String,
                        @QueryMap map: Map<String, String>): Single<ChannelTopicResponse>

    /**
     * The parameter named channelId holds the hashtag id of the path.
     */
    @GET("podcast/v1.0/hashtag-chlist/{hashtag_id}")
    suspend fun getHashTagChannel(@Path("hashtag_id") channelId: String,
                                  @QueryMap param: Map<String, String>): Response<HashTagChannelResponse>

    /**
     * Episode counterpart of getHashTagChannel, on the same hashtag id.
     */
    @GET("podcast/v1.0/hashtag-eplist/{hashtag_id}")
    suspend fun getHashTagEpisode(@Path("hashtag_id") hashTagId: String,
                                  @QueryMap params: Map<String, String>): Response<HashTagEpisodeResponse>

    /**
     * requestBody is a query map despite its name; this GET has no body.
     */
    @GET("podcast/v1.0/newch")
    suspend fun getNewChannels(@QueryMap requestBody: Map<String, String>): Response<NewChannelResponse>

    /**
     * The Observable emits one reply and completes, or errors on a non-2xx status.
     */
    @GET("podcast/v1.0/event/{event_id}")
    fun getEvent(@Path("event_id") id: String,
                 @QueryMap map: Map<String, String>): Observable<EventResponse>

    /**
     * The whole list goes as one body array, while the map travels in the query string.
     */
    @POST("podcast/v1.0/playlog")
    fun uploadPlayLog(@QueryMap map: Map<String, String>,
                      @Body body: List<UploadPlayLogRequestBody>): Call<UploadPlayLogResponse>

    /**
     * The reply lists the ids of checkList that may no longer be played.
     */
    @POST("podcast/v1.0/checkEpAuth")
    fun checkEpisodeAuth(@QueryMap map: Map<String, String>,
                         @Body checkList: List<String>): Call<CheckEpAuthResponse>
}
