/*
 * Loads a channel's details or one episode's details by id, each as an RxJava Single that emits
 * the matching response model.
 */
package tw.net.galtedor.podcast.domain

import io.reactivex.Single
import tw.net.galtedor.podcast.data.model.GetChannelDetailResponse
import tw.net.galtedor.podcast.data.model.GetEpisodeResponse

interface PodcastEpisodeRepository {

    fun getChannelDetail(
        channelId: String
    ): Single<GetChannelDetailResponse>

    fun getEpisodeDetailInfo(
        episodeId: String
    ): Single<GetEpisodeResponse>
}
