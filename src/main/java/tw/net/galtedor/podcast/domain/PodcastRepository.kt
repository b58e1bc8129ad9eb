package tw.net.galtedor.podcast.domain

import androidx.lifecycle.MutableLiveData
import java.io.File
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster

/**
 * Several suspend queries return a nullable Boolean or List, so null is a third outcome apart from
 * false or an empty list.
 */
interface PodcastRepository {

    /* Get general episode info, including ep, channel, and podcaster */
    fun getEpisodeInfo(ep: Episode): GetEpisodeInfoResult
    /**
     * The nullable fields can each be absent; check isSuccess and each field before use.
     */
    data class GetEpisodeInfoResult(
        val isSuccess: Boolean,
        val showMessage: String?,
        val ep: Episode?,
        val podcaster: Podcaster?,
        val channel: Channel?
    )

    data class PodcastDownloadResult(
        val isSuccess: Boolean,
        val url: String?,
        val showMessage: String?
    )
    fun podcastDownload(ep: Episode): PodcastDownloadResult

    /* ------ Podcast download/store related ------ */

    data class DownloadFileResult(
        val isSuccess: Boolean,
        val file: File?
    )
    fun downloadFileAndUpdateProgress(ep: Episode): DownloadFileResult

    // Find ids of episodes the user is waiting to download
    suspend fun getUserTobeDownloadEpIdList(userId: String): List<String>

    // Delete downloaded episodes of the user
    suspend fun deleteDownloadedEpisodeList(userId: String, epList: List<Episode>): Boolean
    suspend fun deleteDownloadedEpisode(userId: String, ep: Episode): Boolean

    // Store downloaded podcast episode metadata
    fun insertDownloadedEpisodeData(userId: String, ep: Episode, podcaster: Podcaster, channel: Channel): Boolean
    // Check whether ep is already downloaded by userId
    suspend fun isEpDownloaded(userId: String, epId: String): Boolean

    // Add episode to the user's to-be-downloaded list
    suspend fun addToBeDownload(epId: String, userId: String)
    // remove to-be-downloaded episode
    suspend fun removeFromToBeDownload(epId: String, userId:String)

    val downloadingEpisode: MutableLiveData<Episode>
        get() = MutableLiveData<Episode>()

    /* ------ User interactive with podcaster/channel ------ */

    data class FollowStatusChangeResult(
        val apiLimiting: Boolean,
        val kickBefore: Boolean,
        val result: Boolean
    )
    /**
     * Same fields as FollowStatusChangeResult, but a separate type, so the two results are not
     * interchangeable.
     */
    data class CollectStatusChangeResult(
        val apiLimiting: Boolean,
        val kickBefore: Boolean,
        val result: Boolean
    )

    //Episode
    suspend fun collectEpisode(epId: String): CollectStatusChangeResult
    suspend fun unCollectEpisode(epId: String): CollectStatusChangeResult
    /* Podcaster/Channel
     * type - either INPUT_TYPE_CHANNEL/INPUT_TYPE_PODCASTER
     */
    suspend fun follow(type: String, id: String): FollowStatusChangeResult
    suspend fun unFollow(type: String, id: String): FollowStatusChangeResult

    /**
     * follow and unFollow take one of these two strings as their type argument.
     */
    companion object {
        const val INPUT_TYPE_CHANNEL: String = "channel"
        /**
         * This value is "poder", not "podcaster"; pass the constant rather than a typed literal so
         * follow calls match.
         */
        const val INPUT_TYPE_PODCASTER: String = "poder"
    }
}
