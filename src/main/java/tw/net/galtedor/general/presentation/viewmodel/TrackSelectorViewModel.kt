/*
 * Wraps a list of MediaMetadataCompat tracks as TrackSelector entries inside a StateFlow of
 * UiState, lets callers flip their selected flags, and turns the selected ones into SongItem
 * objects. Until the coroutine started by setTrackList finishes, the other methods read the
 * previous or empty list.
 */
package tw.net.galtedor.general.presentation.viewmodel

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.TrackSelector
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.v10.`object`.SongItem

class TrackSelectorViewModel : ViewModel() {

    private val mutableUiState = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = mutableUiState.asStateFlow()

    fun isAllSelected(): Boolean {
        // An empty list gives true, because all on an empty sequence is true.
        return getSelectorSequence().all { it.selected }
    }

    override fun onCleared() {
        super.onCleared()
        L.p()
    }

    /**
     * Changes the selectors in place without reassigning the StateFlow value, so collectors see no
     * new emission.
     */
    fun selectAll(selected: Boolean) {
        getSelectorSequence().forEach {
            it.selected = selected
        }
    }

    fun setTrackList(list: List<MediaMetadataCompat>) {
        // Emits a loading state with an empty list first, then replaces it once the selectors are
        // built on the IO dispatcher.
        viewModelScope.launch {
            mutableUiState.update {
                it.copy(
                    isLoading = true,
                    list = emptyList()
                )
            }
            mutableUiState.update {
                it.copy(
                    isLoading = false,
                    list = loadSelectors(list)
                )
            }
        }
    }

    private fun getSelectorSequence() = mutableUiState.value.list.asSequence()

    private suspend fun loadSelectors(list: List<MediaMetadataCompat>): List<TrackSelector> {
        return withContext(Dispatchers.IO){
            list.map { item -> TrackSelector(item) }
        }
    }

    fun getSelectedSongItemList(): MutableList<SongItem> {
        return getSelectorSequence().filter { trackSelector ->
            trackSelector.selected
        }.mapNotNull {
            // Selectors with null metadata, or whose conversion returns null, are dropped.
            it.metadata?.toSongItem()
        }.toMutableList()
    }
}
