/*
 * Serves the user's podcast library by combining remote calls through PodcastApiService with local
 * rows read from PodcastDao. getCollect and getFollow send the common parameter map plus user_id,
 * then turn a successful body into domain models through the private mappers; any other outcome
 * becomes a Result.Error. The download count, play progress and recent plays come straight from
 * the DAO, and getRecentPlay then adds stored progress, download state and collect state to each
 * episode. Every public method switches to Dispatchers.IO itself, so callers need not choose a
 * dispatcher.
 */
package tw.net.galtedor.podcast.data

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.data.model.GetFavoriteListResponse
import tw.net.galtedor.podcast.data.model.GetFollowResponse
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.MyFollow
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

/**
 * The context is used only when handing episodes to PodcastDownloadManager for download-state
 * syncing.
 */
class MyPodcastRepositoryImpl (
    val context: Context,
    val apiService: PodcastApiService,
    val dao: PodcastDao
) : MyPodcastRepository {

    companion object {
        /**
         * Used both as the log tag and as the label passed to handleException when a request
         * throws.
         */
        private val tag = MyPodcastRepositoryImpl::class.java.simpleName
    }

    /**
     * Builds episodes from the favorite list, keeping the response order. A null elements section
     * or a null list gives an empty result. Missing text fields become empty strings, and a
     * missing explicit flag becomes "0".
     */
    private fun toEpisodes(response: GetFavoriteListResponse): List<Episode> {
        L.p()

        val episodes = mutableListOf<Episode>()
        response.elements?.also { elements ->
            elements.favoriteEpsList?.forEach {
                val epId = it.epId ?: ""
                val titleName = it.epName ?: ""
                val picLarge = it.epPicLarge ?: ""
                val picMedium = it.epPicMedium ?: ""
                val picSmall = it.epPicSmall ?: ""
                // The date is trimmed and parsed as a number, so " 123 " gives 123. A null or
                // blank value gives 0. A non-numeric value throws from toLong, and that exception
                // reaches the catch in getCollect.
                val publishDate = it.openDate?.trim()?.let { date -> if (date.isNotEmpty()) date.toLong() else 0L } ?: 0L
                var duration = 0L             // in ms
                // fall back to the stored duration when the response has none
                val durationS = it.durationS?.trim()
                // durationS is in seconds and is scaled to milliseconds, so "90" becomes 90000.
                // When the stored value is used, it is assigned unchanged. If nothing is stored
                // either, the duration stays 0.
                if (durationS != null && durationS != "0" && durationS.isNotEmpty())
                    duration = durationS.toLong() * 1000
                else
                    dao.queryEpisodeDurationById(epId)?.let { stored -> duration = stored }
                val sourceId = it.sourceFrom ?: ""
                val isExplicit = it.explicit ?: "0"
                val episode = Episode(epId, titleName, picLarge, picMedium, picSmall, publishDate, duration, sourceId, isExplicit)
                episodes.add(episode)
            }
        }

        return episodes
    }

    /**
     * Every item here comes from the user's follow list, so each is marked isFollow = true. Null
     * sections give empty lists rather than failing.
     */
    private fun toMyFollow(response: GetFollowResponse): MyFollow {
        L.p()

        val followChannels = mutableListOf<Channel>()
        val followPodcasters = mutableListOf<Podcaster>()
        response.elements?.also { elements ->
            elements.followChannels?.data?.forEach {
                val channel = Channel(it.channelId ?: "", it.channelName ?: "").apply {
                    picLarge = it.channelPicLarge ?: ""
                    picMedium = it.channelPicMedium ?: ""
                    picSmall = it.channelPicSmall ?: ""
                    updateFrequency = it.channelCycle ?: ""
                    isFollow = true
                }
                followChannels.add(channel)
            }
        }

        // Podcasters are read in a second pass over the same elements section, so a missing
        // channel list does not stop podcasters from being mapped.
        response.elements?.also { elements ->
            elements.followPodcaster?.data?.forEach {
                val channel = Podcaster(it.podcasterId ?: "", it.podcasterName ?: "").apply {
                    picLarge = it.podcasterPicLarge ?: ""
                    picMedium = it.podcasterPicMedium ?: ""
                    picSmall = it.podcasterPicSmall ?: ""
                    isFollow = true
                }
                followPodcasters.add(channel)
            }
        }

        return MyFollow(followChannels, followPodcasters)
    }

    /**
     * Results are tried in this order: a non-2xx HTTP status gives ResponseFail with the status
     * code as a string, a missing body gives BodyNull, and a body that reports failure gives
     * BodyFailRestful with its result field. Any exception, including one thrown while mapping, is
     * converted by handleException.
     */
    override suspend fun getCollect(userId: String): Result<List<Episode>> = withContext(Dispatchers.IO) {
        L.p()

        val params = RetrofitHelper.getCommonMap().apply { this["user_id"] = userId }
        try {
            val response = apiService.getFavoriteList(params)
            val body = response.body()
            if (response.isSuccessful) {
                if (body != null) {
                    if (body.isSuccess()) {
                        return@withContext Result.Success(toEpisodes(body))
                    } else {
                        return@withContext Result.Error(
                            BodyFailRestful(
                                body.result
                            )
                        )
                    }
                } else {
                    return@withContext Result.Error(BodyNull)
                }
            } else {
                return@withContext Result.Error(ResponseFail(response.code().toString()))
            }
        } catch (e: Exception) {
            return@withContext handleException(tag, e)
        }
    }

    /**
     * Reads the count only from the local DAO, with no network call.
     */
    override suspend fun getDownloadCount(userId: String): Int = withContext(Dispatchers.IO) {
        L.p()

        return@withContext dao.queryUserDownloadedCount(userId)
    }

    /**
     * Uses the same branching as getCollect, but on the follow endpoint and with the follow
     * mapper.
     */
    override suspend fun getFollow(userId: String): Result<MyFollow> = withContext(Dispatchers.IO) {
        L.p()

        val params = RetrofitHelper.getCommonMap().apply { this["user_id"] = userId }
        try {
            val response = apiService.getFollowData(params)
            val body = response.body()
            if (response.isSuccessful) {
                if (body != null) {
                    if (body.isSuccess()) {
                        return@withContext Result.Success(toMyFollow(body))
                    } else {
                        return@withContext Result.Error(BodyFailRestful(body.result))
                    }
                } else {
                    return@withContext Result.Error(BodyNull)
                }
            } else {
                return@withContext Result.Error(ResponseFail(response.code().toString()))
            }
        } catch (e: Exception) {
            return@withContext handleException(tag, e)
        }
    }

    /**
     * Returns null when the DAO has no row for this episode and user pair. Otherwise it copies
     * only the date, position and finished flag.
     */
    override suspend fun getPlayInfo(userId: String, episodeId: String): PlayInfo? = withContext(Dispatchers.IO) {
        L.p()

        dao.queryEpisodePlayInfoById(episodeId, userId)?.let {
            L.d(tag, "playDate = ${it.playDate}, playTime = ${it.playTime}, finished = ${it.finished}")
            return@withContext PlayInfo(playDate = it.playDate, playTime = it.playTime, finished = it.finished)
        } ?: run {
            return@withContext null
        }
    }

    override suspend fun getRecentPlay(userId: String, limit: Int): List<Episode> = withContext(Dispatchers.IO) {
        L.p()

        val now = System.currentTimeMillis()
        // The lookback window depends on the build target. SIT and UAT use 172800000 ms, and every
        // other target uses 2592000000 ms. The query then covers the range from earlier to now.
        val earlier = when (ApiURL.TARGET) {
            ApiURL.STAGE.SIT, ApiURL.STAGE.UAT -> now - 172800000L    // 2 days
            else -> now - 2592000000L                                 // 30 days
        }
        val recentEpisodeEntities = dao.queryEpisodeWithinTimePeriodByUser(userId, earlier, now)
        val recentEpisodes = recentEpisodeEntities.map { it.toEpisode() }.toList()

        val episodes = mutableListOf<Episode>()
        // A limit of -1 means no cap. Otherwise the DAO order is kept and the list is cut to the
        // first limit items, so 12 recent episodes with limit 5 give the first 5, while 3 episodes
        // with limit 5 give all 3.
        if (limit != -1) {
            if (recentEpisodes.size > limit) {
                episodes.addAll(recentEpisodes.subList(0, limit))
            } else {
                episodes.addAll(recentEpisodes)
            }
        } else {
            episodes.addAll(recentEpisodes)
        }

        // Only the kept episodes are enriched, so the number of DAO lookups grows with the limit.
        // Each Episode is changed in place: with no stored row, finished is false and playDate and
        // playTime are 0. Download state and collect state are then synced onto the same object
        // before it is returned.
        for (episode in episodes) {
            val episodePlayInfo = dao.queryEpisodePlayInfoById(episode.id, userId)
            episode.playInfo.finished = episodePlayInfo?.finished ?: false
            episode.playInfo.playDate = episodePlayInfo?.playDate ?: 0
            episode.playInfo.playTime = episodePlayInfo?.playTime ?: 0

            PodcastDownloadManager.syncEpisodeDownloadInfo(context, episode, userId, false)
            PodcastDataHelper.syncCollectEpisode(episode)
        }

        return@withContext episodes
    }

    /**
     * Runs the same download-state sync that getRecentPlay does, with the same false flag, for a
     * single episode.
     */
    override suspend fun syncDownloadInfo(episode: Episode, userId: String) {
        withContext(Dispatchers.IO) {
            L.p()

            PodcastDownloadManager.syncEpisodeDownloadInfo(context, episode, userId, false)
        }
    }
}
