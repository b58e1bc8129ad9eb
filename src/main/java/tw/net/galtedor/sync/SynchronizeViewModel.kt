/*
 * Runs a one-time music list sync for the current user and reports it to the UI as a progress
 * percentage plus a completion event. execute launches a coroutine in viewModelScope that runs
 * prepareSync and then syncMusicList in order, and sets finish only after both return. Both steps
 * switch to the IO dispatcher and publish progress with postValue, so observers of getProgress see
 * values climbing from 0 to 100. syncMusicList checks whether music data exists locally and on the
 * server. It then either marks the sync complete, uploads the local data or stores the server data
 * locally, and records the result in the preferences.
 */
package tw.net.galtedor.sync

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.preferences.GarlavioPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.music.domain.UserMusicListSyncManager
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.`object`.SongTag

class SynchronizeViewModel(application: Application) : AndroidViewModel(application) {

    private val tag = SynchronizeViewModel::class.java.simpleName

    @SuppressLint("StaticFieldLeak")
    private val appContext: Context = application.applicationContext
    /**
     * Written only with postValue from IO-dispatcher code and exposed read-only through
     * getProgress.
     */
    private val progress = SingleLiveEvent<Int>()
    /**
     * Set directly with value in execute, which is allowed because viewModelScope runs on the main
     * dispatcher.
     */
    private val finish = SingleLiveEvent<Boolean>()
    private val preferences :GarlavioPreferences = GarlavioPreferences.getInstance()
    /**
     * The user is fetched once when the view model is created, and syncMusicList reads loginType
     * from this reference.
     */
    private val user = UserManager.getUser()
    /**
     * Each call launches a new coroutine, and finish is only set once both suspend steps have
     * returned.
     */
    fun execute(){
        L.p()
        viewModelScope.launch {
            prepareSync()
            syncMusicList()
            finish.value = true
        }
    }

    /**
     * postValue may merge values posted back to back so that observers see only the latest one;
     * the 450 ms delay gives 10 a chance to be observed before 20.
     */
    suspend fun prepareSync() {
        withContext(Dispatchers.IO) {
            L.p()

            progress.postValue(0)
            progress.postValue(10)
            delay(450)
            progress.postValue(20)
        }
    }

    /**
     * Decides among four cases by whether a local list exists and whether the server returned any
     * data, and ends by posting 100 for every login type.
     */
    suspend fun syncMusicList(){
        withContext(Dispatchers.IO){
            L.i(tag,"user login type = ${user.loginType}")
            progress.postValue(25)
            // login types 3 and 5 skip the music list sync
            if ((3 != user.loginType) && (5 != user.loginType)) {
                // The timestamps are used only for the duration log at the end.
                val timeBefore = System.currentTimeMillis()
                val userMusicListSyncManager = UserMusicListSyncManager.getInstance(appContext)
                val hasLocalMusicList = userMusicListSyncManager.hasLocalMusicList()
                progress.postValue(30)
                val getUserMusicListResultMap = userMusicListSyncManager.getUserMusicListFromServer(appContext, false)
                progress.postValue(50)
                // The result map must hold a Boolean under this key; a missing value makes the
                // cast throw.
                val isApiLimiting = getUserMusicListResultMap[UserMusicListSyncManager.IS_API_LIMITING] as Boolean

                // When the API is limiting, the sync is marked incomplete and the step to 80 is
                // skipped, but 100 is still posted at the end.
                if (isApiLimiting) {
                    L.i("api is limiting")
                    preferences.setAutoSyncMusicListComplete(false)
                } else {
                    val getUserMusicListResult = getUserMusicListResultMap[UserMusicListSyncManager.IS_SUCCESS] as Boolean
                    if (getUserMusicListResult) {
                        // Any of the three lists may be absent; online data counts as present if
                        // at least one of them is non-empty.
                        val serverMusicList = getUserMusicListResultMap["MUSIC_LIST"] as List<MusicList>?
                        val serverFavoriteSongList = getUserMusicListResultMap["FAVORITE_SONG_LIST"] as List<SongItem>?
                        val serverCollectedSongList = getUserMusicListResultMap["COLLECTED_SONG_LIST"] as List<SongItem>?
                        val hasOnlineUserMusicList = (null != serverMusicList && serverMusicList.isNotEmpty()) || (null != serverFavoriteSongList && serverFavoriteSongList.isNotEmpty()) || (null != serverCollectedSongList && serverCollectedSongList.isNotEmpty())
                        L.i(tag, "has local user music list [" + hasLocalMusicList + "], has online user music list [" + hasOnlineUserMusicList + "]")
                        progress.postValue(55)

                        // Local and server data both exist: nothing is merged, and the sync is
                        // marked complete.
                        if (hasLocalMusicList) {
                            if (hasOnlineUserMusicList) {
                                preferences.setAutoSyncMusicListComplete(true)
                            } else {
                                // Only local data exists: it is uploaded only when
                                // checkUploadMySongs allows it, otherwise the sync is marked
                                // incomplete.
                                val hasAutoUploadMySongs = userMusicListSyncManager.checkUploadMySongs(appContext)
                                progress.postValue(65)
                                L.i(tag, "has auto upload my songs permission = $hasAutoUploadMySongs")
                                if (hasAutoUploadMySongs) {
                                    val uploadMusicListResultMap = userMusicListSyncManager.uploadUserMusicListToServer(appContext, false)
                                    progress.postValue(75)
                                    val isUploadApiLimiting = uploadMusicListResultMap[UserMusicListSyncManager.IS_API_LIMITING] as Boolean

                                    if (isUploadApiLimiting) {
                                        L.i("api is limiting")
                                        preferences.setAutoSyncMusicListComplete(false)
                                    } else {
                                        val uploadMusicListResult = uploadMusicListResultMap[UserMusicListSyncManager.IS_SUCCESS] as Boolean
                                        if (uploadMusicListResult) {
                                            preferences.setAutoSyncMusicListComplete(true)
                                            L.i(tag, "auto upload user music list success !")
                                        } else {
                                            preferences.setAutoSyncMusicListComplete(false)
                                            // On upload failure the map must carry a String under
                                            // RETURN_MESSAGE, or the cast throws.
                                            val returnMessage = uploadMusicListResultMap["RETURN_MESSAGE"] as String
                                            L.i(tag, "auto upload user music list fail, return message = $returnMessage")
                                        }
                                    }
                                } else {
                                    preferences.setAutoSyncMusicListComplete(false)
                                }
                            }
                        } else {
                            // Only server data exists: music lists, favorites and collected songs
                            // are stored in that order, and each later step runs only if the
                            // earlier one succeeded.
                            if (hasOnlineUserMusicList) {
                                var withOutException = false
                                // Example: with no server music lists but three favorites, the
                                // flag becomes true here, so the favorites are still inserted.
                                if (null != serverMusicList && serverMusicList.isNotEmpty()) {
                                    // The tag list is cast to a non-null type, so it must be
                                    // present whenever server music lists exist.
                                    val serverSongTagList = getUserMusicListResultMap["TAG_LIST"] as List<SongTag>
                                    withOutException = userMusicListSyncManager.insertMusicListData(serverMusicList, serverSongTagList)
                                    L.i(tag, "save music list data success = $withOutException")
                                } else {
                                    withOutException = true
                                    L.i(tag, "there is no music list on server")
                                }
                                progress.postValue(60)
                                if (withOutException) {
                                    if (null != serverFavoriteSongList && serverFavoriteSongList.isNotEmpty()) {
                                        val favoriteSongTagList = getUserMusicListResultMap["FAVORITE_TAG_LIST"] as List<SongTag>
                                        withOutException = userMusicListSyncManager.insertFavoriteSongData(serverFavoriteSongList, favoriteSongTagList)
                                        L.i(tag, "save favorite song data success = $withOutException")
                                    } else {
                                        L.i(tag, "there is no favorite songs on server")
                                    }
                                }
                                progress.postValue(70)
                                if (withOutException) {
                                    if (null != serverCollectedSongList && serverCollectedSongList.isNotEmpty()) {
                                        val collectedSongTagList = getUserMusicListResultMap["COLLECTED_TAG_LIST"] as List<SongTag>
                                        withOutException = userMusicListSyncManager.insertCollectedSongData(serverCollectedSongList, collectedSongTagList)
                                        L.i(tag, "save collected song data success = $withOutException")
                                    } else {
                                        L.i(tag, "there is no collected songs on server")
                                    }
                                }
                                // Records the result of the last insert that was attempted, so any
                                // failed step leaves the sync marked incomplete.
                                preferences.setAutoSyncMusicListComplete(withOutException)
                            } else {
                                // Neither side has data, so there is nothing to sync and it counts
                                // as complete.
                                preferences.setAutoSyncMusicListComplete(true)
                            }
                        }
                    } else {
                        // A failed fetch is marked incomplete; RETURN_MESSAGE is only logged here,
                        // so no cast is needed.
                        preferences.setAutoSyncMusicListComplete(false)
                        L.w("get user music list from server fail")
                        L.d(tag, "error message : " + getUserMusicListResultMap["RETURN_MESSAGE"])
                    }
                    // Posted after every fetch result except API limiting.
                    progress.postValue(80)
                }
                val timeAfter = System.currentTimeMillis()
                L.d(tag, "syncMusicList takes " + (timeAfter - timeBefore) + " ms !")
                // Set for every login type that goes through sync, whatever the outcome.
                preferences.setAutoSyncMusicList(true)
            }
            // Posted on every path, including the skipped login types, so the progress always
            // reaches 100.
            progress.postValue(100)
        }
    }

    /**
     * Exposes the event as plain LiveData so callers cannot post values.
     */
    fun getProgress(): LiveData<Int> = progress

    fun isFinish(): LiveData<Boolean> = finish
}
