/*
 * Serves the podcast home page from two sources. Favorites and follows come from PodcastApiService
 * as Singles. Download count, playback progress and the recently played list come from PodcastDao
 * inside withContext(Dispatchers.IO). Every method takes the user from
 * UserManager.getUser().userID and uses an empty string when it is null.
 */
package tw.net.galtedor.podcast.data

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.toEpisode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.data.model.GetFavoriteListResponse
import tw.net.galtedor.podcast.data.model.GetFollowResponse
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService
import tw.net.galtedor.v10.login.UserManager
import java.text.SimpleDateFormat
import java.util.Locale

class PodcastHomePageRepositoryImpl(
    val apiService: PodcastApiService,
    val dao: PodcastDao
) : PodcastHomePageRepository {

    override fun getFavoriteList(): Single<GetFavoriteListResponse> {
        return apiService.getCollectionsList(
            headers = RetrofitHelper.getCommonMap().apply {
                // user_id is added on top of the common map for every call. A missing login sends
                // an empty value rather than leaving the entry out.
                put("user_id", UserManager.getUser().userID ?: "")
            }
        )
    }

    override fun getFollowList(): Single<GetFollowResponse> {
        return apiService.getFollowList(
            headers = RetrofitHelper.getCommonMap().apply {
                put("user_id", UserManager.getUser().userID ?: "")
            }
        )
    }

    /**
     * The count comes straight from the DAO for the current user.
     */
    override suspend fun getDownloadListCount(): Int {
        return withContext(Dispatchers.IO) {
            dao.queryUserDownloadedCount(UserManager.getUser().userID ?: "")
        }
    }

    /**
     * This never returns null. A missing progress row becomes a zeroed, unfinished PlayInfo, so
     * callers need no null check.
     */
    override suspend fun getPlayInfo(episodeId: String): PlayInfo {
        return withContext(Dispatchers.IO) {
            dao.queryEpisodePlayInfoById(
                userId = UserManager.getUser().userID ?: "",
                epId = episodeId
            )?.let {
                PlayInfo(
                    playDate = it.playDate,
                    playTime = it.playTime,
                    finished = it.finished
                )
            } ?: PlayInfo(
                playDate = 0L,
                playTime = 0L,
                finished = false
            )
        }
    }

    override suspend fun getRecentPlayedList(): List<Episode> {
        return withContext(Dispatchers.IO) {
            val userId = UserManager.getUser().userID ?: ""
            val endTime = System.currentTimeMillis()
            // On SIT or UAT the window is 2 days, 172,800,000 ms; on any other target it is 30
            // days, 2,592,000,000 ms. For example, an endTime of 3,000,000,000 gives a production
            // startTime of 408,000,000.
            val startTime = when (ApiURL.TARGET) {
                ApiURL.STAGE.SIT, ApiURL.STAGE.UAT -> endTime - (1000L * 60 * 60 * 24 * 2) // 2 days
                else -> endTime - (1000L * 60 * 60 * 24 * 30)
            }
            // This formatter is used only for the debug log. The queries receive raw epoch
            // milliseconds.
            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            L.d("startTime:${timeFormat.format(startTime)}, endTime:${timeFormat.format(endTime)}")
            val listenedEpisodes =
                dao.queryEpsListenedWithinTimePeriodByUser(userId, startTime, endTime)
            val listenFinishedEpisodes =
                dao.queryEpsListenFinishedWithinTimePeriodByUser(userId, startTime, endTime)
            // Listened entries come first, then finished ones. Only entries whose auth is true are
            // kept.
            val episodeInfos = listenedEpisodes.plus(listenFinishedEpisodes)
                .filter { it.auth }
                .map { episodeInfo ->
                    val playInfo = dao.queryEpisodePlayInfoById(episodeInfo.id, userId)
                    episodeInfo.toEpisode().apply {
                        this.playInfo.finished = playInfo?.finished ?: false
                        this.playInfo.playDate = playInfo?.playDate ?:0L
                        this.playInfo.playTime = playInfo?.playTime ?:0L
                    }
                }
            episodeInfos
        }
    }
}
