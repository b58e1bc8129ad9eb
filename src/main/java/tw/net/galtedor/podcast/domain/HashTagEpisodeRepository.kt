package tw.net.galtedor.podcast.domain

import kotlinx.coroutines.flow.MutableStateFlow
import tw.net.galtedor.common.Result
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.HashTagEpisode

/**
 * Episodes are held in a MutableStateFlow, so collectors always see the latest value. The page
 * number is passed as a String.
 */
interface HashTagEpisodeRepository {

    // 標籤
    val hashTagEpisode: MutableStateFlow<HashTagEpisode>

    /**
     * 取得標籤最新列表
     * @param hashTagId 標籤Id
     * @param page 第幾頁
     */
    suspend fun fetchHashTagEpisode(hashTagId: String, page: String): Result<Any>

    /**
     * 同步資料狀態
     */
    suspend fun syncInfo()

    /**
     * 同步播放資訊
     */
    suspend fun Episode.syncPlayInfo()

    /**
     * 同步下載資訊
     */
    suspend fun Episode.syncDownloadInfo()

    /**
     * 同步收藏資訊
     */
    suspend fun Episode.syncCollectInfo()

    /**
     * 同步時長資訊
     */
    suspend fun Episode.syncDuration()
}
