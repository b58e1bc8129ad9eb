/*
 * Contract for loading one album as observable data, together with observable message text and
 * loading state.
 */
package tw.net.galtedor.album.domain

import androidx.lifecycle.LiveData
import tw.net.galtedor.v10.`object`.AlbumItem

interface AlbumRepository {

    fun getAlbum(albumId: String): LiveData<AlbumItem>

    val message: LiveData<String>
    val isLoading: LiveData<Boolean>
}
