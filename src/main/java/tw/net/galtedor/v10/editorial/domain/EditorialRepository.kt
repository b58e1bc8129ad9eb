/*
 * Contract for loading article types by tag and type id, updating download status for songs, and
 * clearing a cache.
 */
package tw.net.galtedor.v10.editorial.domain

import tw.net.galtedor.v10.aac.Resource
import tw.net.galtedor.v10.editorial.domain.model.ArticleType
import tw.net.galtedor.v10.`object`.SongItem

interface EditorialRepository {

    suspend fun getArticleType(tagId: Int, typeId: Int): Resource<List<ArticleType>>

    fun updateSongDownloadStatus(list: List<SongItem>)

    fun clearTypeCache()

}
