/*
 * Loads one podcast channel through the repository and turns it into a flat list of rows (header,
 * description, optional hashtags, sort bar, then one row per episode), which it publishes as
 * ChannelUiState through a StateFlow. loadContent fetches the channel once and keeps the
 * non-episode rows and the episode list in fields. changeSortType reuses those fields to rebuild
 * the list without another fetch. The sync methods take the list the screen currently shows,
 * update episode or channel objects in place, and report each row position that needs redrawing
 * through refreshIndex. screenName carries the page title built after a successful load.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.ChannelRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.ChannelContent
import tw.net.galtedor.podcast.domain.model.ChannelContent.DescriptionContent
import tw.net.galtedor.podcast.domain.model.ChannelContent.EpisodeContent
import tw.net.galtedor.podcast.domain.model.ChannelContent.HashtagContent
import tw.net.galtedor.podcast.domain.model.ChannelContent.HeaderContent
import tw.net.galtedor.podcast.domain.model.ChannelContent.SortContent
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.SortType
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager

class ChannelViewModel(private val repository: ChannelRepository) : ViewModel() {
    /**
     * Holds the current load so that a new loadContent call or onCleared can cancel it.
     */
    private var loadJob: Job? = null
    private var hasLoaded = false
    var isExpand = false // 更多描述的伸縮控制
    /**
     * These rows are cached from the last successful load so changeSortType can rebuild the list
     * from them; before any load succeeds they are null, and a rebuilt list then holds only the
     * sort bar and the episodes.
     */
    private var headerContent: HeaderContent? = null
    private var descriptionContent: DescriptionContent? = null
    private var hashtagContent: HashtagContent? = null
    private var sortContent: SortContent? = null

    private val mutableUiState: MutableStateFlow<ChannelUiState> =
        MutableStateFlow(ChannelUiState())
    private val uiStateFlow: StateFlow<ChannelUiState> = mutableUiState.asStateFlow()
    private val screenNameEvent: SingleLiveEvent<String> = SingleLiveEvent() // update screen name
    private val refreshIndexEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val refreshIndex: LiveData<Int> get() = refreshIndexEvent
    val screenName: LiveData<String> get() = screenNameEvent
    val uiState: StateFlow<ChannelUiState> get() = uiStateFlow
    /**
     * Starts as LATEST_ON_TOP, so the first load shows the newest episodes first.
     */
    private var sortType: SortType = SortType.LATEST_ON_TOP
    /**
     * One list is shared by every EpisodeContent row built from it, so reversing or filling it
     * changes what all of those rows reference.
     */
    private var episodes: ArrayList<Episode> = ArrayList()

    fun changeSortType(sortType: SortType) {
        L.d(TAG, "sort type = $sortType")
        this.sortType = sortType
        // 排序全部期數
        viewModelScope.launch(Dispatchers.Default) {
            val contents = ArrayList<ChannelContent>()
            headerContent?.let {
                contents.add(it)
            }
            descriptionContent?.let {
                contents.add(it)
            }
            hashtagContent?.let {
                contents.add(it)
            }
            val content = SortContent(sortType)
            sortContent = content
            contents.add(content)
            // The list is reversed in place rather than sorted again: starting newest-first, one
            // call gives oldest-first, and a second call of either type gives newest-first again.
            episodes.reverse()
            for (episode in episodes) {
                contents.add(EpisodeContent(episodes, episode))
            }
            // 更新
            mutableUiState.update {
                it.copy(list = contents)
            }
        }
    }

    fun loadContent(channelId: String) {
        L.p()
        // This is reached even when hasLoaded is already true; by then the job has run to its last
        // statement, so the cancel changes nothing.
        loadJob?.cancel()
        if (!hasLoaded) {
            // Launched on viewModelScope's main dispatcher, which is why screenNameEvent can be
            // set through value instead of postValue.
            loadJob = viewModelScope.launch {
                // 無法 refresh，所以不需要把 errMsg 清為 null
                mutableUiState.update {
                    it.copy(isLoading = true)
                }
                val result = repository.getChannel(channelId, UserManager.getUser().userID)
                if (!result.isSuccess) {
                    // fail
                    mutableUiState.update {
                        it.copy(errorMessage = result.msg)
                    }
                } else {
                    // success
                    val contents: ArrayList<ChannelContent> = ArrayList()
                    // A successful result with no channel replaces the list with an empty one.
                    result.channel?.let {
                        val content = HeaderContent(it)
                        headerContent = content
                        contents.add(content)
                        val description = DescriptionContent(it.description)
                        descriptionContent = description
                        contents.add(description)
                        // The hashtag row is added only for a non-empty list, so the sort row ends
                        // up at index 2 or 3.
                        if (it.hashtagList.isNotEmpty()) {
                            val hashtag = HashtagContent(it.hashtagList)
                            hashtagContent = hashtag
                            contents.add(hashtag)
                        }
                        val sort = SortContent(sortType)
                        sortContent = sort
                        contents.add(sort)
                        // Episodes are sorted by the current sortType and appended to the shared
                        // list before any episode row is built.
                        episodes.addAll(sortEpisodes(it.epList, sortType))
                        for (episode in episodes) {
                            contents.add(EpisodeContent(episodes, episode))
                        }
                        // 更新頁面名稱
                        val screenName = "Podcast節目頁_${it.name}"
                        screenNameEvent.value = screenName
                    }
                    // 更新
                    mutableUiState.update {
                        it.copy(list = contents)
                    }
                }
                // Runs after either branch, so the loading state also ends on failure.
                mutableUiState.update {
                    it.copy(isLoading = false)
                }
                // Set when the job ends, not when it succeeds, so a call after that, even after a
                // failure, only logs and never loads again. A call while the job is still running
                // cancels it and starts a new one.
                hasLoaded = true
            }
        } else {
            L.d(TAG, "has data already")
        }
    }

    override fun onCleared() {
        super.onCleared()
        L.d(TAG, "onCleared")
        loadJob?.cancel()
    }

    fun syncCollectInfo(list: List<ChannelContent>) {
        L.p()
        viewModelScope.launch(Dispatchers.Default) {
            // An empty list posts nothing.
            if (list.isNotEmpty()) {
                list.forEachIndexed { index, channelContent ->
                    // type 4 is an episode item
                    if (4 == channelContent.type) {
                        // The cast relies on every type-4 row being an EpisodeContent.
                        val content = channelContent as EpisodeContent
                        val collected = content.episode.isCollected
                        PodcastDataHelper.syncCollectEpisode(content.episode)
                        // Only rows whose collected flag changed during the sync are redrawn;
                        // postValue is used because this runs on Dispatchers.Default.
                        if (collected != content.episode.isCollected) {
                            refreshIndexEvent.postValue(index)
                        }
                    }
                }
            }
        }
    }

    fun syncDownloadInfo(list: List<ChannelContent>) {
        L.p()
        viewModelScope.launch(Dispatchers.Default) {
            if (list.isEmpty()) {
                return@launch
            }
            // The user id is read once and used for the whole pass.
            val userId = UserManager.getUser().userID
            for ((index, channelContent) in list.withIndex()) {
                if (4 == channelContent.type) {
                    val content = channelContent as EpisodeContent
                    val oldStatus = content.episode.downloadInfo.downloadStatus
                    repository.syncDownloadInfo(content.episode, userId)
                    // Uses the same before-and-after check as syncCollectInfo, here on the
                    // download status that the repository sets on the episode.
                    if (oldStatus != content.episode.downloadInfo.downloadStatus) {
                        refreshIndexEvent.postValue(index)
                    }
                }
            }
        }
    }

    fun syncEpisodeInfo(list: List<ChannelContent>, episode: Episode) {
        L.p()
        viewModelScope.launch(Dispatchers.Default) {
            for ((index, channelContent) in list.withIndex()) {
                if (4 == channelContent.type) {
                    val episodeContent = channelContent as EpisodeContent
                    // Only the first row with a matching id is refreshed, and then the coroutine
                    // ends; if no row matches, nothing is posted.
                    if (episodeContent.episode.id == episode.id) {
                        refreshIndexEvent.postValue(index)
                        return@launch
                    }
                }
            }
        }
    }

    fun syncFollowStatus() {
        L.p()
        viewModelScope.launch(Dispatchers.Default) {
            // Does nothing until a load has cached the header; otherwise index 0 is posted,
            // because the header is always the first row built.
            headerContent?.let {
                PodcastDataHelper.syncFollowChannel(it.channel)
                refreshIndexEvent.postValue(0)
            }
        }
    }

    fun syncPlayInfo(list: List<ChannelContent>) {
        L.p()
        if (list.isNotEmpty()) {
            val userId = UserManager.getUser().userID
            // Unlike the other sync methods, this one stays on the main dispatcher, so it sets
            // refreshIndexEvent through value directly.
            viewModelScope.launch {
                for ((index, channelContent) in list.withIndex()) {
                    if (4 == channelContent.type) {
                        val episode = (channelContent as EpisodeContent).episode
                        val episodeId = episode.id
                        val playInfo = repository.getPlayInfo(userId, episodeId)
                        playInfo?.let {
                            // update play info
                            episode.playInfo.playDate = it.playDate
                            episode.playInfo.playTime = it.playTime
                            episode.playInfo.finished = it.finished
                        }
                        // Posted for every episode row, whether or not play info was found.
                        refreshIndexEvent.value = index
                    }
                }
            }
        } else {
            L.d(TAG, "list is empty")
        }
    }

    suspend fun sortEpisodes(episodeList: List<Episode>, sortType: SortType):
            List<Episode> {
        return withContext(Dispatchers.Default) {
            L.d(TAG, "sort type = $sortType")
            // Sorts ascending by publishDate and uses id to order episodes with the same date. For
            // example, (date 5, id 2), (3, 9), (5, 1) becomes (3, 9), (5, 1), (5, 2), and
            // LATEST_ON_TOP reverses that to (5, 2), (5, 1), (3, 9).
            val sortedList = episodeList.sortedWith(compareBy({ it.publishDate }, { it.id }))
            if (SortType.LATEST_ON_TOP == sortType) {
                sortedList.reversed()
            } else {
                sortedList
            }
        }
    }

    companion object {
        private val TAG = ChannelViewModel::class.java.simpleName
    }
}
