/*
 * Holds an editable copy of a media queue as rows for a list screen, along with loading and
 * selection state. setMediaQueue builds the rows off the main thread and publishes them through
 * editorList, with isLoading true while it runs. Every count and selection getter reads the
 * current rows and ignores the trailing non-song row. They return zero or empty until a list has
 * been published.
 */
package tw.net.galtedor.player.presentation.music.viewmodel

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.extensions.toSongItem
import tw.net.galtedor.player.domain.model.QueueEditor
import tw.net.galtedor.v10.`object`.SongItem

class QueueEditorViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val _editorList = MutableLiveData<List<QueueEditor>>()

    val isLoading: LiveData<Boolean>
        get() = loading

    val editorList: LiveData<List<QueueEditor>>
        get() = _editorList

    val selectedCount: Int
        get() = getSongEntries()?.count { it.selected } ?: 0

    override fun onCleared() {
        super.onCleared()
        L.p()
    }

    /**
     * Sets the flag on each song row in place, but editorList is not re-posted, so observers only
     * see the change when they read the rows again.
     */
    fun selectAll(selected: Boolean) = getSongEntries()?.forEach {
        it.selected = selected
    }

    fun setMediaQueue(queue: List<MediaMetadataCompat>, index: Int?) {
        viewModelScope.launch {
            loading.value = true
            _editorList.value = buildEditorQueue(queue, index)
            loading.value = false
        }
    }

    private suspend fun buildEditorQueue(
        queue: List<MediaMetadataCompat>,
        selectedIndex: Int?,
    ): List<QueueEditor> {
        // For a queue of three songs with index 1, this yields four rows: songs 0 to 2 with only
        // row 1 selected, then the type 1 row. A null index selects none.
        return withContext(Dispatchers.IO) {
            // Song rows (type 0) followed by one trailing row of type 1
            queue.mapIndexed { i: Int, metadata: MediaMetadataCompat ->
                QueueEditor(
                    type = 0,
                    metadata = metadata,
                    selected = selectedIndex != null && selectedIndex == i
                )
            }.plus(
                QueueEditor(
                    type = 1
                )
            )
        }
    }

    private fun getSongEntries(): Sequence<QueueEditor>? = _editorList.value
        ?.asSequence()
        ?.filter {
            it.type == 0
        }

    val queueSize: Int
        get() = getSongEntries()?.count() ?: 0

    /**
     * A selected song whose metadata has no media id adds an empty string, while a row without
     * metadata is skipped.
     */
    val selectedMediaId: List<String>
        get() = getSongEntries()?.filter { it.selected }?.mapNotNull { entry ->
            entry.metadata?.let { metadata ->
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            }
        }?.toList() ?: emptyList()

    val selectedSongItemList: List<SongItem>
        get() = getSongEntries()?.filter{ it.selected }
            ?.mapNotNull {
                it.metadata?.toSongItem()
            }?.toMutableList() ?: emptyList()
}
