/*
 * Suspending lookup of one album's info by integer id, wrapped in Result, plus cache clearing.
 */
package tw.net.galtedor.newrelease.domain

import tw.net.galtedor.common.Result
import tw.net.galtedor.newrelease.domain.model.Album

interface AlbumInfoRepository {
    fun clearTypeCache()

    suspend fun getAlbumInfo(albumId: Int): Result<Album.AlbumInfo>
}
