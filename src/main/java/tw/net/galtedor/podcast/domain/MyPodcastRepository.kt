package tw.net.galtedor.podcast.domain

import tw.net.galtedor.common.Result
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.MyFollow
import tw.net.galtedor.podcast.domain.model.PlayInfo

/**
 * Every query may return null, so callers must handle null as well as a Result error.
 * syncDownloadInfo here also takes userId.
 */
interface MyPodcastRepository {

    /**
     * 取得追隨資料
     * @param userId 光環號ID
     */
    suspend fun getFollow(userId: String): Result<MyFollow>

    /**
     * 取得收藏清單
     * @param userId 光環號ID
     */
    suspend fun getCollect(userId: String): Result<List<Episode>>

    /**
     * 取得下載數量
     * @param userId 光環號ID
     */
    suspend fun getDownloadCount(userId: String): Int

    /**
     * 取得最近播放資訊
     * @param userId 光環號ID
     * @param maxNum 最大數量
     */
    suspend fun getRecentPlay(userId: String, maxNum: Int): List<Episode>

    /**
     * 同步下載資訊
     * @param ep Episode
     */
    suspend fun syncDownloadInfo(ep: Episode, userId: String)

    /**
     * 取得播放資訊
     * @param userId 光環號ID
     * @param epId 集數ID
     */
    suspend fun getPlayInfo(userId: String, epId: String): PlayInfo?
}
