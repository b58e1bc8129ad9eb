/*
 * Declares a suspending song-list fetch by API URL, alongside a StateFlow holding the current
 * ListContent.
 */
package tw.net.galtedor.general.domain

import kotlinx.coroutines.flow.StateFlow
import tw.net.galtedor.common.Result
import tw.net.galtedor.general.domain.model.ListContent

interface SongListRepository {

    suspend fun getSongList(apiUrl: String): Result<Any>

    val songList: StateFlow<ListContent>
}
