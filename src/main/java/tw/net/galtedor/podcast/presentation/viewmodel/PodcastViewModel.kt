/*
 * Turns user actions on podcast episodes, channels and podcasters into LiveData events for the UI:
 * playback, detail navigation, downloads, collect toggles and follow toggles. Each action first
 * checks the login type from UserManager. Network-bound actions then check connectivity before
 * calling PodcastRepository or PodcastDownloadService inside viewModelScope. Results reach the UI
 * through private mutable fields exposed as read-only LiveData. Successful changes also update the
 * shared lists in PodcastDataHelper and post an Event on companion-level LiveData, so other
 * screens can resynchronise. Between watchDownloadStatus and stopWatchDownloadStatus, this
 * instance is the download service's listener and forwards its callbacks to observers.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import tw.net.galtedor.common.Result
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadService
import tw.net.galtedor.podcast.domain.PodcastRepository
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.presentation.ui.listener.PodcastDownloadListener
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.Event
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import com.garlavio.ezpeerplus.v4.R

/**
 * Implements PodcastDownloadListener so the download service can push messages and episode state
 * changes into this view model's LiveData.
 */
class PodcastViewModel (application: Application, private val repository: PodcastRepository, private val myPodcastRepository: MyPodcastRepository) : BaseViewModel(application), PodcastDownloadListener {
    companion object {
        private val TAG : String = PodcastViewModel::class.java.simpleName

        /**
         * These live in the companion object, so they are shared by every instance in the process.
         * An Event posted from one screen's view model reaches observers registered through any
         * other instance. Each carries an empty payload, so the Event itself is the signal.
         */
        val syncDownloadInfo = MutableLiveData<Event<Any>>()
        val syncCollectInfo = MutableLiveData<Event<Any>>()
        val syncFollowChannelInfo = MutableLiveData<Event<Any>>()
        val syncFollowPodcasterInfo = MutableLiveData<Event<Any>>()
        /**
         * Private, but doResynchronize hands out this same mutable object. Within this class, only
         * reloadFollowAndCollectDataAfterUserLogin writes to it.
         */
        private val resynchronizeInfo = MutableLiveData<Event<Any>>()

        fun doResynchronize() : MutableLiveData<Event<Any>> {
            return resynchronizeInfo
        }

    }

    /**
     * Most UI events use SingleLiveEvent. _downloadEpisode and _collectChangeEpisode are plain
     * MutableLiveData, so a newly attached observer of those immediately gets the last episode
     * emitted.
     */
    private val _playData = SingleLiveEvent<PlayData>()
    private val _directEpisodeDetailPage = SingleLiveEvent<Episode>()
    private val _downloadEpisode = MutableLiveData<Episode>()
    private val _unDownloadEpisode = SingleLiveEvent<Episode>()
    private val _collectChangeEpisode = MutableLiveData<Episode>()
    private val _updateChannel = SingleLiveEvent<Channel>()
    private val _updatePodcaster = SingleLiveEvent<Podcaster>()
    private val _unavailableFunctionLogin = SingleLiveEvent<String>()
    private val _deleteDownloadedEpisodeAlert = SingleLiveEvent<Episode>()
    private val _message = SingleLiveEvent<String>()
    private val _loginSnackbar = SingleLiveEvent<String>()
    private val _apiLimiting = SingleLiveEvent<Any>()
    private val _kickBefore = SingleLiveEvent<Any>()

    val playData: LiveData<PlayData> get() = _playData
    val directEpisodeDetailPage: LiveData<Episode> get() = _directEpisodeDetailPage
    val downloadEpisode: LiveData<Episode> get() = _downloadEpisode
    val unDownloadEpisode: LiveData<Episode> get() = _unDownloadEpisode
    val collectChangeEpisode: LiveData<Episode> get() = _collectChangeEpisode
    val updateChannel: LiveData<Channel> get() = _updateChannel
    val updatePodcaster: LiveData<Podcaster> get() = _updatePodcaster
    val unavailableFunctionLogin: LiveData<String> get() = _unavailableFunctionLogin
    val deleteDownloadedEpisodeAlert: LiveData<Episode> get() = _deleteDownloadedEpisodeAlert
    val message: LiveData<String> get() = _message
    val loginSnackbar: LiveData<String> get() = _loginSnackbar
    val apiLimiting: LiveData<Any> get() = _apiLimiting
    val kickBefore: LiveData<Any> get() = _kickBefore

    /**
     * startIndex indexes into list, and title is copied from list[startIndex] when the object is
     * built in playEpisodeList.
     */
    data class PlayData(val title: String, val list:List<Episode>, val startIndex:Int)
    init{
        L.d(TAG, "hash code = ${hashCode()}")
    }

    fun watchDownloadStatus(){
        L.p()
        // The listener is a single shared slot on PodcastDownloadService, so the most recent
        // caller replaces any earlier one.
        PodcastDownloadService.listener = this@PodcastViewModel
    }

    fun stopWatchDownloadStatus(){
        L.p()
        // Clears the slot whichever instance currently holds it.
        PodcastDownloadService.listener = null
    }

    override fun onCleared() {
        L.d(TAG, "onCleared")
        super.onCleared()
    }

    override fun onShowDownloadMessage(msg: String) {
        L.p()
        // postValue rather than setValue, so this callback can be invoked from any thread.
        _message.postValue(msg)
    }

    override fun onUpdateDownloadEpisode(ep: Episode) {
        // Every update is forwarded to observers. The cross-screen syncDownloadInfo event fires
        // only once the status reaches DOWNLOADED, not for progress or failure updates.
        _downloadEpisode.postValue(ep)
        if (DownloadStatus.DOWNLOADED == ep.downloadInfo.downloadStatus) {
            syncDownloadInfo.postValue(Event(Any()))
        }
    }

    fun showEpisodeDetail(ep: Episode){
        L.p()
        // Login type 5 blocks the detail page and shows a snackbar string instead; no navigation
        // event is emitted.
        if (5 == UserManager.getUser().loginType) {
            _loginSnackbar.value = getContext().getString(R.string.function_without_permission_in_offline_mode)
        } else {
            _directEpisodeDetailPage.value = ep
        }
    }

    fun playEpisode(ep: Episode){
        L.p()
        // Wraps the single episode in a one-element list starting at index 0, so it goes through
        // the same checks as a list.
        playEpisodeList(arrayListOf(ep), 0)
    }

    fun playEpisodeList(list: List<Episode>, startIndex: Int){
        L.p()
        // Login type 3 cannot play, and the UI is asked to show a login alert instead.
        if (3 == UserManager.getUser().loginType) {
            _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_listen_login_alert)
        } else {
            // Example: a list of 3 with startIndex 3 fails the bound check, so only a warning is
            // logged and playData is not set. An empty list is rejected the same way.
            if (list.isNotEmpty() && startIndex < list.size) {
                val title: String = list[startIndex].title
                _playData.value = PlayData(title, list, startIndex)
            } else {
                L.w("list.size = ${list.size}, start index = $startIndex")
            }
        }
    }

    /**
     * Acts as a toggle driven by the current state: ask to delete if downloaded, start if idle,
     * failed or cancelled, otherwise cancel.
     */
    fun downloadEpisode(ep: Episode){
        L.p()
        viewModelScope.launch {
            val user = UserManager.getUser()
            if (3 == user.loginType) {
                _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_function_login_alert)
            } else {
                val userID = user.userID
                val id = ep.id
                // Whether the episode is downloaded comes from the repository for this user, not
                // from ep.downloadInfo. Deletion is not done here; the UI is asked to confirm, and
                // deleteDownloadedEpisode does the work.
                val epDownloaded: Boolean = repository.isEpDownloaded(userID, id)
                if (epDownloaded) {
                    _deleteDownloadedEpisodeAlert.value = ep
                } else {
                    val downloadStatus = ep.downloadInfo.downloadStatus
                    L.d(TAG, "ep downloadStatus = $downloadStatus")
                    val status = DownloadStatus.DOWNLOAD_CANCEL
                    // Only these three statuses start a new download. Any other status is treated
                    // as a running download and goes to the cancel branch.
                    if (DownloadStatus.UN_DOWNLOAD == downloadStatus || DownloadStatus.DOWNLOAD_FAIL == downloadStatus || status == downloadStatus) {
                        if (NetworkUtil.isNetworkAvailable(getContext())) {
                            PodcastDownloadService.downloadEpisode(getContext(), ep, user)
                            // Emits the same episode object with its status unchanged; later
                            // status changes arrive through onUpdateDownloadEpisode while a
                            // listener is registered.
                            _downloadEpisode.value = ep
                        } else {
                            _message.value = getContext().getString(R.string.network_not_available)
                        }
                    } else {
                        // A download in progress is cancelled instead
                        PodcastDownloadService.cancelDownload(ep.id)
                        // The local status is set to DOWNLOAD_CANCEL, so the next call on this
                        // episode falls into the start branch again.
                        ep.downloadInfo.downloadStatus = status
                        _downloadEpisode.value = ep
                    }
                }
            }
        }
    }

    /**
     * These six public methods are thin wrappers that fix the boolean for the shared update
     * functions below.
     */
    fun collectEpisode(ep : Episode){
        L.p()
        updateEpisodeCollect(ep, true)
    }

    fun unCollectEpisode(ep : Episode){
        L.p()
        updateEpisodeCollect(ep, false)
    }

    fun followChannel(channel : Channel){
        L.p()
        updateChannelFollow(channel, true)
    }

    fun unFollowChannel(channel : Channel){
        L.p()
        updateChannelFollow(channel, false)
    }

    fun followPodcaster(podcaster : Podcaster){
        L.p()
        updatePodcasterFollow(podcaster, true)
    }

    fun unFollowPodcaster(podcaster : Podcaster){
        L.p()
        updatePodcasterFollow(podcaster, false)
    }

    fun deleteDownloadedEpisode(ep : Episode){
        L.p()
        viewModelScope.launch {
            val user = UserManager.getUser()
            if (3 == user.loginType) {
                _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_function_login_alert)
            } else {
                val userID = user.userID
                // Observers hear nothing when the repository returns false. Both events are set
                // directly because viewModelScope runs on the main dispatcher.
                if (repository.deleteDownloadedEpisode(userID, ep)) {
                    _unDownloadEpisode.value = ep
                    syncDownloadInfo.value = Event(Any())
                }
            }
        }
    }

    fun deleteDownloadedEpisodeList(epList : List<Episode>){
        L.p()
        viewModelScope.launch {
            val user = UserManager.getUser()
            if (3 == user.loginType) {
                _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_function_login_alert)
            } else {
                val userID = user.userID
                // Unlike the single-episode delete, no per-episode unDownloadEpisode event is
                // emitted, only the shared sync event on success.
                if (repository.deleteDownloadedEpisodeList(userID, epList)) {
                    syncDownloadInfo.value = Event(Any())
                }
            }
        }
    }

    /**
     * Rebuilds the follow and collect caches in PodcastDataHelper for the current user, then
     * signals other screens to resynchronise.
     */
    fun reloadFollowAndCollectDataAfterUserLogin() {
        L.p()
        viewModelScope.launch{
            val user = UserManager.getUser()
            if (3 == user.loginType) {
                // For login type 3, all three cached lists are emptied without any network call.
                PodcastDataHelper.followChannelList.clear()
                PodcastDataHelper.followPodcasterList.clear()
                PodcastDataHelper.collectEpisodeList.clear()
            } else {
                val userId = user.userID
                if (userId.isNullOrEmpty()) {
                    L.w("user id is null or empty")
                } else {
                    // The two requests run one after the other. Each cached list is replaced only
                    // if its own request returns Result.Success, so a failed request leaves that
                    // list's previous contents in place.
                    val followResult = myPodcastRepository.getFollow(userId)
                    val collectResult = myPodcastRepository.getCollect(userId)
                    if (followResult is Result.Success) {
                        PodcastDataHelper.followChannelList.clear()
                        PodcastDataHelper.followChannelList.addAll(followResult.data.channelList)
                        PodcastDataHelper.followPodcasterList.clear()
                        PodcastDataHelper.followPodcasterList.addAll(followResult.data.podcasterList)
                    }
                    if (collectResult is Result.Success) {
                        PodcastDataHelper.collectEpisodeList.clear()
                        PodcastDataHelper.collectEpisodeList.addAll(collectResult.data)
                    }
                }
            }
            // Outside the branches, so the resync event fires in every case, including an empty
            // user id or failed requests.
            resynchronizeInfo.value = Event(Any())
        }
    }

    /**
     * Public suspend wrappers that pass the type string and id straight to the repository. The
     * channel and podcaster flows call them with different type strings.
     */
    suspend fun requestFollow(type : String, id : String) : PodcastRepository.FollowStatusChangeResult {
        return repository.follow(type, id)
    }

    suspend fun requestUnFollow(type : String, id : String) : PodcastRepository.FollowStatusChangeResult {
        return repository.unFollow(type, id)
    }

    /**
     * Flow: login type check, connectivity check, repository call, then map the result flags onto
     * episode.isCollected and the UI events.
     */
    fun updateEpisodeCollect(episode: Episode, isCollect: Boolean){
        L.d(TAG, "is collect episode = $isCollect")
        viewModelScope.launch{
            if (3 == tw.net.galtedor.v10.login.UserManager.getUser().loginType) {
                _unavailableFunctionLogin.setValue(getContext().getString(R.string.un_available_function_login_alert))
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    _message.value = getContext().getString(R.string.network_not_available)
                } else {
                    val result = if (isCollect) {
                        repository.collectEpisode(episode.id)
                    } else {
                        repository.unCollectEpisode(episode.id)
                    }

                    // Outcomes are checked in this order: apiLimiting, then kickBefore, then
                    // result. Every path except success sets isCollected to !isCollect, the state
                    // before the requested change.
                    if (result.apiLimiting) {
                        episode.isCollected = !isCollect
                        _apiLimiting.value = Any()
                    } else if (result.kickBefore) {
                        episode.isCollected = !isCollect
                        _kickBefore.value = Any()
                    } else if (result.result) {
                        episode.isCollected = isCollect
                        // When the repository reports success, this one expression both updates
                        // the shared collected list in PodcastDataHelper and picks the toast text.
                        _message.value = if (isCollect) {
                            PodcastDataHelper.addCollectEpisode(episode)
                            getContext().getString(R.string.podcast_collected)
                        } else {
                            PodcastDataHelper.removeCollectEpisode(episode)
                            getContext().getString(R.string.has_un_collect)
                        }
                        // Only the success path emits the episode. The apiLimiting and kickBefore
                        // paths emit their own signal instead.
                        _collectChangeEpisode.value = episode
                        syncCollectInfo.value = Event(Any())
                    } else {
                        // A plain failure only reverts the flag in memory; no message or episode
                        // event reaches the UI.
                        episode.isCollected = !isCollect
                    }
                }
            }
        }
    }

    /**
     * Same flow as the collect case, but every outcome re-emits the channel through
     * _updateChannel, and plain failures also show a default error message.
     */
    fun updateChannelFollow(channel: Channel, isFollow: Boolean){
        L.d(TAG, "is follow channel = $isFollow")
        viewModelScope.launch {
            if (3 == UserManager.getUser().loginType) {
                _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_function_login_alert)
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    _message.value = getContext().getString(R.string.network_not_available)
                } else {
                    val result = if (isFollow) {
                        requestFollow("channel", channel.id )
                    } else {
                        requestUnFollow("channel", channel.id )
                    }
                    // Every outcome re-emits the channel. On any failure channel.isFollow is set
                    // back to !isFollow, so observers get the pre-request state.
                    if (result.apiLimiting) {
                        channel.isFollow = !isFollow
                        _updateChannel.setValue(channel)
                        _apiLimiting.value = Any()
                    } else if (result.kickBefore) {
                        channel.isFollow = !isFollow
                        _updateChannel.setValue(channel)
                        _kickBefore.value = Any()
                    } else {
                        val msg: String
                        if (result.result) {
                            channel.isFollow = isFollow
                            msg = if (isFollow) {
                                PodcastDataHelper.addFollowChannel(channel)
                                // The channel name fills the format placeholder of the localised
                                // toast string.
                                String.format(getContext().getString(R.string.follow_success_toast), channel.name)
                            } else {
                                PodcastDataHelper.removeFollowChannel(channel)
                                String.format(getContext().getString(R.string.un_follow_success_toast), channel.name)
                            }
                            // The cross-screen follow sync fires only after a confirmed change,
                            // not on failure.
                            syncFollowChannelInfo.value = Event(Any())
                        } else {
                            channel.isFollow = !isFollow
                            msg = getContext().getString(R.string.api_default_error_message)
                        }
                        _updateChannel.setValue(channel)
                        _message.value = msg
                    }
                }
            }
        }
    }

    /**
     * Mirrors updateChannelFollow for podcasters, with its own type string, update event and sync
     * event.
     */
    fun updatePodcasterFollow(podcaster: Podcaster, isFollow: Boolean){
        L.d(TAG, "is follow podcaster = $isFollow")
        viewModelScope.launch {
            if (3 == UserManager.getUser().loginType) {
                _unavailableFunctionLogin.value = getContext().getString(R.string.un_available_function_login_alert)
            } else {
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    _message.value = getContext().getString(R.string.network_not_available)
                } else {
                    val result = if (isFollow) {
                        requestFollow("poder", podcaster.id)
                    } else {
                        requestUnFollow("poder", podcaster.id)
                    }

                    // The apiLimiting and kickBefore checks come before result, as in the channel
                    // flow, so a response with those flags set is handled as a failure even if
                    // result is true.
                    if (result.apiLimiting) {
                        podcaster.isFollow = !isFollow
                        _updatePodcaster.value = podcaster
                        _apiLimiting.value = Any()
                    } else if (result.kickBefore) {
                        podcaster.isFollow = !isFollow
                        _updatePodcaster.value = podcaster
                        _kickBefore.value = Any()
                    } else {
                        val msg: String
                        if (result.result) {
                            podcaster.isFollow = isFollow
                            msg = if (isFollow) {
                                PodcastDataHelper.addFollowPodcaster(podcaster)
                                String.format(getContext().getString(R.string.follow_success_toast), podcaster.name)
                            } else {
                                PodcastDataHelper.removeFollowPodcaster(podcaster)
                                String.format(getContext().getString(R.string.un_follow_success_toast), podcaster.name)
                            }
                            // Signals screens that list followed podcasters; the PodcastDataHelper
                            // list has already been updated above.
                            syncFollowPodcasterInfo.value = Event(Any())
                        } else {
                            podcaster.isFollow = !isFollow
                            msg = getContext().getString(R.string.api_default_error_message)
                        }
                        // Emitted in both the success and plain-failure branches, so the UI
                        // control can redraw from podcaster.isFollow.
                        _updatePodcaster.value = podcaster
                        _message.value = msg
                    }
                }
            }
        }
    }
}
