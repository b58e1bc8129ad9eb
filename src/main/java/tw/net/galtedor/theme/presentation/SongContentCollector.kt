/*
 * Copies each emitted `ThemeSongContent` into the view model's two state flows, splitting the song
 * fields from the list name.
 */
package tw.net.galtedor.theme.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import tw.net.galtedor.theme.domain.model.ThemeSongContent

class SongContentCollector(private val viewModel: ThemeSongContentViewModel) : FlowCollector<ThemeSongContent> {

        override suspend fun emit(value: ThemeSongContent) {
            viewModel.songListUiState.update { it.copy(coverPic = value.coverPic, songListContents = value.songListContents, songItems = value.songItems) }
            viewModel.mutableUiState.update { it.copy(listName = value.listName) }
        }
}
