package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.domain.model.PlayInfo

/**
 * Duration comes as a suspend call or a plain call.
 */
interface PodcastPageRefreshRepository {

    suspend fun getPlayInfo(
        epId: String
    ): PlayInfo

    suspend fun getEpisodeDuration(epId: String) : Long

    fun getEpisodeDurationNonSuspend(epId: String) : Long
}
