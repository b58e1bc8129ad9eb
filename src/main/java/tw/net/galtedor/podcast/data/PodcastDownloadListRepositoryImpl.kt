/*
 * Reads a user's downloaded episodes and their playback progress from the local PodcastDao,
 * running every query on Dispatchers.IO. getPlayInfo maps one stored progress row to a PlayInfo,
 * or returns null when there is no row. queryDownloadEpisodes turns each downloaded entry into an
 * Episode. It then fills in progress, channel and podcaster with one extra DAO lookup each.
 */
package tw.net.galtedor.podcast.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.PodcastDownloadListRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo

class PodcastDownloadListRepositoryImpl(
    val dao: PodcastDao
) : PodcastDownloadListRepository {

    override suspend fun getPlayInfo(userId: String, episodeId: String): PlayInfo? {
        return withContext(Dispatchers.IO) {
            dao.queryEpisodePlayInfoById(epId = episodeId, userId = userId)
                ?.also {
                    L.d(
                        "PodcastDownloadListRepositoryImpl",
                        "playDate = ${it.playDate}, playTime = ${it.playTime}, finished = ${it.finished}"
                    )
                }
                ?.let {
                    PlayInfo(
                        playDate = it.playDate,
                        playTime = it.playTime,
                        finished = it.finished
                    )
                }
        }
    }

    override suspend fun queryDownloadEpisodes(userId: String): List<Episode> {
        return withContext(Dispatchers.IO) {
            mutableListOf<Episode>().also {
                // A null downloaded list yields an empty result. Each episode costs three more
                // queries, so five downloads mean sixteen DAO calls in all.
                dao.queryUserDownloadedList(userId)?.forEach { episodeInPlay ->
                    val playInfo = dao.queryEpisodePlayInfoById(episodeInPlay.id, userId)
                    val episodeInfo = episodeInPlay.toEpisode().apply {
                        // Without a progress row the episode is shown as unfinished, with play
                        // date and time 0.
                        this.playInfo.finished = playInfo?.finished ?: false
                        this.playInfo.playDate = playInfo?.playDate ?: 0L
                        this.playInfo.playTime = playInfo?.playTime ?: 0L
                        // channelId is read before it is reassigned. If no channel row matches,
                        // the episode ends up with an empty channelId and channelName. The
                        // podcaster fields below follow the same rule.
                        val channel = dao.queryChannelById(channelId)
                        channelName = channel?.name ?: ""
                        channelId = channel?.id ?: ""

                        val creator = dao.queryPodcasterById(podcasterId)
                        podcasterName = creator?.name ?: ""
                        podcasterId = creator?.id ?: ""
                    }
                    it.add(episodeInfo)
                }
            }
        }
    }
}
