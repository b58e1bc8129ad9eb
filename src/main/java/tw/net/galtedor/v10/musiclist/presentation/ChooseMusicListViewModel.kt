/*
 * Lets the user pick a music list to receive a pending batch of songs: a local list (favorite,
 * collected or customized) or a shared list on the server. The caller first stores the batch with
 * setToBeAddSongList. loadMyMusicLists or loadMySharedMusicLists then fill the choices, and
 * addSongsToLocalMusicList or addSongsToSharedMusicList sends that same batch to the chosen list.
 * Results reach the UI only through LiveData: loaded lists in MutableLiveData, and one-shot
 * signals such as loading, toasts, finish, the upload dialog and forced logout in SingleLiveEvent
 * fields. After a successful local add, routeAfterAdd either closes the screen or offers the
 * manual upload that uploadLocalMusicList performs.
 */
package tw.net.galtedor.v10.musiclist.presentation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.data.model.GetSharedMusicListsRequest
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListRequest
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList.CollectedMusicList
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList.CustomizedMusicList
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList.FavoriteMusicList
import tw.net.galtedor.v10.musiclist.domain.model.SimpleSharedMusicList
import tw.net.galtedor.v10.my.music.domain.UserMusicListSyncManager
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.`object`.SongItem

/**
 * repository serves the local lists and shared-list additions; profileRepository is used only to
 * fetch the user's shared lists.
 */
class ChooseMusicListViewModel(private val repository: MusicListRepository, private val profileRepository: ProfileRepository) : ViewModel() {

    private val myMusicLists = MutableLiveData<List<MyMusicList>>()

    /**
     * Set true when a load or add starts and false on each result path, so observers can show and
     * hide a progress indicator.
     */
    private val loadingState = SingleLiveEvent<Boolean>()

    private val toastMessage = SingleLiveEvent<String>()

    private val finishEvent = SingleLiveEvent<Any>()

    private val showUploadDialogEvent = SingleLiveEvent<Any>()

    /**
     * Kept apart from loadingState so the upload in uploadLocalMusicList can be shown separately
     * from list loading and adding.
     */
    private val uploadingState = SingleLiveEvent<Boolean>()

    private val apiLimitingEvent = SingleLiveEvent<Any>()

    private val uploadMessageEvent = SingleLiveEvent<String>()

    private val sharedMusicLists = MutableLiveData<List<SimpleSharedMusicList>>()

    private val forceLogoutEvent = SingleLiveEvent<Any>()

    private val addSharedMusicListSuccess = SingleLiveEvent<Boolean>()

    /**
     * The song batch read by both add methods; setToBeAddSongList replaces its whole contents.
     */
    private val toBeAddSongList = ArrayList<SongItem>()

    companion object {
        private val TAG = ChooseMusicListViewModel::class.java.simpleName

        // Index of the local list preselected by loadMyMusicLists.
        const val DEFAULT_CHOSEN_POS = 0
    }

    /**
     * refresh is passed straight to the repository. The first list is marked chosen only when it
     * is a favorite or collected list; a customized list in first place stays unchosen.
     */
    fun loadMyMusicLists(refresh: Boolean) {
        L.p()

        viewModelScope.launch {
            try {
                val myMusicLists = repository.loadMyMusicLists(refresh)
                // An empty result makes this index throw; the catch below logs it and the
                // published lists keep their previous value.
                when(val firstMusicList = myMusicLists[DEFAULT_CHOSEN_POS]) {
                    is FavoriteMusicList -> firstMusicList.isChosen = true
                    is CollectedMusicList -> firstMusicList.isChosen = true
                    else -> {}
                }

                // Qualified because the local val shadows the field of the same name.
                this@ChooseMusicListViewModel.myMusicLists.value = myMusicLists

            } catch (exception: Exception) {
                L.e(TAG, exception)

            }
        }
    }

    /**
     * Callback-based rather than coroutine-based: loadingState is turned on here and turned off in
     * both callback branches. The request always uses the current user's ID.
     */
    fun loadMySharedMusicLists(context: Context) {
        L.p()

        loadingState.value = true

        val userID = UserManager.getUser().userID
        val req = GetSharedMusicListsRequest(userID)

        profileRepository.getSharedMusicLists(true, true, req, object: ProfileRepository.GetSharedMusicListsCallback {
            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")

                loadingState.value = false

                // Result code 03 or 11 raises forceLogoutEvent instead of a toast; any other code,
                // null included, shows the retry-later toast. addSongsToSharedMusicList uses the
                // same rule.
                if ("03" == resultCode || "11" == resultCode) {
                    L.d(TAG, "do force logout")

                    forceLogoutEvent.value = Any()

                } else {
                    toastMessage.value = context.getString(R.string.get_music_list_data_fail_retry_later)
                }
            }

            override fun onSuccess(list: List<SharedMusicList>) {
                loadingState.value = false

                L.d(TAG, "list.size = ${list.size}")

                // Each SharedMusicList becomes a SimpleSharedMusicList with only index 0 marked
                // chosen. Three lists, for example, yield the chosen flags true, false, false. An
                // empty result still publishes an empty list.
                val datas = arrayListOf<SimpleSharedMusicList>()
                if (list.isNotEmpty()) {
                    for (i in 0 until list.size) {
                        val sharedMusicList = list[i]
                        // preset the first musiclist to be chosen
                        datas.add(SimpleSharedMusicList(sharedMusicList.id, sharedMusicList.name, sharedMusicList.songCount, i == 0))
                    }
                }

                sharedMusicLists.value = datas
            }
        })
    }

    /**
     * merged is forwarded unchanged to the repository. The repository work and message building
     * run on the IO dispatcher; the toast and routing run after withContext returns.
     */
    fun addSongsToLocalMusicList(context: Context, musicList: MyMusicList, merged: Boolean) {
        L.p()

        viewModelScope.launch {
            var isSuccess = false

            try {
                loadingState.value = true

                val message = withContext(Dispatchers.IO) {
                    L.p()

                    // Only collected lists have a capacity check. If the batch would exceed the
                    // limit, the over-max message is returned and the repository is never called,
                    // so isSuccess stays false and routeAfterAdd is skipped.
                    if (musicList is CollectedMusicList) {
                        val isOverMaxNumber = CollectedManager.getInstance(context).isOverMaxNumber(toBeAddSongList.size)
                        if (isOverMaxNumber) {
                            return@withContext context.getString(R.string.over_collected_songs_max_number)
                        }
                    }

                    // Comparing with true makes a null result count as failure.
                    isSuccess = repository.addSongsToLocalMusicList(toBeAddSongList, musicList, merged) == true

                    // Picks the success or failure message for the kind of list. Any other
                    // MyMusicList subtype gets the generic failure text even when isSuccess is
                    // true.
                    return@withContext when(musicList) {
                        is FavoriteMusicList -> {
                            if (isSuccess) {
                                context.getString(R.string.add_to_my_favorite_success)
                            } else {
                                context.getString(R.string.add_to_my_favorite_fail)
                            }
                        }

                        is CollectedMusicList -> {
                            if (isSuccess) {
                                context.getString(R.string.add_to_collected_success)
                            } else {
                                context.getString(R.string.add_to_collected_fail)
                            }
                        }

                        is CustomizedMusicList -> {
                            if (isSuccess) {
                                context.getString(R.string.add_to_music_list_success)
                            } else {
                                context.getString(R.string.add_to_music_list_fail)
                            }
                        }

                        else -> {
                            context.getString(R.string.add_song_fail)
                        }
                    }
                }

                toastMessage.value = message

                if (isSuccess) {
                    routeAfterAdd()
                }

            } catch (exception: Exception) {
                L.e(TAG, exception)

            } finally {
                // In finally so loading is cleared even when the work throws.
                loadingState.value = false
            }
        }
    }

    fun uploadLocalMusicList(context: Context) {
        L.p()

        viewModelScope.launch {
            try {
                uploadingState.value = true

                // The upload result is a map keyed by flags from UserMusicListSyncManager.
                val returnValue = withContext(Dispatchers.IO) {
                    UserMusicListSyncManager.getInstance(context).uploadUserMusicListToServer(context, true)
                }

                // The API-limiting check runs first and returns early, so no upload message is
                // posted; finally still clears uploadingState.
                val isApiLimiting = returnValue[UserMusicListSyncManager.IS_API_LIMITING] as Boolean
                if (isApiLimiting) {
                    L.i(TAG, "api is limiting")
                    apiLimitingEvent.value = Any()
                    return@launch
                }

                val isSuccess = returnValue[UserMusicListSyncManager.IS_SUCCESS] as Boolean
                val msg = returnValue["RETURN_MESSAGE"] as String

                if (isSuccess) {
                    L.i(TAG, "manual upload user music list success !")
                } else {
                    L.i(TAG, "manual upload user music list fail !")
                }

                // Posted whether or not the upload succeeded; the success flag only changes what
                // is logged.
                uploadMessageEvent.value = msg

            } catch (exception: Exception) {
                L.e(TAG, exception)

            } finally {
                uploadingState.value = false
            }
        }
    }

    /**
     * id names the shared list to receive the batch. The batch is wrapped in the request as it is
     * stored at call time.
     */
    fun addSongsToSharedMusicList(context: Context, id: String) {
        L.p()

        loadingState.value = true

        val request = AddSongsToSharedMusicListRequest(id, toBeAddSongList)
        repository.addSongsToSharedMusicList(request, object: MusicListRepository.AddSongsToSharedMusicListCallback {
            override fun onSuccess() {
                loadingState.value = false

                toastMessage.value = context.getString(R.string.update_music_list_success_after_add_song)

                // Emitted after the toast so observers can react once the message has been queued.
                addSharedMusicListSuccess.value = true
            }

            override fun onError(resultCode: String?, message: String?) {
                L.w("resultCode = $resultCode, message = $message")

                loadingState.value = false

                if ("03" == resultCode || "11" == resultCode) {
                    L.d(TAG, "do force logout")

                    forceLogoutEvent.value = Any()

                } else {
                    toastMessage.value = context.getString(R.string.add_songs_fail)

                    addSharedMusicListSuccess.value = false
                }
            }
        })
    }

    /**
     * Three-way routing. When the manual-upload preference is set, the screen finishes. Otherwise,
     * a loginType other than 5 shows the upload dialog, and loginType 5 finishes.
     */
    private fun routeAfterAdd() {
        if (GarlavioPreferences.getInstance().isUploadMusicListManually) {
            finishEvent.value = Any()

        } else if (5 != UserManager.getUser().loginType) {
            showUploadDialogEvent.value = Any()

        } else {
            finishEvent.value = Any()
        }
    }

    /**
     * Handles the result of adding to a new list, reported from outside this class. A null message
     * shows no toast. A failure finishes the screen directly, while a success goes through the
     * same routing as a local add.
     */
    fun reactByAddToNewMusicListResult(isSuccess: Boolean, message: String?) {
        L.d(TAG, "isSuccess = $isSuccess, message = $message")

        if (message != null) {
            toastMessage.value = message
        }

        if (isSuccess) {
            routeAfterAdd()
        } else {
            finishEvent.value = Any()
        }
    }

    /**
     * A null list is ignored and the previous batch stays. A non-null list replaces the batch
     * completely.
     */
    fun setToBeAddSongList(list: List<SongItem?>?) {
        if (list != null) {
            toBeAddSongList.clear()
            toBeAddSongList.addAll(list as Collection<SongItem>)

            L.d(TAG, "song list size = ${toBeAddSongList.size}")
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to it affect later adds.
     */
    fun getToBeAddSongList() = toBeAddSongList

    /**
     * This and the following accessors expose the private mutable fields only as read-only
     * LiveData.
     */
    fun getList(): LiveData<List<MyMusicList>> = myMusicLists

    fun getSharedMusicLists(): LiveData<List<SimpleSharedMusicList>> = sharedMusicLists

    val isLoading: LiveData<Boolean> get() = loadingState

    val toast: LiveData<String> get() = toastMessage

    fun finish(): LiveData<Any> = finishEvent

    fun showUploadDialog(): LiveData<Any> = showUploadDialogEvent

    val isUploading: LiveData<Boolean> get() = uploadingState

    val isApiLimiting: LiveData<Any> get() = apiLimitingEvent

    val uploadMessage: LiveData<String> get() = uploadMessageEvent

    val isAddSharedMusicListSuccess: LiveData<Boolean> get() = addSharedMusicListSuccess

    /**
     * Fired by either shared-list call when the server returns result code 03 or 11.
     */
    fun forceLogout(): LiveData<Any> = forceLogoutEvent

}
