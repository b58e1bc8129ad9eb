/*
 * Each call creates a fresh HashTagChannelDataSource, using the hashtag id as the source's
 * channelId.
 */
package tw.net.galtedor.podcast.data

import tw.net.galtedor.podcast.domain.HashTagChannelRepository
import tw.net.galtedor.v10.api.service.PodcastApiService

class HashTagChannelRepositoryImpl(
    val service: PodcastApiService
): HashTagChannelRepository {
    override fun getHashTagChannel(hashTagId: String): HashTagChannelDataSource =
        HashTagChannelDataSource(
            service = service,
            channelId = hashTagId
        )
}
