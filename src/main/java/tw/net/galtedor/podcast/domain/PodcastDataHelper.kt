/*
 * Keeps process-wide in-memory lists of followed channels, followed podcasters and collected
 * episodes, and copies membership into each model's flag. Membership is by id alone: add calls
 * skip ids already present, and remove calls drop the stored element with that id, not necessarily
 * the passed instance. Sync calls read the lists at call time, so a flag set earlier keeps its
 * value after later adds or removes until it is synced again.
 */
package tw.net.galtedor.podcast.domain

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster

/**
 * Podcast資訊處理共用小工具
 */
object PodcastDataHelper {

    /** 已追隨節目 */
    val followChannelList = ArrayList<Channel>()

    /** 已追隨主持人 */
    val followPodcasterList = ArrayList<Podcaster>()

    /** 已收藏節目單集 */
    val collectEpisodeList = ArrayList<Episode>()

    fun syncFollowChannel(channel: Channel) {
        val match = followChannelList.find { channel.id == it.id }
        channel.isFollow = match != null
    }

    fun syncFollowPodcaster(podcaster: Podcaster) {
        val match = followPodcasterList.find { it.id == podcaster.id }
        podcaster.isFollow = match != null
    }

    fun syncCollectEpisodeList(episodeList: List<Episode>) {
        episodeList.forEach { syncCollectEpisode(it) }
    }

    /**
     * If the lookup fails, the error is logged and isCollected keeps its earlier value.
     */
    fun syncCollectEpisode(episode: Episode) {
        try {
            val match = collectEpisodeList.find { it.id == episode.id }
            episode.isCollected = match != null
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Matches by id only, so no Episode instance is needed; an unknown id or an empty list gives
     * false.
     */
    fun isEpisodeCollected(episodeId: String): Boolean {
        val collected = collectEpisodeList.find { it.id == episodeId }
        return collected != null
    }

    fun addFollowChannel(channel: Channel) {
        val exist = followChannelList.find { it.id == channel.id }
        if (exist == null) {
            // Followed channels are prepended, so the newest follow comes first; addCollectEpisode
            // appends instead.
            followChannelList.add(0, channel)
        }
    }

    fun addFollowPodcaster(podcaster: Podcaster) {
        val exist = followPodcasterList.find { it.id == podcaster.id }
        if (exist == null) {
            followPodcasterList.add(0, podcaster)
        }
    }

    fun addCollectEpisode(episode: Episode) {
        val exist = collectEpisodeList.find { it.id == episode.id }
        if (exist == null) {
            collectEpisodeList.add(episode)
        }
    }

    fun removeFollowChannel(channel: Channel) {
        val exist = followChannelList.find { it.id == channel.id }
        if (exist != null) {
            // Removes the stored element found by id; since the add calls keep one entry per id, a
            // single removal clears that id.
            followChannelList.remove(exist)
        }
    }

    fun removeFollowPodcaster(podcaster: Podcaster) {
        val exist = followPodcasterList.find { it.id == podcaster.id }
        if (exist != null) {
            followPodcasterList.remove(exist)
        }
    }

    fun removeCollectEpisode(episode: Episode) {
        val exist = collectEpisodeList.find { it.id == episode.id }
        if (exist != null) {
            collectEpisodeList.remove(exist)
        }
    }
}
