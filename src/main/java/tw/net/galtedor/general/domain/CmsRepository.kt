/*
 * Declares suspending lookups for section content and a singer's popular songs. Each returns a
 * result object with a success flag, an optional message and a nullable list instead of throwing.
 */
package tw.net.galtedor.general.domain

import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.v10.`object`.SongItem

interface CmsRepository {

    data class GetSectionContentResult(
        val isSuccess: Boolean,
        val isApiLimiting: Boolean,
        val isKickBefore: Boolean,
        val showMessage: String?,
        val contentList: List<ContentBlock>?,
        val mixCardImageMap: Map<String, String>
    )

    suspend fun getSectionContent(url: String, backupUrl: String, dataId: String?): GetSectionContentResult

    /**
     * A failed lookup can still be described, because songList is nullable and startIndex falls
     * back to 0.
     */
    data class GetPopularSongsBySingerResult(
        val isSuccess: Boolean,
        val showMessage: String?,
        val songList: List<SongItem>?,
        val startIndex: Int = 0
    )

    suspend fun getPopularSongsBySinger(singerId: String, songId: String?): GetPopularSongsBySingerResult
}
