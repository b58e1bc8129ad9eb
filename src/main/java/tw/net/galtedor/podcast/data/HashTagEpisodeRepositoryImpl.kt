/*
 * Fetches pages of hashtag episodes from the podcast API, converts each one into a domain Episode
 * filled in with local play, download, collect and duration data, and collects the pages in one
 * shared state flow. fetchHashTagEpisode checks the HTTP status, then that a body exists, then the
 * body's result code. Only then does it append a page. A mutex makes page appends and syncInfo,
 * which refreshes local data on held episodes, run one at a time. userId is read once at
 * construction, so every local lookup uses the user who was logged in then.
 */
package tw.net.galtedor.podcast.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.data.model.HashTagEpisodeResponse
import tw.net.galtedor.podcast.domain.HashTagEpisodeRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.HashTagEpisode
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService
import tw.net.galtedor.v10.login.UserManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class HashTagEpisodeRepositoryImpl(private val context: Context,
                                   private val service: PodcastApiService,
                                   private val dao: PodcastDao) : HashTagEpisodeRepository {
    companion object {
        private val logTag: String = HashTagEpisodeRepositoryImpl::class.java.simpleName
    }

    private val userId: String = UserManager.getUser().userID ?: ""
    private val mutex = Mutex()

    private val hashTagEpisodeState = MutableStateFlow(HashTagEpisode())

    // Formats the given time in milliseconds as a "remaining time" label (hours/minutes)
    private fun formatRemainingTime(milliseconds: Long): String {
        val duration = milliseconds.toDuration(DurationUnit.MILLISECONDS)

        // Example: 3,900,000 ms splits into 1 hour 5 minutes, giving the hours-and-minutes label.
        // 30,000 ms takes the under-a-minute branch. 0 ms falls through to the last branch and
        // reports 0 minutes.
        return duration.toComponents { hours, minutes, seconds, _ ->
            if (hours > 0) {
                if (minutes == 0) "剩餘${hours}小時" else "剩餘${hours}小時${minutes}分鐘"
            } else if (hours == 0L && minutes == 0 && seconds > 0) {
                "剩餘不到1分鐘"
            } else {
                "剩餘${minutes}分鐘"
            }
        }
    }

    override suspend fun Episode.syncPlayInfo() {
        // With no stored record the default PlayInfo is used, so the episode's earlier play fields
        // are overwritten with defaults.
        val info = dao.queryEpisodePlayInfoById(this.id, userId)?.let {
            L.d("playDate:${it.playDate}, " +
                    "playTime:${formatRemainingTime(it.playTime)}, " +
                    "finished:${it.finished}")
            PlayInfo(it.playDate, it.playTime, it.finished)
        } ?: PlayInfo()

        // The fields are copied into the episode's existing playInfo object rather than replacing
        // it.
        this.playInfo.apply {
            finished = info.finished
            playDate = info.playDate
            playTime = info.playTime
        }
    }

    override suspend fun Episode.syncDownloadInfo() {
        PodcastDownloadManager.syncEpisodeDownloadInfo(context, this, userId, false)
    }

    override suspend fun Episode.syncCollectInfo() {
        PodcastDataHelper.syncCollectEpisode(this)
    }

    override suspend fun Episode.syncDuration() {
        // An episode with no stored duration gets 0.
        this.duration = dao.queryEpisodeDurationById(this.id) ?: 0L
    }

    private suspend fun HashTagEpisodeResponse.Episode.toDomainEpisode(): Episode {
        // A blank openDate becomes 0. A durationS of "120" becomes 120000 ms, while "0" or blank
        // falls back to the DAO lookup.
        return Episode(
                this.epId,
                this.epName,
                this.epPicL ?: "",
                this.epPicM ?: "",
                this.epPicS ?: "",
                this.openDate.ifBlank { "0" }.toLong(),
                // Seconds from the response; falls back to the locally stored duration
                this.durationS?.trim()?.takeIf { it != "0" && it.isNotEmpty() }?.let { it.toLong() * 1000 }
                        ?: run { dao.queryEpisodeDurationById(this.epId) ?: 0L },
                this.sourceFrom,
                this.explicit
        ).apply {
            this.channelId = this@toDomainEpisode.channelId
            this.channelName = this@toDomainEpisode.channelName
            this.podcasterId = this@toDomainEpisode.podcasterId
            this.podcasterName = this@toDomainEpisode.podcasterName

            // Local syncing runs for every converted episode, so each page costs several lookups
            // per episode.
            this.syncPlayInfo()
            this.syncDownloadInfo()
            this.syncCollectInfo()
        }
    }

    override val hashTagEpisode: MutableStateFlow<HashTagEpisode>
        get() = hashTagEpisodeState

    override suspend fun fetchHashTagEpisode(hashTagId: String,
                                             page: String): Result<Any> {
        try {
            val params = RetrofitHelper.getCommonMap().apply {
                put("page", page)
            }
            val response = service.getHashTagEpisode(hashTagId, params)
            val result = response.body()

            if (!response.isSuccessful) {
                val msg = "伺服器異常， http status code = ${response.code()}"

                L.d(logTag, msg)

                // A non-2xx status returns the numeric code as a string. The body checks below run
                // only for successful responses.
                return Result.Error(ResponseFail(response.code().toString()))
            } else if (result == null) {
                val msg = "getHashTagEpisode api response body is null"

                L.d(logTag, msg)

                return Result.Error(BodyNull)
            } else if (!result.isSuccess()) {
                val msg = "result code = ${result.result}"

                L.d(logTag, msg)

                return Result.Error(BodyFailRestful(result.result))
            }

            // The mutex keeps this append from interleaving with syncInfo. The compareAndSet loop
            // reapplies the append if the state changed between read and write.
            mutex.withLock {
                // Append the new page to the current state, retrying until the update is applied
                do {
                    val oldValue = hashTagEpisodeState.value
                    // Conversion happens inside the loop, so a failed compareAndSet repeats all
                    // the per-episode lookups.
                    val episode = result.element.episodes.map { it.toDomainEpisode() }

                    val newValue =
                            oldValue.copy(result.element.epCount, oldValue.episode + episode)
                    if (hashTagEpisodeState.compareAndSet(oldValue,
                                    newValue)) {
                        break
                    }
                } while (true)
            }
        } catch (e: Exception) {
            // Exceptions from the network call or from conversion are turned into a Result by
            // handleException, and the state is left unchanged.
            return handleException(logTag, e)
        }

        // Success carries no data; callers read the episodes from hashTagEpisode.
        return Result.Success(Any())
    }

    override suspend fun syncInfo() {
        mutex.withLock {
            // Episodes are updated in place and the state value is not reassigned, so collectors
            // of the flow get no new emission from this refresh.
            hashTagEpisodeState.value.episode.let { episodes ->
                episodes.forEach { episode ->
                    episode.syncPlayInfo()
                    episode.syncDownloadInfo()
                    episode.syncCollectInfo()
                }
            }
        }
    }
}
