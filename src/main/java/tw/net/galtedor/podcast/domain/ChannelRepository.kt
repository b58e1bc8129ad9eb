package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo

interface ChannelRepository {
    data class GetChannelResult(val isSuccess: Boolean, val msg: String, val channel: Channel?)

    /**
     * A result can report failure through isSuccess and msg, with channel null.
     */
    suspend fun getChannel(channelId: String, userId: String): GetChannelResult
    suspend fun getPlayInfo(userId: String, epId: String): PlayInfo?
    suspend fun syncDownloadInfo(ep: Episode, userId: String)
}
