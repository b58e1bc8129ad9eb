/*
 * Fetches a podcast channel from the remote API and turns the response into a Channel with its
 * episodes, merged with this user's locally stored data. getChannel checks connectivity, calls the
 * API on the IO dispatcher, and packs the outcome into a GetChannelResult holding a success flag,
 * an error message and the channel; on success it hands the response elements to buildChannel.
 * buildChannel swaps missing fields for defaults and reads each episode's play progress and
 * fallback duration from PodcastDao. It then syncs download, collect and follow state through
 * PodcastDownloadManager and PodcastDataHelper. getPlayInfo and syncDownloadInfo run the same DAO
 * and download lookups for a single episode.
 */
package tw.net.galtedor.podcast.data

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.podcast.data.model.GetChannelResponse
import tw.net.galtedor.podcast.domain.ChannelRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Hashtag
import tw.net.galtedor.podcast.domain.model.PlayInfo
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.Topic
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class ChannelRepositoryImpl(
    val context: Context,
    val apiService: PodcastApiService,
    val dao: PodcastDao
) : ChannelRepository {

    companion object {
        private val TAG = ChannelRepositoryImpl::class.java.simpleName
    }

    /**
     * Returns null only when elements is null; otherwise every missing text field becomes "". It
     * runs DAO queries for each episode, so callers should run it off the main thread, as
     * getChannel does with Dispatchers.IO.
     */
    suspend fun buildChannel(elements: GetChannelResponse.Elements?, userId: String): Channel? {
        L.p()

        if (elements == null) {
            return null
        }

        val channelId = elements.id ?: ""
        val channelName = elements.name ?: ""

        val channel = Channel(channelId, channelName)
        channel.run {
            picLarge = elements.picLarge ?: ""
            picMedium = elements.picMedium ?: ""
            picSmall = elements.picSmall ?: ""
            updateFrequency = elements.cycle ?: ""
            podcaster = Podcaster(elements.podcasterId ?: "", elements.podcasterName ?: "")
            topic = Topic(elements.topicId ?: "", elements.topicName ?: "")
            shareLink = elements.shareLink
            description = elements.description ?: ""
            hashtagList.addAll(
                elements.hashtagList?.map {
                    Hashtag(it.id ?: "", it.name ?: "")
                } ?: emptyList()
            )
        }

        val episodes = mutableListOf<Episode>()
        elements.episodeList?.forEach {
            val epId = it.id ?: ""
            val epName = it.name ?: ""
            val epPicOrigin = it.picLarge ?: ""
            val epPicS = it.picMedium ?: ""
            val epPicM = it.picSmall ?: ""
            // Leading and trailing spaces are trimmed, so " 1700 " becomes 1700L, and a null or
            // blank value becomes 0L. Non-numeric text throws, and getChannel's generic catch
            // turns that into the generic error.
            val openDateL = it.openDate?.trim()?.let { str ->
                if (str.isEmpty()) 0L else str.toLong()
            } ?: 0L
            // Without a usable duration from the API, fall back to the locally stored one
            val durationS = it.durationS?.let { str ->
                val strTrim = str.trim()
                if (strTrim == "0" || strTrim.isEmpty()) {
                    dao.queryEpisodeDurationById(epId) ?: 0L
                } else {
                    // A duration of "90" becomes 90000L.
                    strTrim.toLong() * 1000
                }
            } ?: (dao.queryEpisodeDurationById(epId) ?: 0L)
            val source = it.sourceFrom ?: ""
            // A missing explicit flag defaults to "0", not "".
            val rating = it.explicit ?: "0"

            val ep = Episode(epId, epName, epPicOrigin, epPicS, epPicM, openDateL, durationS, source, rating)
            ep.channelId = channelId
            ep.channelName = channelName
            ep.podcasterId = elements.podcasterId ?: ""
            ep.podcasterName = elements.podcasterName ?: ""
            ep.playInfo.run {
                // Play progress is looked up per user. With no stored record, the episode counts
                // as unfinished, with a play date and play time of 0.
                val playInfo = dao.queryEpisodePlayInfoById(epId, userId)
                finished = playInfo?.finished ?: false
                playDate = playInfo?.playDate ?: 0
                playTime = playInfo?.playTime ?: 0
            }
            PodcastDownloadManager.syncEpisodeDownloadInfo(context, ep, userId, false)
            PodcastDataHelper.syncCollectEpisode(ep)
            episodes.add(ep)
        }
        // Episodes are attached only after each one has been fully built and synced.
        channel.epList.addAll(episodes)

        // Follow state is synced once, after the episode list is in place.
        PodcastDataHelper.syncFollowChannel(channel)

        return channel
    }

    override suspend fun getChannel(channelId: String, userId: String): ChannelRepository.GetChannelResult {
        return withContext(Dispatchers.IO) {
            L.p()

            // success stays false unless the response body reports isSuccess. The error message
            // stays empty until a failing branch sets it.
            var success = false
            var errorMsg = ""
            var channel: Channel? = null

            try {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    val response = apiService.getChannel(
                        channelId,
                        RetrofitHelper.getCommonMap()
                    )

                    val responseBody = response.body()
                    val responseCode = response.code()

                    if (response.isSuccessful) {
                        if (responseBody != null) {
                            if (responseBody.isSuccess) {
                                // If elements is null, the result has success true but a null
                                // channel.
                                channel = buildChannel(responseBody.elements, userId)
                                success = true
                            } else {
                                val showMsg = responseBody.result?.showMessage
                                // Message order: the server's showMessage, then the result code
                                // formatted into http_show_result_code, and otherwise the generic
                                // message set below.
                                if (showMsg.isNullOrEmpty()) {
                                    val resultCode = responseBody.result?.code
                                    if (resultCode != null) {
                                        errorMsg = String.format(
                                            context.getString(R.string.http_show_result_code),
                                            resultCode
                                        )
                                    }
                                } else {
                                    errorMsg = showMsg
                                }
                            }
                        } else {
                            // errorMsg stays empty here, so the check below fills in the generic
                            // message.
                            L.d(TAG, "get channel api response body is null")
                        }
                    } else {
                        // A non-2xx status such as 500 is formatted into the http_fail string.
                        errorMsg = String.format(context.getString(R.string.http_fail), responseCode)
                    }
                } else {
                    errorMsg = context.getString(R.string.network_not_available)
                }

                // This catches failures that set no message, such as a null body or a result with
                // neither showMessage nor code.
                if (!success && errorMsg.isEmpty()) {
                    errorMsg = context.getString(R.string.http_show_error_msg)
                }
            } catch (e: SocketTimeoutException) {
                L.e(e)
                errorMsg = context.getString(R.string.http_timeout)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure, including a parse error in buildChannel, returns success
                // false with the generic error message.
                L.e(e)
                errorMsg = context.getString(R.string.http_show_error_msg)
            }

            ChannelRepository.GetChannelResult(success, errorMsg, channel)
        }
    }

    /**
     * Returns null when the DAO has no play record for this user and episode. Otherwise it copies
     * play date, play time and finished into a domain PlayInfo.
     */
    override suspend fun getPlayInfo(userId: String, episodeId: String): PlayInfo? {
        return withContext(Dispatchers.IO) {
            L.p()

            val playInfo = dao.queryEpisodePlayInfoById(episodeId, userId)
            playInfo?.let {
                L.d(
                    TAG,
                    "playDate = ${playInfo.playDate}, playTime = ${playInfo.playTime}, finished = ${playInfo.finished}"
                )
                PlayInfo(playInfo.playDate, playInfo.playTime, playInfo.finished)
            }
        }
    }

    /**
     * Runs the same download sync that buildChannel does for each episode, but for one episode and
     * on the IO dispatcher.
     */
    override suspend fun syncDownloadInfo(episode: Episode, userId: String) {
        withContext(Dispatchers.IO) {
            L.p()

            PodcastDownloadManager.syncEpisodeDownloadInfo(context, episode, userId, false)
        }
    }
}
