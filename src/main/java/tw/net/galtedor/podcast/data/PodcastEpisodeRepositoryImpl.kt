/*
 * Fetches channel and episode details from the remote PodcastApiService and returns its RxJava
 * Singles unchanged. Each request carries the shared map from RetrofitHelper.getCommonMap().
 */
package tw.net.galtedor.podcast.data

import io.reactivex.Single
import tw.net.galtedor.podcast.data.model.GetChannelDetailResponse
import tw.net.galtedor.podcast.data.model.GetEpisodeResponse
import tw.net.galtedor.podcast.domain.PodcastEpisodeRepository
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class PodcastEpisodeRepositoryImpl(
    val apiService: PodcastApiService
) : PodcastEpisodeRepository {

    override fun getChannelDetail(channelId: String): Single<GetChannelDetailResponse> {
        // Only the common map is sent here, with no user_id entry, unlike the home page requests.
        return apiService.getChannelDetail(
            channelId,
            RetrofitHelper.getCommonMap()
        )
    }

    override fun getEpisodeDetailInfo(episodeId: String): Single<GetEpisodeResponse> {
        return apiService.getEpisodeDetailInfo(
            episodeId,
            RetrofitHelper.getCommonMap()
        )
    }
}
