/*
 * Reads a user's recently played podcast episodes from PodcastDao and attaches each one's stored
 * play progress. Both list queries use a time window that ends now, ask the DAO for episodes in
 * that window, keep only entries whose auth flag is set, and then look up play info for each
 * episode. getPlayInfo returns one episode's progress for the user currently signed in. All work
 * runs on Dispatchers.IO.
 */
package tw.net.galtedor.podcast.data

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.v10.login.UserManager

class PodcastRecentPlayedRepositoryImpl(val dao: PodcastDao) : PodcastRecentPlayedRepository {

    override suspend fun queryEpsListenFinishedWithinTimePeriodByUser(userId: String): List<Episode> = withContext(
        Dispatchers.IO) {

        val endTime = System.currentTimeMillis()
        // Window length in milliseconds: 2 days is 172,800,000 and 30 days is 2,592,000,000. The L
        // suffix keeps the product a Long.
        val period = when (ApiURL.TARGET) {
            ApiURL.STAGE.SIT, ApiURL.STAGE.UAT -> 2 * 24 * 60 * 60 * 1000L // 2 days
            else -> 30 * 24 * 60 * 60 * 1000L // 30 days
        }

        val startTime = endTime - period

        // This formatter is only used for the debug log. The DAO receives raw epoch milliseconds.
        val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        L.d("startTime:${simpleFormat.format(startTime)}, endTime:${simpleFormat.format(endTime)}")

        // Entries whose auth is false are dropped before mapping. Each remaining episode then
        // needs a second DAO lookup for its play info.
        dao.queryEpsListenFinishedWithinTimePeriodByUser(userId = userId, startDate = startTime, endDate = endTime).filter { it.auth }.map {
            val episodePlayInfo = dao.queryEpisodePlayInfoById(it.id, userId)
            it.toEpisode().apply {
                // Without a stored play record, the episode reports unfinished, with play date and
                // play time both 0.
                playInfo.finished = episodePlayInfo?.finished ?: false
                playInfo.playDate = episodePlayInfo?.playDate ?: 0
                playInfo.playTime = episodePlayInfo?.playTime ?: 0
            }
        }
    }

    override suspend fun getPlayInfo(episodeId: String): PlayInfo = withContext(Dispatchers.IO) {
        // The user comes from UserManager rather than a parameter, so the result follows whoever
        // is signed in when this is called.
        val userId = UserManager.getUser().userID
        // A missing record gives a new unfinished PlayInfo with zero date and time, never null.
        return@withContext dao.queryEpisodePlayInfoById(epId = episodeId, userId = userId)
            ?.let {
                PlayInfo(playDate = it.playDate, playTime = it.playTime, finished = it.finished)
            } ?: PlayInfo(playDate = 0, playTime = 0, finished = false)
    }

    /**
     * Uses the same window, auth filter and play-info merge as the finished query above, but asks
     * the DAO for listened episodes instead.
     */
    override suspend fun queryEpsListenedWithinTimePeriodByUser(userId: String): List<Episode> = withContext(Dispatchers.IO) {

        val endTime = System.currentTimeMillis()
        val period = when (ApiURL.TARGET) {
            ApiURL.STAGE.SIT, ApiURL.STAGE.UAT -> 2 * 24 * 60 * 60 * 1000L // 2 days
            else -> 30 * 24 * 60 * 60 * 1000L // 30 days
        }

        val startTime = endTime - period

        val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        L.d("startTime:${simpleFormat.format(startTime)}, endTime:${simpleFormat.format(endTime)}")

        dao.queryEpsListenedWithinTimePeriodByUser(
            userId = userId,
            startDate = startTime,
            endDate = endTime,
        ).filter { it.auth }.map {
            val episodePlayInfo = dao.queryEpisodePlayInfoById(it.id, userId)

            it.toEpisode().apply {
                playInfo.finished = episodePlayInfo?.finished ?: false
                playInfo.playDate = episodePlayInfo?.playDate ?: 0
                playInfo.playTime = episodePlayInfo?.playTime ?: 0
            }
        }
    }
}
