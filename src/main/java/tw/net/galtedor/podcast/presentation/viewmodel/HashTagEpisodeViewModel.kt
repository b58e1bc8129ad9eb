/*
 * Holds the UI state for one hashtag's episode list and drives paged loading through the
 * repository. fetchHashTagEpisode requests the current page and advances page on success.
 * observeEpisodes collects the repository's hashTagEpisode flow, and that is what writes count and
 * episodes into epUiState. addErrorEpisode can append a placeholder error episode, and the next
 * successful fetch strips it again. While present, it also marks the list as at its last page. The
 * playback fields track which item is chosen and playing, and the sync methods pass per-episode
 * updates to the repository on the IO dispatcher.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.podcast.domain.HashTagEpisodeRepository
import tw.net.galtedor.podcast.domain.model.Episode
import kotlin.math.ceil

class HashTagEpisodeViewModel(private val repository: HashTagEpisodeRepository) : ViewModel() {
    /**
     * Keeps the running fetch so that a new fetch, or onCleared, can cancel it first.
     */
    private var fetchJob: Job? = null
    /**
     * The next page to request; it starts at 1 and is raised only after a successful fetch.
     */
    var page = 1
        private set
    private val uiStateFlow = MutableStateFlow(HashtagEpUiState())

    private var lastPage = false
    val epUiState: StateFlow<HashtagEpUiState>
        get() = uiStateFlow.asStateFlow()
    private var playing = false
    var chosenPosition = Int.MIN_VALUE
    var playingPosition = Int.MIN_VALUE
    var currentMediaId = ""
    private var hashTagId = ""
    var tagName = ""

    fun isLastPage(): Boolean = lastPage

    fun isPlaying(): Boolean = playing

    fun setIsPlaying(isPlaying: Boolean) {
        playing = isPlaying
    }

    fun setHashTagId(hashTagId: String) {
        this.hashTagId = hashTagId
    }

    /**
     * An episode counts as playing only when its id matches currentMediaId and the playing flag is
     * set.
     */
    fun checkCurrentEpIsPlaying(episode: Episode): Boolean = episode.id == currentMediaId && playing

    fun syncInfo() {
        viewModelScope.launch(Dispatchers.IO) { repository.syncInfo() }
    }

    fun syncDownloadInfo(episode: Episode) {
        viewModelScope.launch(Dispatchers.IO) { repository.run { episode.syncDownloadInfo() } }
    }

    fun syncPlayInfo(episode: Episode) {
        viewModelScope.launch(Dispatchers.IO) { repository.run { episode.syncPlayInfo() } }
    }

    fun syncCollectInfo(episode: Episode) {
        viewModelScope.launch(Dispatchers.IO) { repository.run { episode.syncCollectInfo() } }
    }

    fun syncDuration(episode: Episode) {
        viewModelScope.launch(Dispatchers.IO) { repository.run { episode.syncDuration() } }
    }

    /**
     * For example, a count of 450 gives ceil(2.25) = 3 pages, so after three successful fetches
     * page is 4 and lastPage becomes true.
     */
    fun checkIsLastPage() {
        // 200 episodes per page
        val pages = ceil(epUiState.value.count.toDouble() / 200.0)
        val errorEp = Episode("-2147483648", "", "", "", "", 0, 0, "", "")
        lastPage = epUiState.value.episodes.contains(errorEp) || page > pages
    }

    private fun removeErrorEpisodes() {
        uiStateFlow.update { state ->
            val episodes = mutableListOf<Episode>()
            episodes.addAll(state.episodes)
            // The placeholder id parses to a negative Int, so removeIf drops it; the state is
            // copied only when something was removed.
            if (episodes.removeIf { it.id.toInt() < 0 }) {
                state.copy(episodes = episodes)
            } else {
                state
            }
        }
    }

    fun fetchHashTagEpisode() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(Dispatchers.IO) {
            uiStateFlow.update { it.copy(isLoading = true) }
            // Loading is set before this check, so a cancelled fetch has to clear the flag itself.
            if (!isActive) {
                uiStateFlow.update { it.copy(isLoading = false) }
                throw CancellationException()
            }
            // Success does not set episodes here; the new list comes through observeEpisodes,
            // which also clears isLoading.
            when (val result = repository.fetchHashTagEpisode(hashTagId, page.toString())) {
                is Result.Success -> {
                    page++
                    //rm error episodes after fetch set episodes success
                    removeErrorEpisodes()
                }
                is Result.Error -> uiStateFlow.update {
                    it.copy(isLoading = false, error = result.error)
                }
            }
        }
    }

    fun addErrorEpisode() {
        val errorEp = Episode("-2147483648", "", "", "", "", 0, 0, "", "")
        val list = mutableListOf<Episode>()
        list.addAll(epUiState.value.episodes)
        // This relies on Episode equality and keeps at most one placeholder, at the end of the
        // list, while clearing any error.
        if (!list.contains(errorEp)) list.add(errorEp)
        uiStateFlow.update { it.copy(error = null, episodes = list) }
    }

    fun observeEpisodes() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission replaces count and episodes as a whole; without this collector,
            // fetched data never reaches epUiState.
            repository.hashTagEpisode.collect { hashTagEpisode ->
                uiStateFlow.update {
                    it.copy(isLoading = false, count = hashTagEpisode.count, episodes = hashTagEpisode.episode)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }
}
