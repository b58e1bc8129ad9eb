/*
 * This view model backs a screen where the user enters a name, checks that name, and then creates
 * or renames a music list or saves or renames a radio through the repository. init must run first,
 * because it sets the lateinit actionType and fills existingNames, which validateName uses for
 * duplicate checks. doActionByType sets loading, validates the name on Dispatchers.Default, and
 * then dispatches on the action type. Music list work runs in coroutines in viewModelScope, while
 * radio work runs as RxJava Singles that are bound to this view model and composed with
 * toggleLoading(). The UI learns the outcomes only through the SingleLiveEvent getters.
 */
package tw.net.galtedor.v10.edit.presentation

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind
import tw.net.galtedor.v10.edit.data.SaveMyRadioResponse
import tw.net.galtedor.v10.edit.domain.NamingRepository
import tw.net.galtedor.v10.edit.domain.model.NamingActionType
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.`object`.SongItem

class NamingViewModel(application: Application, private val repository: NamingRepository) : BaseViewModel(application) {

    companion object {
        private val TAG = NamingViewModel::class.java.simpleName
        /** 電台已儲存 */
        const val SAVE_RADIO_DUPLICATE = "03"
        /** 電台名稱重複 */
        const val SAVE_RADIO_NAME_DUPLICATE = "09"
        /** 電台數量已達上限 */
        const val SAVE_RADIO_NUMBER_IS_MAXIMUM = "07"
    }

    /**
     * This is assigned only in init; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionType: NamingActionType

    private val createMusicListResultEvent = SingleLiveEvent<CreateMusicListResult>()
    private val renameMusicListResultEvent = SingleLiveEvent<RenameMusicListResult>()
    private val saveRadioSuccessEvent = SingleLiveEvent<Boolean>()
    private val renameRadioSuccessEvent = SingleLiveEvent<Boolean>()
    private val alertMessageEvent = SingleLiveEvent<String>()
    private val toastEvent = SingleLiveEvent<String>()
    private val finishEvent = SingleLiveEvent<Any>()

    /**
     * This list is replaced by setToBeAddSongList and read only for CreateMusicList; if it is
     * empty, createMusicList reports create-list messages, and if it is not empty, it reports
     * add-to-list messages.
     */
    private val toBeAddSongList = ArrayList<SongItem>()
    /**
     * validateName checks the entered name against these names; init appends to the list and never
     * clears it, so calling init twice adds both sets of names.
     */
    private val existingNames = ArrayList<String>()

    fun getCreateMusicListResult() = createMusicListResultEvent

    fun getRenameMusicListResult() = renameMusicListResultEvent

    fun getToast() = toastEvent

    fun getAlertMessage() = alertMessageEvent

    fun isRenameRadioSuccess() = renameRadioSuccessEvent

    fun isSaveRadioSuccess() = saveRadioSuccessEvent

    /**
     * This only posts a warning; it does not block the action. validateName rejects the reserved
     * name for a rename only when it differs from the list's current name.
     */
    fun checkRenameMusicListAlert(name: String?) {
        L.d(TAG, "name = $name")
        if (actionType is NamingActionType.RenameMusicList) {
            if (getContext().getString(R.string.last_device_downloaded_song_list) == name) {
                alertMessageEvent.value = getContext().getString(R.string.can_not_recover_original_name)
            }
        }
    }

    /**
     * Validation runs first; a valid, changed name is passed to exactly one repository path, and
     * that path reports its own result event.
     */
    fun doActionByType(newName: String?) {
        L.p()
        viewModelScope.launch {
            try {
                loading.value = true
                // actionType is copied into a val so that the when branches can smart-cast to each
                // subtype and read its fields.
                val type = actionType
                val originalName = when (type) {
                    is NamingActionType.RenameMusicList -> type.currentName
                    is NamingActionType.RenameRadio -> type.radio.name
                    else -> null
                }
                val result = validateName(newName, originalName)
                // validateName always puts "result" as a Boolean; "msg" is null, "finish", or a
                // user-facing error string.
                val nameIsValid = result["result"] as Boolean
                val msg = result["msg"] as String?

                if (nameIsValid) {
                    // "finish" means a rename whose new name equals the current one, for example
                    // RenameRadio "Jazz" to "Jazz", so the screen closes without any repository
                    // call.
                    if ("finish" == msg) {
                        loading.value = false
                        finishEvent.value = Any()
                    } else {
                        when (type) {
                            is NamingActionType.CreateMusicList -> {
                                // validateName returns true only for a non-null, non-empty name,
                                // so newName is non-null at each !! here.
                                createMusicList(newName!!, toBeAddSongList, type.isOnlineSongData)
                            }
                            is NamingActionType.RenameMusicList -> {
                                renameMusicList(type.id, newName!!)
                            }
                            is NamingActionType.CreateRadio -> {
                                saveRadio(type.radio, newName!!)
                            }
                            is NamingActionType.RenameRadio -> {
                                renameRadio(type.radio, newName!!)
                            }
                        }
                    }
                } else {
                    loading.value = false
                    if (msg != null) {
                        toastEvent.value = msg
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, e)
            }
        }
    }

    /**
     * A null names list leaves existingNames unchanged.
     */
    fun init(namingActionType: NamingActionType, names: List<String>?) {
        L.d(TAG, "action type = $namingActionType")
        actionType = namingActionType
        if (names != null) {
            existingNames.addAll(names)
        }
    }

    fun createMusicList(name: String, songs: List<SongItem>?, onlineSongData: Boolean) {
        L.p()
        viewModelScope.launch {
            try {
                val success = repository.createMusicList(name, songs, onlineSongData)
                // Passing null or an empty song list means a new list is created; otherwise songs
                // are added to a list, and only the message text depends on this.
                val isCreate = songs == null || songs.isEmpty()
                val message = if (success) {
                    if (isCreate) getContext().getString(R.string.create_music_list_success) else getContext().getString(R.string.add_to_music_list_success)
                } else {
                    if (isCreate) getContext().getString(R.string.create_music_list_fail) else getContext().getString(R.string.add_to_music_list_fail)
                }
                createMusicListResultEvent.value = CreateMusicListResult(success, message)
            } catch (e: Exception) {
                // On an exception the result is reported as failure, with the same create-or-add
                // message choice as the success path.
                L.e(TAG, e)
                val isCreate = songs == null || songs.isEmpty()
                val message = if (isCreate) getContext().getString(R.string.create_music_list_fail) else getContext().getString(R.string.add_to_music_list_fail)
                createMusicListResultEvent.value = CreateMusicListResult(false, message)
            } finally {
                // This clears the loading flag that doActionByType set, on success, on a false
                // result and on an exception.
                loading.value = false
            }
        }
    }

    /**
     * The event carries the id and name back, so the UI can update that list entry when isSuccess
     * is true.
     */
    fun renameMusicList(id: String, name: String) {
        L.p()
        viewModelScope.launch {
            try {
                val success = repository.updateMusicListName(id, name)
                renameMusicListResultEvent.value = RenameMusicListResult(success, id, name)
            } catch (e: Exception) {
                L.e(TAG, e)
                renameMusicListResultEvent.value = RenameMusicListResult(false, id, name)
            } finally {
                loading.value = false
            }
        }
    }

    /**
     * This takes the Radio type from the v10 object package, not the domain Radio that saveRadio
     * takes.
     */
    fun renameRadio(radio: tw.net.galtedor.v10.`object`.Radio, name: String) {
        L.p()
        val subscription = repository.renameRadio(radio.id, radio.type, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(toggleLoading())
                .subscribeWith(object : DisposableSingleObserver<Response<UpdateMyRadioResponse>>() {
                    override fun onSuccess(resp: Response<UpdateMyRadioResponse>) {
                        L.p()
                        // Success requires all three conditions: an HTTP 2xx response, a non-null
                        // body, and isSuccess() on that body.
                        if (resp.isSuccessful) {
                            val updateMyRadioResponse = resp.body()
                            if (updateMyRadioResponse != null && updateMyRadioResponse.isSuccess()) {
                                // 正在收聽的電台也同步更新名稱
                                if (RadioHelper.isListening(radio.type, radio.id)) {
                                    val r = RadioHelper.radio
                                    r?.name = name
                                }
                                renameRadioSuccessEvent.value = true
                            } else {
                                renameRadioSuccessEvent.value = false
                            }
                        } else {
                            renameRadioSuccessEvent.value = false
                        }
                    }
                    override fun onError(e: Throwable) {
                        L.e(e.message)
                        renameRadioSuccessEvent.value = false
                    }
                })
        subscription.bind(this)
    }

    /**
     * On success this mutates the passed radio, setting its name and saved flag, so the caller's
     * object reflects the saved state.
     */
    fun saveRadio(radio: Radio, name: String) {
        L.p()
        val subscription = repository.saveRadio(radio.id, radio.type, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(toggleLoading())
                .subscribeWith(object : DisposableSingleObserver<Response<SaveMyRadioResponse>>() {
                    override fun onSuccess(response: Response<SaveMyRadioResponse>) {
                        val res = response.body()
                        if (response.isSuccessful && res != null) {
                            if (res.isSuccess) {
                                radio.name = name
                                radio.saved = true
                                toastEvent.value = getContext().getString(R.string.create_radio_success)
                                saveRadioSuccessEvent.value = true
                            } else {
                                val result = res.result
                                if (SAVE_RADIO_NAME_DUPLICATE == result) {
                                    toastEvent.value = getContext().getString(R.string.radio_name_duplicate)
                                    return
                                }
                                // Known result codes take priority over the server's desc text,
                                // and an empty desc falls back to the generic failure string.
                                val toast = when {
                                    SAVE_RADIO_DUPLICATE == result -> getContext().getString(R.string.radio_has_saved)
                                    SAVE_RADIO_NUMBER_IS_MAXIMUM == result -> getContext().getString(R.string.radio_number_is_maximum)
                                    res.desc.isNullOrEmpty() -> getContext().getString(R.string.create_radio_fail)
                                    else -> res.desc
                                }
                                // The elvis covers a desc that is typed as nullable, so a toast
                                // string is always posted.
                                toastEvent.value = toast ?: getContext().getString(R.string.create_radio_fail)
                                saveRadioSuccessEvent.value = false
                            }
                        } else {
                            toastEvent.value = getContext().getString(R.string.create_radio_fail)
                            saveRadioSuccessEvent.value = false
                        }
                    }
                    override fun onError(e: Throwable) {
                        L.e(e.message)
                        toastEvent.value = getContext().getString(R.string.create_radio_fail)
                        saveRadioSuccessEvent.value = false
                    }
                })
        subscription.bind(this)
    }

    /**
     * A null list keeps the previous selection; a non-null list replaces it entirely rather than
     * appending.
     */
    fun setToBeAddSongList(list: List<SongItem>?) {
        L.p()
        if (list != null) {
            toBeAddSongList.clear()
            toBeAddSongList.addAll(list)
            L.d(TAG, "song list size = ${toBeAddSongList.size}")
        }
    }

    /**
     * The UI observes this event to close the screen after an unchanged rename.
     */
    fun doFinish(): SingleLiveEvent<Any> {
        return finishEvent
    }

    /**
     * Three checks run in order and the first failing one returns: an empty name, the reserved
     * last-downloaded list name, and a duplicate of existingNames.
     */
    private suspend fun validateName(name: String?, originalName: String?): Map<String, Any?> = withContext(Dispatchers.Default) {
        L.p()
        val result = HashMap<String, Any?>()
        val isCreatedMusicList = actionType is NamingActionType.CreateMusicList
        val isRenameMusicList = actionType is NamingActionType.RenameMusicList
        val isRenameRadio = actionType is NamingActionType.RenameRadio
        // 1. 名稱檢查：先 check 有沒有輸入值, 如果沒有輸入值，回傳 false
        if (name == null || name.isEmpty()) {
            result["result"] = false
            // Radio actions get radio wording; CreateMusicList and RenameMusicList get music list
            // wording.
            result["msg"] = if (!isCreatedMusicList && !isRenameMusicList) getContext().getString(R.string.radio_name_empty_error_message)
            else getContext().getString(R.string.my_music_musiclist_name_empty_error_message)
            return@withContext result
        }
        // 2. 檢查新增清單＆改名時是否使用保留字 (上次於本裝置下載的歌曲清單)
        if (getContext().getString(R.string.last_device_downloaded_song_list) == name &&
            (isCreatedMusicList || isRenameMusicList && name != originalName)
        ) {
            result["result"] = false
            result["msg"] = getContext().getString(R.string.my_music_save_musiclist_name_error_message)
            return@withContext result
        }
        // 3. 檢查是否與現有名稱重複；改名時名稱未變更則直接結束
        if (!(name == originalName && (isRenameMusicList || isRenameRadio))) {
            existingNames.forEach {
                if (name == it) {
                    result["result"] = false
                    result["msg"] = if (!isCreatedMusicList && !isRenameMusicList) getContext().getString(R.string.radio_name_duplicate)
                    else getContext().getString(R.string.musiclist_name_duplicate)
                    // This return leaves the whole withContext block with the failure map, not
                    // just the forEach lambda.
                    return@withContext result
                }
            }
        } else {
            result["result"] = true
            result["msg"] = "finish"
            return@withContext result
        }
        // The name passed every check; a null msg tells doActionByType to run the repository
        // action.
        result["result"] = true
        result["msg"] = null
        return@withContext result
    }

    /**
     * message is the localized text chosen in createMusicList, for either the success or the
     * failure outcome.
     */
    data class CreateMusicListResult(val isSuccess: Boolean, val message: String?)

    data class RenameMusicListResult(val isSuccess: Boolean, val id: String, val name: String)
}
