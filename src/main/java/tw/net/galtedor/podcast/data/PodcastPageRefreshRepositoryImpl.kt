/*
 * Serves episode duration and per-user playback progress from the local PodcastDao. Duration
 * lookups fall back to 0 when no value is stored. getPlayInfo switches to the IO dispatcher, looks
 * up progress by episode and current user id, and returns a zeroed PlayInfo when no row exists.
 * formatRemainingTime only builds the debug log text.
 */
package tw.net.galtedor.podcast.data

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.v10.api.service.PodcastApiService
import tw.net.galtedor.v10.login.UserManager

open class PodcastPageRefreshRepositoryImpl(
    val apiService: PodcastApiService,
    val dao: PodcastDao
): PodcastPageRefreshRepository {


    /**
     * Runs the same query as getEpisodeDuration but is callable outside a coroutine, so it runs on
     * the caller's thread.
     */
    override fun getEpisodeDurationNonSuspend(epId: String): Long {
        val duration = dao.queryEpisodeDurationById(epId = epId) ?: 0L
        L.d("duration:${duration}")
        return duration
    }

    override suspend fun getEpisodeDuration(epId: String): Long {
        val duration = dao.queryEpisodeDurationById(epId) ?: 0L
        L.d("duration:${duration}")
        return duration
    }

    @ExperimentalTime
    override suspend fun getPlayInfo(epId: String) = withContext(context = Dispatchers.IO) {
        // A null user id becomes an empty string, and the lookup still runs with that id.
        val userId = UserManager.getUser().userID ?: ""
        val entityPlayInfo = dao.queryEpisodePlayInfoById(epId = epId, userId = userId)

        if (entityPlayInfo != null) {
            L.d(
                "playDate:${entityPlayInfo.playDate}, " +
                        "playTime:${formatRemainingTime(entityPlayInfo.playTime)}, " +
                        "finished:${entityPlayInfo.finished}"
            )
            PlayInfo(
                playTime = entityPlayInfo.playTime,
                finished = entityPlayInfo.finished,
                playDate = entityPlayInfo.playDate
            )
        } else {
            // No stored record is treated as not started: zero play time, not finished, play date
            // 0.
            PlayInfo(
                playTime = 0L,
                finished = false,
                playDate = 0L
            )
        }
    }

    private fun formatRemainingTime(milliseconds: Long): String {
        val duration = milliseconds.toDuration(DurationUnit.MILLISECONDS) //轉換為Duration

        // Splits the milliseconds into whole units. For example, 5,415,000 ms is 1h30m15s and
        // gives "剩餘1小時30分鐘". 1,815,000 ms gives "剩餘30分鐘". Seconds are dropped in both cases.
        return duration.toComponents { hours, minutes, seconds, _ ->
            /* 範例：
            當 milliseconds = 30 分鐘 15 秒：
            hours = 0
            minutes = 30
            seconds = 15

                2. 當 milliseconds = 1 小時 45 分鐘：
                hours = 1
                minutes = 45
                seconds = 0
             */

            when {
                hours > 0 -> if (minutes == 0) "剩餘${hours}小時" else "剩餘${hours}小時${minutes}分鐘"
                // Only durations under one minute with some seconds reach this branch, so 45,000
                // ms gives "剩餘不到1分鐘". Exactly 0 ms falls to else and gives "剩餘0分鐘".
                hours == 0L && minutes == 0 && seconds > 0 -> "剩餘不到1分鐘"
                else -> "剩餘${minutes}分鐘"
            }
        }
    }

}
