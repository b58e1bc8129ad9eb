/*
 * Builds and holds the four sections of the My Podcast page for the current user: recent play,
 * follow, download count and collect count. loadMyPodcast fetches all four from
 * MyPodcastRepository and publishes them as one list in uiState, always in that order at indexes 0
 * to 3. Every later method relies on that order when it casts an entry by position. The reload and
 * sync methods then edit those section objects in place, so uiState does not emit again; they
 * signal the view through refreshIndex for a whole section or updateEpisodeIndex for one
 * recent-play row. Follow and collect data are also written into the shared PodcastDataHelper
 * lists, which the reload and sync methods read back.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.common.Result
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.MyFollow
import tw.net.galtedor.podcast.domain.model.MyPodcastContent
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager

/**
 * Expects loadMyPodcast, directly or through checkMyPodcastContent, to have run before any reload
 * or sync method; until the list exists those methods only log and return.
 */
class MyPodcastViewModel(
    application: Application,
    private val repository: MyPodcastRepository
) : AndroidViewModel(application) {

    companion object {

        private val TAG = MyPodcastViewModel::class.java.simpleName

    }

    /**
     * Holds the application context rather than an Activity and uses it only to turn repository
     * errors into messages; the annotation silences the lint warning about a Context field.
     */
    @SuppressLint("StaticFieldLeak")
    private val context: Context = application.applicationContext

    /**
     * The list stays null until the first load finishes, and checkMyPodcastContent and each reload
     * or sync method treat null as not yet loaded.
     */
    private val uiStateFlow = MutableStateFlow(MyPodcastUiState())

    val uiState: StateFlow<MyPodcastUiState> = uiStateFlow.asStateFlow()

    // recycler view adapter item change
    private val _updateEpisodeIndex = SingleLiveEvent<Int>()

    /**
     * Carries the position in the recent-play list of an episode whose info changed, so the
     * adapter can redraw just that row.
     */
    val updateEpisodeIndex: LiveData<Int>
        get() = _updateEpisodeIndex

    // 在所有集數更新之後，再使 RecyclerView 重新繪製畫面
    private val _refreshIndex = SingleLiveEvent<Int>()

    /**
     * Carries the index of the section whose content was changed in place: 0 recent play, 1
     * follow, 2 download, 3 collect.
     */
    val refreshIndex: LiveData<Int>
        get() = _refreshIndex

    // 設定、待存入尚未離開頁面的滑動狀態值
    var scrollStates = SparseArray<Parcelable?>()

    // 追蹤內容的顯示類別
    var followShowType = 0

    init {
        L.d(TAG, "MyPodcastViewModel hash code = ${hashCode()}")
    }

    // region # public method

    // 內容尚未載入時才載入
    fun checkMyPodcastContent() {
        L.p()

        // A list that is already present, even the empty guest one, is not requested again.
        if (uiState.value.list == null) {
            loadMyPodcast()
        }
    }

    // 載入我的 Podcast 頁面內容
    fun loadMyPodcast() {
        L.p()

        val user = UserManager.getUser()

        val userId = user.userID

        // Without a user id nothing is fetched, and the current state, including isLoading, is
        // left as it is.
        if (userId.isNullOrEmpty()) {
            L.w("user id is null or empty")
            return
        }

        val loginType = user.loginType

        // A newer call cancels the running load, so an older response cannot publish over a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val contentList = arrayListOf<MyPodcastContent>()

            // The loading flag is raised only on the first load, so a refresh keeps showing the
            // old list until the new one replaces it.
            if (uiState.value.list == null) {
                uiStateFlow.update { it.copy(isLoading = true) }
            }

            // 訪客登入時只顯示空白內容
            if (loginType == 3) {
                // Login type 3 gets empty sections, and the shared follow and collect lists are
                // cleared so they match what is shown.
                val recentPlayContent = MyPodcastContent.RecentPlayContent(arrayListOf())
                val followContent = MyPodcastContent.FollowContent(true, arrayListOf(), arrayListOf(), null)
                val downloadContent = MyPodcastContent.DownloadContent(0)
                val collectContent = MyPodcastContent.CollectContent(0)

                PodcastDataHelper.followChannelList.clear()
                PodcastDataHelper.followPodcasterList.clear()
                PodcastDataHelper.collectEpisodeList.clear()

                contentList.add(0, recentPlayContent)
                contentList.add(1, followContent)
                contentList.add(2, downloadContent)
                contentList.add(3, collectContent)

                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        list = contentList
                    )
                }
            } else {
                // The four requests run concurrently in viewModelScope, and all are awaited before
                // anything is published, so the page changes in a single update; recent play is
                // requested with the limit 8.
                val recentPlayDeferred = async { repository.getRecentPlay(userId, 8) }
                val followDeferred = async { repository.getFollow(userId) }
                val downloadCountDeferred = async { repository.getDownloadCount(userId) }
                val collectDeferred = async { repository.getCollect(userId) }

                val recentPlayList = recentPlayDeferred.await()
                val followResult = followDeferred.await()
                val downloadCount = downloadCountDeferred.await()
                val collectResult = collectDeferred.await()

                val followContent = when (followResult) {
                    is Result.Success -> {
                        buildFollowContent(followResult.data)
                    }
                    is Result.Error -> {
                        // A failed follow request still yields a FollowContent, flagged false and
                        // carrying the mapped message for the view, while the shared follow lists
                        // keep their earlier contents.
                        val errorMsg = context.mapErrorMsg(followResult.error)
                        MyPodcastContent.FollowContent(false, arrayListOf(), arrayListOf(), errorMsg)
                    }
                }

                val downloadContent = MyPodcastContent.DownloadContent(count = downloadCount)

                val collectContent = when (collectResult) {
                    is Result.Success -> {
                        val list = collectResult.data
                        // Replaces the shared collect list wholesale, and the shown count is the
                        // size of the returned list.
                        PodcastDataHelper.collectEpisodeList.clear()
                        PodcastDataHelper.collectEpisodeList.addAll(list)
                        MyPodcastContent.CollectContent(list.size)
                    }
                    is Result.Error -> {
                        // On error the count is null rather than 0, and the shared collect list is
                        // left untouched.
                        MyPodcastContent.CollectContent(null)
                    }
                }

                // 將近期播放的集數資料與 收藏列表 同步
                if (recentPlayList.isNotEmpty()) {
                    for (episode in recentPlayList) {
                        // Runs after the shared collect list has been refilled above, so whatever
                        // syncCollectEpisode reads from PodcastDataHelper is already current.
                        PodcastDataHelper.syncCollectEpisode(episode)
                    }
                }

                val recentPlayContent = MyPodcastContent.RecentPlayContent(recentPlayList.toMutableList())

                contentList.add(0, recentPlayContent)
                contentList.add(1, followContent)
                contentList.add(2, downloadContent)
                contentList.add(3, collectContent)

                uiStateFlow.update {
                    it.copy(
                        isLoading = false,
                        list = contentList
                    )
                }
            }
        }
    }

    // 以 PodcastDataHelper 的追蹤頻道重新填入追蹤內容（最多 5 筆）
    fun reloadMyPodcastFollowChannel() {
        L.p()

        viewModelScope.launch {
            val list = uiState.value.list

            if (list != null) {
                // This is the FollowContent already inside uiState; because the state object does
                // not change, refreshIndex 1 is what tells the view to redraw the follow section.
                val followContent = list[1] as MyPodcastContent.FollowContent

                // Caps the shown channels at five: with 8 followed channels, positions 0 to 4 are
                // copied; with 3, all 3 are.
                val channelList = if (PodcastDataHelper.followChannelList.size > 5) {
                    PodcastDataHelper.followChannelList.subList(0, 5)
                } else {
                    PodcastDataHelper.followChannelList
                }

                followContent.channelList.clear()
                followContent.channelList.addAll(channelList)

                _refreshIndex.value = 1
            } else {
                L.d(TAG, "content list is null")
            }
        }
    }

    // 以 PodcastDataHelper 的追蹤 Podcaster 重新填入追蹤內容（最多 5 筆）
    fun reloadMyPodcastFollowPodcaster() {
        L.p()

        viewModelScope.launch {
            val list = uiState.value.list

            if (list != null) {
                val followContent = list[1] as MyPodcastContent.FollowContent

                // The same five-item cap as for channels, applied to followed podcasters.
                val podcasterList = if (PodcastDataHelper.followPodcasterList.size > 5) {
                    PodcastDataHelper.followPodcasterList.subList(0, 5)
                } else {
                    PodcastDataHelper.followPodcasterList
                }

                followContent.podcasterList.clear()
                followContent.podcasterList.addAll(podcasterList)

                _refreshIndex.value = 1
            } else {
                L.d(TAG, "content list is null")
            }
        }
    }

    // 重新取得近期播放列表
    fun reloadRecentPlay() {
        L.p()

        viewModelScope.launch {
            if (uiState.value.list == null) {
                L.d(TAG, "content list is null")
                return@launch
            }

            val contentList = arrayListOf<MyPodcastContent>()
            contentList.addAll(uiState.value.list!!)

            val userId = UserManager.getUser().userID

            if (userId.isNullOrEmpty()) {
                L.w("user id is null or empty")
                return@launch
            }

            // This RecentPlayContent is the object held in uiState, so clearing and refilling its
            // list changes the shown data without a new state.
            val recentPlayContent = contentList[0] as MyPodcastContent.RecentPlayContent

            // Uses the same limit of 8 as loadMyPodcast, and the result replaces the previous list
            // wholesale.
            val recentPlayList = repository.getRecentPlay(userId, 8)

            recentPlayContent.list.clear()
            recentPlayContent.list.addAll(recentPlayList)

            _refreshIndex.value = 0
        }
    }

    // 同步近期播放集數的收藏狀態與收藏數量
    fun syncMyPodcastCollectInfo() {
        L.p()

        // This runs on the main dispatcher, the same thread that reloads recent play, and both
        // LiveData events are sent with postValue.
        viewModelScope.launch {
            val list = uiState.value.list

            if (list != null) {
                val recentPlayContent = list[0] as MyPodcastContent.RecentPlayContent

                if (recentPlayContent.list.isNotEmpty()) {
                    recentPlayContent.list.forEachIndexed { index, episode ->
                        val collected = episode.isCollected

                        PodcastDataHelper.syncCollectEpisode(episode)

                        if (collected != episode.isCollected) {
                            _updateEpisodeIndex.postValue(index)
                        }
                    }
                } else {
                    L.d(TAG, "recent play list is empty")
                }

                val collectContent = list[3] as MyPodcastContent.CollectContent
                // The collect count is taken from the shared collect list, not fetched again.
                collectContent.count = PodcastDataHelper.collectEpisodeList.size

                _refreshIndex.postValue(3)
            } else {
                L.d(TAG, "content list is null")
            }
        }
    }

    // 同步近期播放集數的下載狀態與下載數量
    fun syncMyPodcastDownloadInfo() {
        L.p()

        viewModelScope.launch {
            val contentList = uiState.value.list

            if (contentList == null) {
                L.d(TAG, "content list is null")
                return@launch
            }

            val userId = UserManager.getUser().userID

            if (userId.isNullOrEmpty()) {
                L.w("user id is null or empty")
                return@launch
            }

            val recentPlayContent = contentList[0] as MyPodcastContent.RecentPlayContent

            if (recentPlayContent.list.isNotEmpty()) {
                // Loops over a copy, so the loop is unaffected if the shared list is cleared or
                // refilled while it runs.
                recentPlayContent.list.toList().forEachIndexed { index, episode ->
                    val downloadStatus = episode.downloadInfo.downloadStatus

                    repository.syncDownloadInfo(episode, userId)

                    if (downloadStatus != episode.downloadInfo.downloadStatus) {
                        _updateEpisodeIndex.postValue(index)
                    }
                }
            } else {
                L.d(TAG, "recent play list is empty")
            }

            val downloadContent = contentList[2] as MyPodcastContent.DownloadContent
            // Unlike the collect count, the download count is fetched again from the repository.
            downloadContent.count = repository.getDownloadCount(userId)

            _refreshIndex.postValue(2)
        }
    }

    // 通知近期播放中相同集數的項目更新
    fun syncMyPodcastEpisodeInfo(episode: Episode) {
        L.p()

        viewModelScope.launch {
            // The as? cast turns a missing list or an unexpected first entry into null, which
            // falls through to the log branch.
            val recentPlayContent = uiState.value.list?.get(0) as? MyPodcastContent.RecentPlayContent

            if (recentPlayContent != null) {
                if (recentPlayContent.list.isNotEmpty()) {
                    // Every row with a matching id is posted, so an episode listed twice is
                    // redrawn at both positions.
                    recentPlayContent.list.forEachIndexed { index, item ->
                        if (item.id == episode.id) {
                            _updateEpisodeIndex.postValue(index)
                        }
                    }
                }
            } else {
                L.d(TAG, "recent play content is null")
            }
        }
    }

    // endregion

    // region # life cycle

    override fun onCleared() {
        super.onCleared()

        L.d(TAG, "onCleared")

        // Stops an unfinished load when the view model is cleared.
        loadJob?.cancel()
    }

    // endregion

    // region # private method

    private suspend fun buildFollowContent(myFollow: MyFollow) = withContext(Dispatchers.Default) {
        // Runs on Dispatchers.Default. The full followed lists go into PodcastDataHelper, which
        // the reload methods later cut back to five, while the returned FollowContent gets only
        // the first five of each.
        L.p()

        val follow = myFollow

        PodcastDataHelper.followChannelList.clear()
        PodcastDataHelper.followChannelList.addAll(follow.channelList)

        PodcastDataHelper.followPodcasterList.clear()
        PodcastDataHelper.followPodcasterList.addAll(follow.podcasterList)

        val channelList: List<Channel> = if (follow.channelList.size > 5) {
            follow.channelList.subList(0, 5)
        } else {
            follow.channelList
        }

        val podcasterList: List<Podcaster> = if (follow.podcasterList.size > 5) {
            follow.podcasterList.subList(0, 5)
        } else {
            follow.podcasterList
        }

        // toMutableList makes new lists, so the later in-place edits by the reload methods change
        // neither the MyFollow lists nor the shared ones.
        MyPodcastContent.FollowContent(true, channelList.toMutableList(), podcasterList.toMutableList(), null)
    }

    // endregion

    // region # private property: Coroutine job

    private var loadJob: Job? = null

    // endregion

}
