/*
 * Suspend source of new-channel info, returned wrapped in the app's Result type.
 */
package tw.net.galtedor.podcast.domain

import tw.net.galtedor.common.Result
import tw.net.galtedor.podcast.domain.model.NewChannelInfo

interface PodcastNewChannelListRepository {
    suspend fun getNewChannelInfo(): Result<NewChannelInfo>
}
