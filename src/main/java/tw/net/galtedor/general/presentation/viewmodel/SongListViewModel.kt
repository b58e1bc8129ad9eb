/*
 * Turns the repository's song list stream into screen state and tracks which song is playing. The
 * init block collects repository.songList on the IO dispatcher, maps each ListContent through
 * toUiState and copies the content fields into _uiState, leaving isLoading and error untouched.
 * fetchSongList only sets isLoading and error, so list content in the state changes only through
 * that collected stream. updateApiUrl must be called before fetchSongList, since the request uses
 * apiUrl. musicList and getSongPosition read the current Song rows to build a playback queue and
 * find a row's place in it.
 */
package tw.net.galtedor.general.presentation.viewmodel

import android.util.SparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.common.Result
import tw.net.galtedor.general.domain.SongListRepository
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.general.domain.model.ListContent
import tw.net.galtedor.general.presentation.uistate.ItemFooter
import tw.net.galtedor.general.presentation.uistate.Song
import tw.net.galtedor.general.presentation.uistate.SongItem
import tw.net.galtedor.general.presentation.uistate.SongListUiState
import tw.net.galtedor.general.presentation.uistate.Tag
import tw.net.galtedor.media.domain.model.Music

class SongListViewModel(private val repository: SongListRepository) :
    ViewModel() {
    /**
     * Holds the latest fetch so that a new fetchSongList call or onCleared can cancel it.
     */
    private var fetchJob: Job? = null

    private val _uiState = MutableStateFlow(SongListUiState())

    val uiState: StateFlow<SongListUiState>
        get() = _uiState.asStateFlow()

    private var apiUrl: String = ""

    var listId: String? = null
        private set

    private var playLog: ContentPlayLog = ContentPlayLog(null, null)

    /**
     * Keeps its entries between getSources calls, keyed by play log type.
     */
    private val sources = SparseArray<String>()

    private var coachMarkShown = false

    private var autoPlay: Boolean? = null

    /**
     * Checked against songId when rows are built and in updateIsPlaying; setting it alone does not
     * refresh rows already in the state.
     */
    private var playingMediaId: String = ""

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // toUiState reads playingMediaId when each emission is mapped, so isPlaying flags
            // reflect the id at that moment.
            repository.songList.map {
                toUiState(it)
            }.collect { state ->
                _uiState.update { current ->
                    current.copy(
                        authorName = state.authorName,
                        authorPic = state.authorPic,
                        coverPic = state.coverPic,
                        description = state.description,
                        listTags = state.listTags,
                        listId = state.listId,
                        listName = state.listName,
                        listSingerName = state.listSingerName,
                        maskPic = state.maskPic,
                        shareLink = state.shareLink,
                        songDuration = state.songDuration,
                        songList = state.songList,
                        songNum = state.songNum
                    )
                }
            }
        }
    }

    fun setPlayingMediaId(id: String) {
        this.playingMediaId = id
    }

    fun updateApiUrl(url: String?) {
        this.apiUrl = url ?: ""
    }

    fun updateListId(id: String?) {
        this.listId = id
    }

    fun updateContentPlayLog(playLog: ContentPlayLog) {
        this.playLog = playLog
    }

    fun updateIsPlaying() {
        _uiState.update { current ->
            val updatedList = current.songList.toMutableList()
            // Indices from the filtered Song list match positions in updatedList because toUiState
            // puts the single ItemFooter after all songs.
            updatedList.filterIsInstance<Song>().forEachIndexed { index, song ->
                val isPlaying = song.songId == playingMediaId
                if (song.isPlaying != isPlaying) {
                    updatedList[index] = song.copy(isPlaying = isPlaying)
                }
            }
            // If no flag changed, the copied state equals the current one, so the StateFlow emits
            // nothing new.
            current.copy(songList = updatedList)
        }
    }

    fun updateAutoPlay(isAutoPlay: Boolean) {
        this.autoPlay = isAutoPlay
    }

    fun updateCoachMark(isCoachMark: Boolean) {
        coachMarkShown = isCoachMark
    }

    private fun toUiState(listContent: ListContent): SongListUiState {
        val listTags = listContent.listTags?.map {
            Tag(it.listTagId, it.listTagName)
        }
        val songList: List<SongItem> = listContent.songList.map {
            Song(
                albumId = it.albumId,
                albumName = it.albumName,
                albumPicL = it.albumPicL,
                albumPicS = it.albumPicS,
                arrow = it.arrow,
                playtime = String.format("${it.playtime.first}:${it.playtime.second}"),
                sequence = it.sequence,
                singerId = it.singerId,
                singerName = it.singerName,
                singerPic = it.singerPic,
                songId = it.songId,
                songName = it.songName,
                isPlaying = it.songId == playingMediaId,
                listName = listContent.listName
            )
        }
        // The footer row is added only when there is at least one song, so an empty list stays
        // empty.
        val songListWithFooter =
            if (songList.isNotEmpty()) songList + ItemFooter else songList
        // A duration of (1, 20) becomes "1時 20分".
        val songDuration =
            String.format(
                "${listContent.songDuration.first}時 ${listContent.songDuration.second}分"
            )
        // A songNum of 12 becomes "12首歌曲".
        val songNum = String.format("${listContent.songNum}首歌曲")
        return SongListUiState(
            authorName = listContent.authorName,
            authorPic = listContent.authorPic,
            coverPic = listContent.coverPic,
            description = listContent.description,
            listTags = listTags,
            listId = listContent.listId,
            listName = listContent.listName,
            listSingerName = listContent.listSingerName,
            maskPic = listContent.maskPic,
            shareLink = listContent.shareLink,
            songDuration = songDuration,
            songList = songListWithFooter,
            songNum = songNum
        )
    }

    /**
     * error defaults to null, so starting a load or a successful result clears any earlier error.
     */
    private fun setLoadingState(isLoading: Boolean, error: ErrorResult? = null) {
        _uiState.update { current ->
            current.copy(
                isLoading = isLoading,
                error = error
            )
        }
    }

    fun fetchSongList() {
        // Cancels any earlier request so only the newest fetch updates the loading state.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            setLoadingState(isLoading = true)
            // isActive is checked once, before the request. If the job is already cancelled,
            // loading is reset and the coroutine ends by throwing CancellationException.
            if (this.isActive) {
                when (val result = repository.getSongList(apiUrl)) {
                    is Result.Success -> {
                        setLoadingState(false)
                    }

                    is Result.Error -> {
                        setLoadingState(false, result.error)
                    }
                }
            } else {
                setLoadingState(false)
                throw CancellationException()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }

    /**
     * Returns -1 when the song is not in musicList. The index counts only Song rows, not the
     * footer.
     */
    fun getSongPosition(song: Song): Int {
        return musicList.indexOfFirst { it.id == song.songId }
    }

    /**
     * A non-null playLog type adds its refId on each call. SparseArray.append replaces the value
     * for a key that is already present. A null type leaves sources unchanged.
     */
    fun getSources(): SparseArray<String> {
        playLog.type?.let {
            sources.append(it, playLog.refId)
        }
        return sources
    }

    /**
     * Rebuilt from the current state on every access. Nullable song fields become empty strings,
     * and the footer row is left out.
     */
    val musicList: List<Music>
        get() {
            val list = uiState.value.songList
            return list.filterIsInstance<Song>().map {
                Music(
                    id = it.songId,
                    name = it.songName,
                    albumId = it.albumId ?: "",
                    artistId = it.singerId ?: "",
                    artistName = it.singerName ?: "",
                    artistImage = it.singerPic ?: "",
                    image = it.albumPicL ?: "",
                    albumName = it.albumName ?: "",
                )
            }
        }
}
