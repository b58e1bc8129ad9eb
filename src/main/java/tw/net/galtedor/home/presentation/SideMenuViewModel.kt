/*
 * Backs the side menu screen with LiveData for the user's profile, several counts, local music
 * data, the push tag and the menu mode, plus one-shot events for dialogs and alerts. loadData
 * picks what to fetch from the login type; remote results arrive through callbacks or an Rx
 * single, and local data comes from repository calls in viewModelScope. Downloading the user's
 * lists runs as a chain of SyncStep values routed by dispatchSyncStep. A check step can pause on a
 * DownloadSyncAlert whose callback resumes the chain. downloadResult, currentSyncAlert and
 * syncCancelled are the state shared across these steps, and database table changes reload the
 * local data.
 */
package tw.net.galtedor.home.presentation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.home.data.model.GetMyRadioCountResponse
import tw.net.galtedor.home.domain.SideMenuRepository
import tw.net.galtedor.home.domain.model.DownloadMusicResult
import tw.net.galtedor.home.domain.model.DownloadSyncAlert
import tw.net.galtedor.home.domain.model.LocalMusicData
import tw.net.galtedor.home.domain.model.SideMenuAlertType
import tw.net.galtedor.home.domain.model.SideMenuMode
import tw.net.galtedor.profile.data.model.GetFollowedArtistsRequest
import tw.net.galtedor.profile.data.model.GetFollowedUsersRequest
import tw.net.galtedor.profile.data.model.GetSharedMusicListsRequest
import tw.net.galtedor.profile.data.model.GetUserProfileRequest
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.profile.domain.model.FollowedArtist
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.db.DataBaseChangeObserver
import tw.net.galtedor.v10.db.DatabaseHelper
import tw.net.galtedor.v10.helper.OfflineModeHelper
import tw.net.galtedor.v10.helper.SwitchOfflineAction
import tw.net.galtedor.v10.helper.SwitchOfflineActionData
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.manager.DynamicPushManager
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.dynamicpush.PushTag

/**
 * Implements DataBaseChangeObserver so the database helper can call onChange; the registration in
 * init must be matched by the unregister in onCleared.
 */
class SideMenuViewModel(
    private val context: Context,
    private val repository: SideMenuRepository,
    private val profileRepository: ProfileRepository
) : ViewModel(), DataBaseChangeObserver {

    companion object {
        private val TAG = SideMenuViewModel::class.java.simpleName
    }

    // LiveData -----------------------------------------------------------------------------------

    val sideMenuMode get() = mSideMenuMode as LiveData<SideMenuMode>
    private val mSideMenuMode = MutableLiveData<SideMenuMode>()



    private val mUserProfile = MutableLiveData<UserProfile?>()
    /**
     * Derived from the last emitted LocalMusicData, so it is null until reloadLocalMusicData has
     * set a value at least once.
     */
    val myMusicLists: List<MusicList>?
        get() {
        return mLocalMusicData.value?.list
    }


    val userProfile get() = mUserProfile as LiveData<UserProfile?>
    val localPodcastCount get() = mLocalPodcastCount as LiveData<Int>
    private val mLocalPodcastCount = MutableLiveData<Int>()
    val localMusicData get() = mLocalMusicData as LiveData<LocalMusicData>
    private val mLocalMusicData = MutableLiveData<LocalMusicData>()
    /**
     * The count fields hold -1 when a fetch failed, the user id was missing, or the current mode
     * resets them; any other value is a real count.
     */
    val radioCount get() = mRadioCount as LiveData<Int>
    private val mRadioCount = MutableLiveData<Int>()
    val artistCount get() = mArtistCount as LiveData<Int>
    private val mArtistCount = MutableLiveData<Int>()
    val sharedMusicListCount get() = mSharedMusicListCount as LiveData<Int>
    private val mSharedMusicListCount = MutableLiveData<Int>()
    val slideMenuPushTag get() = mSlideMenuPushTag as LiveData<PushTag>
    private val mSlideMenuPushTag = MutableLiveData<PushTag>()

    // LiveData.SingleLiveEvent  ------------------------------------------------------------------

    val isUploading get() = mUploading as LiveData<Boolean>
    private val mUploading = SingleLiveEvent<Boolean>()

    /**
     * The Any() payload carries no data; only the emission matters to observers of apiLimiting and
     * isAccountError.
     */
    val apiLimiting get() = mApiLimiting as LiveData<Any>
    private val mApiLimiting = SingleLiveEvent<Any>()

    val alertMessage get() = mAlertMessage as LiveData<String>
    private val mAlertMessage = SingleLiveEvent<String>()

    val isDownloadSyncing get() = mDownloadSyncing as LiveData<Boolean>
    private val mDownloadSyncing = SingleLiveEvent<Boolean>()

    val isAccountError get() = mAccountError as LiveData<Any>
    private val mAccountError = SingleLiveEvent<Any>()

    val syncMessage get() = mSyncMessage as LiveData<String>
    private val mSyncMessage = SingleLiveEvent<String>()

    val downloadSyncAlert get() = mDownloadSyncAlert as LiveData<DownloadSyncAlert>
    private val mDownloadSyncAlert = SingleLiveEvent<DownloadSyncAlert>()

    val switchOfflineMessage get() = mSwitchOfflineMessage as LiveData<String>
    private val mSwitchOfflineMessage = SingleLiveEvent<String>()

    val alertType get() = mAlertType as LiveData<SideMenuAlertType>
    private val mAlertType = SingleLiveEvent<SideMenuAlertType>()

    /**
     * The same helper instance is used to register in init and unregister in onCleared.
     */
    private val databaseHelper = DatabaseHelper.getInstance(context)

    // pending alert, shown again by restoreDialogState
    private var currentSyncAlert: DownloadSyncAlert? = null
    /**
     * Set only by cancelDownloadSyncTask and read only in checkMusicList, so a cancel stops the
     * chain at the next check step, not during a download or update already running.
     * startDownloadingData resets it.
     */
    private var syncCancelled = false // prevent update UI data while user cancel downloads manually
    /**
     * Holds the last successful download and is read by every check and update step; a failed
     * download leaves the previous value in place.
     */
    private var downloadResult: DownloadMusicResult? = null

    init {
        L.d(TAG, "hashCode = " + hashCode())
        databaseHelper.registerObserver(this)
    }

    /**
     * Decides whether a list type's update may run. If the server list is empty or missing while
     * the local copy has items, it pauses on an alert; otherwise it goes straight to the update
     * step. Example: collectedSongList is empty and collectedSize is 5, so an alert is shown.
     * Confirming runs UpdateCollectedList, which clears those 5 songs. Declining jumps to
     * CheckFavoriteList and keeps them. With collectedSize 0, no alert is shown.
     */
    fun checkMusicList(type: MusicListType) {
        val tag = TAG
        L.d(tag, "type = $type")
        // Ends the chain here: syncing is turned off and no further step is dispatched.
        if (syncCancelled) { // prevent update UI data while user cancel downloads manually
            mDownloadSyncing.value = false
            return
        }
        when (type) {
            MusicListType.Collected -> { // check collected song list
                mSyncMessage.value =
                    context.getString(com.garlavio.ezpeerplus.v4.R.string.collected_songs)
                val list =
                    if (downloadResult == null) null else downloadResult!!.collectedSongList
                // LocalMusicData is null until the first reload, so the size falls back to 0 and
                // no alert is shown in that case.
                val size: Int = mLocalMusicData.value?.collectedSize ?: 0
                L.d(tag, "collected song size = $size")

                if ((list == null || list.isEmpty()) && size > 0) {
                    // ===============================
                    // download server data is empty, user's local data is not empty
                    // show alert for this case
                    // ===============================
                    val msgTemplate: String =
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.getEmptyUserListAlertMessage)
                    val msg: String = String.format(
                        msgTemplate,
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.collected_songs)
                    )
                    val callback: DownloadSyncAlert.Callback = object : DownloadSyncAlert.Callback {
                        override fun executeByFeedback(doUpdate: Boolean) {
                            // Cleared before dispatching so restoreDialogState will not re-show an
                            // alert the user has already answered.
                            currentSyncAlert = null
                            if (doUpdate) {
                                dispatchSyncStep(SyncStep.UpdateCollectedList)
                            } else {
                                dispatchSyncStep(SyncStep.CheckFavoriteList)
                            }
                        }
                    }
                    val alert = DownloadSyncAlert(msg, callback)
                    mDownloadSyncAlert.value = alert
                    // Kept so restoreDialogState can emit the alert again if the UI is recreated
                    // before the user answers.
                    currentSyncAlert = alert
                } else {
                    dispatchSyncStep(SyncStep.UpdateCollectedList)
                }
            }

            MusicListType.Favorite -> { // check favorite song list
                mSyncMessage.value =
                    context.getString(com.garlavio.ezpeerplus.v4.R.string.favorite_songs)

                val list =
                    if (downloadResult == null) null else downloadResult!!.favoriteSongList
                val size: Int = mLocalMusicData.value?.favoriteSize ?: 0
                L.d(tag, "favorite song size = $size")

                if ((list == null || list.isEmpty()) && size > 0) {
                    // ===============================
                    // download server data is empty, user's local data is not empty
                    // show alert for this case
                    // ===============================
                    val msgTemplate: String =
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.getEmptyUserListAlertMessage)
                    val msg: String = String.format(
                        msgTemplate,
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.favorite_songs)
                    )
                    val callback: DownloadSyncAlert.Callback = object : DownloadSyncAlert.Callback {
                        override fun executeByFeedback(doUpdate: Boolean) {
                            currentSyncAlert = null
                            if (doUpdate) {
                                dispatchSyncStep(SyncStep.UpdateFavoriteList)
                            } else {
                                dispatchSyncStep(SyncStep.CheckCustomizedList)
                            }
                        }
                    }
                    val alert = DownloadSyncAlert(msg, callback)
                    mDownloadSyncAlert.value = alert
                    currentSyncAlert = alert
                } else {
                    dispatchSyncStep(SyncStep.UpdateFavoriteList)
                }
            }

            MusicListType.Customized -> { // check customized song list
                mSyncMessage.value = context.getString(com.garlavio.ezpeerplus.v4.R.string.my_music_list)
                val list =
                    if (downloadResult == null) null else downloadResult!!.customizedLists
                // For customized lists the comparison counts whole lists, not songs.
                val size: Int = mLocalMusicData.value?.list?.size ?: 0
                L.d(tag, "customized list size = $size")
                if ((list == null || list.isEmpty()) && size > 0) {
                    // ===============================
                    // download server data is empty, user's local data is not empty
                    // show alert for this case
                    // ===============================
                    val msgTemplate: String =
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.getEmptyUserListAlertMessage)
                    val msg: String = String.format(
                        msgTemplate,
                        context.getString(com.garlavio.ezpeerplus.v4.R.string.my_music_list)
                    )
                    val callback: DownloadSyncAlert.Callback = object : DownloadSyncAlert.Callback {
                        override fun executeByFeedback(doUpdate: Boolean) {
                            currentSyncAlert = null
                            if (doUpdate) {
                                dispatchSyncStep(SyncStep.UpdateCustomizedList)
                            } else {
                                // Declining the last alert ends the sync: syncing goes false and
                                // local data is reloaded, with no customized update.
                                mDownloadSyncing.value = false
                                dispatchSyncStep(SyncStep.ReloadData)
                            }
                        }
                    }
                    val alert = DownloadSyncAlert(msg, callback)
                    mDownloadSyncAlert.value = alert
                    currentSyncAlert = alert
                } else {
                    dispatchSyncStep(SyncStep.UpdateCustomizedList)
                }
            }
        }
    }

    /**
     * Entry point for a full download sync; it simply starts the chain at DownloadData.
     */
    fun downloadUserMusicLists() {
        L.p()
        dispatchSyncStep(SyncStep.DownloadData)
    }

    /**
     * Single router for the sync chain. Each step dispatches the next one, in this order:
     * DownloadData, CheckCollected, UpdateCollected, CheckFavorite, UpdateFavorite,
     * CheckCustomized, UpdateCustomized, ReloadData. Because the method is public, a caller can
     * also start the chain at any step.
     */
    fun dispatchSyncStep(step: SyncStep) {
        L.d(TAG, "step = $step")
        when (step) {
            SyncStep.DownloadData -> startDownloadingData()
            SyncStep.CheckCollectedList -> checkMusicList(MusicListType.Collected)
            SyncStep.UpdateCollectedList -> updateMusicList(MusicListType.Collected)
            SyncStep.CheckFavoriteList -> checkMusicList(MusicListType.Favorite)
            SyncStep.UpdateFavoriteList -> updateMusicList(MusicListType.Favorite)
            SyncStep.CheckCustomizedList -> checkMusicList(MusicListType.Customized)
            SyncStep.UpdateCustomizedList -> updateMusicList(MusicListType.Customized)
            SyncStep.ReloadData -> reloadLocalMusicData()
        }
    }

    /**
     * Runs in viewModelScope, which uses the main dispatcher, so setting .value directly is
     * allowed here. The coroutine is cancelled when the ViewModel is cleared.
     */
    fun startDownloadingData() {
        L.p()
        viewModelScope.launch {
            // Reset first so a new sync after a cancel is not stopped at its first check.
            syncCancelled = false
            mDownloadSyncing.value = true
            val result = repository.downloadUserMusicLists()
            if (result.isSuccess) {
                downloadResult = result
                dispatchSyncStep(SyncStep.CheckCollectedList)
            } else {
                mDownloadSyncing.value = false
                // Failure signals are checked in order: API limiting, then account error, then a
                // plain message. A null message emits nothing.
                when {
                    result.isApiLimiting -> {
                        mApiLimiting.value = Any()
                    }
                    result.isAccountError -> {
                        mAccountError.value = Any()
                    }
                    else -> {
                        result.message?.let { mAlertMessage.value = it }
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole LocalMusicData, which also feeds myMusicLists and the local sizes that
     * checkMusicList compares against.
     */
    fun reloadLocalMusicData() {
        L.p()
        viewModelScope.launch {
            val data = repository.getMyLocalMusicData()
            mLocalMusicData.value = data
        }
    }

    /**
     * Only the number of followed artists is kept, not the list. postValue can be called from any
     * thread, so the repository callback may arrive off the main thread.
     */
    fun getMyArtists() {
        L.p()
        val user = UserManager.getUser()
        val userId = user.userID
        if (userId.isNullOrEmpty()) {
            L.w("user id is null or empty")
            mArtistCount.postValue(-1)
            return
        }

        val request = GetFollowedArtistsRequest(userId)
        val callback: ProfileRepository.GetFollowedArtistsCallback = object : ProfileRepository.GetFollowedArtistsCallback {
            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")
                mArtistCount.postValue(-1)
            }

            override fun onSuccess(list: List<FollowedArtist>) {
                mArtistCount.postValue(list.size)
            }
        }
        profileRepository.getFollowedArtists(
            false,
            true,
            request,
            callback
        )
    }

    /**
     * For loginType 3 nothing is set, so the previous value stays; applyNormalMode sets it to -1
     * in that path. A missing user id gives -1 without a repository call.
     */
    fun getMyLocalPodcastCount() {
        L.p()
        viewModelScope.launch {
            val user = UserManager.getUser()
            if (3 != user.loginType) {
                val userId = user.userID
                val count: Int = if (userId.isNullOrEmpty()) {
                    L.w("user id is null")
                    -1
                } else {
                    repository.getUserDownloadedPodcastCount(userId)
                }
                mLocalPodcastCount.setValue(count)
            }
        }
    }

    /**
     * Unlike the other fetches, a missing user id returns without touching mUserProfile.
     */
    fun getMyProfile() {
        L.p()
        val user = UserManager.getUser()
        val userId = user.userID
        if (userId.isNullOrEmpty()) {
            L.w("user id is null or empty")
            return
        }
        val request = GetUserProfileRequest(userId)
        val callback: ProfileRepository.GetUserProfileCallback = object : ProfileRepository.GetUserProfileCallback {
            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")
                // Result codes "03" and "11" raise the account error event instead of clearing the
                // profile; every other error posts a null profile.
                if ("03" == resultCode || "11" == resultCode) {
                    L.d(TAG, "do force logout")
                    mAccountError.value = Any()
                } else {
                    mUserProfile.postValue(null)
                }
            }

            override fun onSuccess(profile: UserProfile) {
                // Stores the fetched nickname in preferences, using an empty string when it is
                // null.
                val mUserPreferences = UserPreferences(context)
                mUserPreferences.setNickname(profile.nickName ?: "")
                mUserProfile.postValue(profile)
            }
        }
        profileRepository.getUserProfile(
            false,
            true,
            request,
            callback
        )
    }

    /**
     * Subscribes on io and observes on the main thread, so setValue is safe in both handlers.
     * Three paths give -1: an unsuccessful HTTP response, a null or non-success body, or a thrown
     * error.
     */
    fun getMyRadioCount() {
        L.p()
        repository.getMyRadioCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<Response<GetMyRadioCountResponse>>() {
                override fun onSuccess(resp: Response<GetMyRadioCountResponse>) {
                    if (resp.isSuccessful) {
                        val response = resp.body()
                        if (response != null && response.isSuccess()) {
                            mRadioCount.setValue(response.count)
                        } else {
                            L.w("desc = " + response?.desc)
                            mRadioCount.setValue(-1)
                        }
                    } else {
                        mRadioCount.setValue(-1)
                    }
                }

                override fun onError(t: Throwable) {
                    L.e(t.message)
                    mRadioCount.setValue(-1)
                }
            })
    }

    fun getMySharedMusicLists() {
        L.p()
        val user = UserManager.getUser()
        val userId = user.userID
        if (userId.isNullOrEmpty()) {
            L.w("user id is null or empty")
            mSharedMusicListCount.postValue(-1)
            return
        }
        val request = GetSharedMusicListsRequest(userId)
        val callback: ProfileRepository.GetSharedMusicListsCallback = object : ProfileRepository.GetSharedMusicListsCallback {
            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")
                mSharedMusicListCount.postValue(-1)
            }

            override fun onSuccess(list: List<SharedMusicList>) {
                val count = list.size
                L.d(TAG, "list.size = $count")
                mSharedMusicListCount.postValue(count)
            }
        }
        profileRepository.getSharedMusicLists(
            false,
            true,
            request,
            callback
        )
    }

    fun loadPushTag() {
        L.p()
        // The push tag is looked up under the fixed key "appsidemenu" and posted as is.
        val tag = DynamicPushManager.getPushTag("appsidemenu")
        mSlideMenuPushTag.postValue(tag)
    }

    /**
     * DRM type 1 sets OFFLINE and type 2 sets OFFLINE_EXPIRED; any other type leaves the mode
     * unchanged. The online-only values are reset either way, and the local podcast count is left
     * to getMyLocalPodcastCount.
     */
    fun applyOfflineMode() {
        val preferences = UserPreferences(context)
        val type = OfflineModeHelper.getDrmType(preferences)
        L.d(TAG, "type = $type")
        when(type) {
            1 -> {
                mSideMenuMode.setValue(SideMenuMode.OFFLINE)
            }
            2 -> {
                mSideMenuMode.setValue(SideMenuMode.OFFLINE_EXPIRED)
            }
        }
        mUserProfile.setValue(null)
        mRadioCount.setValue(-1)
        mArtistCount.setValue(-1)
        mSharedMusicListCount.setValue(-1)
    }

    /**
     * Resets every count to -1 and clears the profile, including the local podcast count.
     */
    fun applyNormalMode() {
        mSideMenuMode.setValue(SideMenuMode.NORMAL)
        mUserProfile.setValue(null)
        mLocalPodcastCount.setValue(-1)
        mRadioCount.setValue(-1)
        mArtistCount.setValue(-1)
        mSharedMusicListCount.setValue(-1)
    }

    /**
     * Replaces one local list type with the downloaded data. The clear always runs, even when the
     * download holds nothing, so confirming an empty-server alert empties the local copy. Each
     * branch ends by dispatching the next step.
     */
    fun updateMusicList(type: MusicListType) {
        L.p()
        viewModelScope.launch {
            when (type) {
                MusicListType.Collected -> {
                    repository.clearCollectedSongs()
                    val list =
                        if (null == downloadResult) null else downloadResult!!.collectedSongList
                    if (!list.isNullOrEmpty()) {
                        repository.insertCollectedSongs(list)
                    }
                    dispatchSyncStep(SyncStep.CheckFavoriteList)
                }
                MusicListType.Favorite -> {
                    repository.clearFavoriteSongs()
                    val list =
                        if (null == downloadResult) null else downloadResult!!.favoriteSongList
                    if (!list.isNullOrEmpty()) {
                        repository.insertFavoriteSongs(list)
                    }
                    dispatchSyncStep(SyncStep.CheckCustomizedList)
                }
                MusicListType.Customized -> {
                    // Keeps the offline list, then refreshes its create time after inserting the
                    // downloaded lists.
                    repository.clearMusicListsExceptOfflineList()
                    val list =
                        if (null == downloadResult) null else downloadResult!!.customizedLists
                    // An empty server result skips the insert but still ends the sync the same way
                    // as the normal path below.
                    if (list.isNullOrEmpty()) { // download server data is empty
                        mDownloadSyncing.setValue(false)
                        dispatchSyncStep(SyncStep.ReloadData)
                        return@launch
                    }

                    repository.insertMusicLists(list)
                    repository.updateOfflineListCreateTime()
                    mDownloadSyncing.setValue(false)
                    dispatchSyncStep(SyncStep.ReloadData)
                }
            }
        }
    }

    /**
     * loginType 3 only resets to normal mode, with no remote fetches, and 5 applies offline mode.
     * Any other type sets NORMAL and starts the four remote fetches. In every case the podcast
     * count, local music data and push tag are then loaded.
     */
    fun loadData() {
        L.p()
        val user = UserManager.getUser()
        when (user.loginType) {
            3 -> {
                applyNormalMode()
            }
            5 -> {
                applyOfflineMode()
            }
            else -> {
                mSideMenuMode.setValue(SideMenuMode.NORMAL)
                getMyProfile()
                getMyRadioCount()
                getMyArtists()
                getMySharedMusicLists()
            }
        }
        getMyLocalPodcastCount()
        reloadLocalMusicData()
        loadPushTag()
    }

    /**
     * Only the listed tables trigger a reload; null or other table names are ignored.
     */
    override fun onChange(tableName: String?) {
        L.d(TAG, "tableName = $tableName")
        when(tableName) {
            "downloaded_song",
            "collected",
            "favorite",
            "music_list",
            "music_list_sub" ->
                reloadLocalMusicData()
        }
    }

    /**
     * Unregisters the observer so the database helper no longer calls this ViewModel, and clears
     * the profile repository cache.
     */
    override fun onCleared() {
        L.p()
        databaseHelper.unregisterObserver(this)
        profileRepository.clearCache()
        super.onCleared()
    }

    /**
     * loadData issues its requests before the followed user and fan cache is cleared.
     */
    fun reloadMyData() {
        L.p()
        loadData()
        profileRepository.clearFollowedUserAndFanCache()
    }

    /**
     * The result is only logged; nothing in this ViewModel is updated from it.
     */
    fun reloadMyFollowedUsers() {
        L.p()
        val userId: String = UserManager.getUser().userID
        val request = GetFollowedUsersRequest(userId)
        val callback: ProfileRepository.GetFollowedUsersCallback = object : ProfileRepository.GetFollowedUsersCallback {
            override fun onSuccess(list: List<UserProfile>) {
                L.d(TAG, "onSuccess")
            }

            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")
            }
        }
        profileRepository.getFollowedUsers(
            false,
            true,
            request,
            callback
        )
    }

    /**
     * Re-emits the dialog states and any pending download sync alert.
     */
    fun restoreDialogState(isUploading: Boolean, isDownloadSyncing: Boolean) {
        // currentSyncAlert is non-null only while a check step waits for the user's answer.
        L.p()
        mUploading.value = isUploading
        mDownloadSyncing.value = isDownloadSyncing
        currentSyncAlert?.let {
            mDownloadSyncAlert.value = it
        }
    }

    /**
     * Maps the helper's decision to UI events. SWITCH_TO_OFFLINE shows the helper's message, or a
     * default string when that message is null. Each of the two dialog actions sets its own alert
     * type, and any other action emits nothing.
     */
    fun switchToOfflineMode() {
        L.p()
        val actionData: SwitchOfflineActionData =
            OfflineModeHelper.getSwitchOfflineActionData(context, false)
        when (actionData.action) {
            SwitchOfflineAction.SWITCH_TO_OFFLINE -> {
                val switchMsg = actionData.switchMsg
                val msg = switchMsg
                    ?: context.getString(com.garlavio.ezpeerplus.v4.R.string.paying_user_offline_msg)
                mSwitchOfflineMessage.value = msg
            }
            SwitchOfflineAction.SHOW_NEVER_LOGIN_DIALOG -> {
                mAlertType.value = SideMenuAlertType.NEVER_LOGIN
            }
            SwitchOfflineAction.SHOW_DRM_EXPIRED_DIALOG -> {
                mAlertType.value = SideMenuAlertType.OFFLINE_LOGIN_EXPIRED
            }
            else -> { // do nothing
            }
        }
    }

    /**
     * Uploading is turned on around the repository call and off before the result is handled. API
     * limiting takes precedence, and otherwise any returned message is shown.
     */
    fun uploadUserMusicLists() {
        L.p()
        viewModelScope.launch {
            mUploading.value = true
            val result = repository.uploadUserMusicLists()
            mUploading.value = false
            if (result.isApiLimiting) {
                mApiLimiting.value = Any()
            } else {
                result.message?.let { mAlertMessage.value = it }
            }
        }
    }

    /**
     * Only sets the flag; work already running keeps going until the next check step reads it.
     */
    fun cancelDownloadSyncTask() {
        syncCancelled = true
    }

    /**
     * Sealed objects keep the when in dispatchSyncStep exhaustive, so adding a step forces a new
     * branch there.
     */
    sealed class SyncStep {
        object DownloadData : SyncStep()
        object CheckCollectedList : SyncStep()
        object UpdateCollectedList : SyncStep()
        object CheckFavoriteList : SyncStep()
        object UpdateFavoriteList : SyncStep()
        object CheckCustomizedList : SyncStep()
        object UpdateCustomizedList : SyncStep()
        object ReloadData : SyncStep()
    }

    /**
     * Selects which of the three list types checkMusicList and updateMusicList act on.
     */
    sealed class MusicListType {
        object Collected : MusicListType()
        object Favorite : MusicListType()
        object Customized : MusicListType()
    }
}
