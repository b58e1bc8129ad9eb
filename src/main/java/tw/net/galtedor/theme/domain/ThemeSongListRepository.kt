/*
 * Loads a theme song list by id in a suspend call, and exposes the current content as a StateFlow.
 */
package tw.net.galtedor.theme.domain

import kotlinx.coroutines.flow.StateFlow
import tw.net.galtedor.common.Result
import tw.net.galtedor.theme.domain.model.ThemeSongContent

interface ThemeSongListRepository {

    val themeSongContent: StateFlow<ThemeSongContent?>

    suspend fun getThemeSongList(songListId: String): Result<Any>
}
