package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.domain.model.Channel

/**
 * Not a suspend call; channels come back through the returned Listing.
 */
interface TopicChannelRepository {

    /**
     * Loads the channel list of the topic with [topicId].
     */
    fun loadTopicChannelList(topicId: String): Listing<Channel>
}
