package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PlayInfo

/**
 * Both lookups are keyed by userId, and callers must handle null results.
 */
interface PodcastDownloadListRepository {

    /**
     * 查詢下載單集
     * @param userId 光環號ID
     */
    suspend fun queryDownloadEpisodes(userId: String): List<Episode>

    /**
     * 取得播放資訊
     * @param userId 光環號ID
     * @param epId 集數ID
     */
    suspend fun getPlayInfo(userId: String, epId: String): PlayInfo?
}
