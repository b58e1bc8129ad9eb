/*
 * A view model connects the UI to a music repository and to DownloadService for collecting songs,
 * queuing downloads, deleting downloads and tracking song authorization. Each action runs in a
 * coroutine on viewModelScope and reports back through one-shot LiveData events: toasts, alerts,
 * status ids and list indexes that the UI observes. Once a download is queued, the view model
 * registers itself as DownloadService's listener, and the overridden callbacks forward service
 * events into the same LiveData fields. Several methods change SongItem objects in the caller's
 * list directly, then emit an index, or null for the whole list, so the UI can redraw.
 */
package tw.net.galtedor.common

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.BuildConfig
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.`object`.SongItem

class MusicViewModel(application: Application, val repository: MusicRepository) :
    AndroidViewModel(application), DownloadService.DownloadListener {

    companion object {
        val TAG: String = MusicViewModel::class.java.simpleName
        /**
         * The cap on collected songs depends on the build environment: 2000 in production and 200
         * in any other environment.
         */
        private val maxCollectedSongs =
            if (BuildConfig.ENV != ApiURL.STAGE.PRODUCTION) 200 else 2000
        /**
         * Cap on songs waiting in the download queue. Both download paths check against it before
         * adding anything.
         */
        const val TO_BE_DOWNLOAD_NUM_LIMIT = 1000
    }

    @SuppressLint("StaticFieldLeak")
    private val context = application.baseContext
    private val collectMessage = SingleLiveEvent<String>()
    private val shortToast = SingleLiveEvent<String>()
    private val longToast = SingleLiveEvent<String>()
    private val alertMessage = SingleLiveEvent<String>()
    private val downloadStatus = SingleLiveEvent<String>()
    /**
     * Events with an Any payload, like resetMode, only signal that something happened; observers
     * should not read their value.
     */
    private val downloadProgress = SingleLiveEvent<Any>()
    /**
     * Carries the index of one changed row in the caller's list, or null when every row should be
     * redrawn.
     */
    private val refreshDownload = SingleLiveEvent<Int>()
    private val resetMode = SingleLiveEvent<Any>()
    private val combineSong = SingleLiveEvent<CombineSongData>()
    private val songAuthChange = SingleLiveEvent<AuthChangeData>()
    private val refreshAuth = SingleLiveEvent<Int>()
    private val unableDownloadAuth = SingleLiveEvent<Int>()

    /**
     * Set at the start of collect, even when collecting is then refused.
     */
    var collectSong: SongItem? = null
        private set
    var defaultMusicListName: String? = null
        private set

    fun getCollectMessage(): LiveData<String> = collectMessage

    fun getShortToast(): LiveData<String> = shortToast

    fun getLongToast(): LiveData<String> = longToast

    fun getAlertMessage(): LiveData<String> = alertMessage

    fun getDownloadProgress(): LiveData<Any> = downloadProgress

    fun getRefreshDownload(): LiveData<Int> = refreshDownload

    fun getResetMode(): LiveData<Any> = resetMode

    fun getCombineSong(): LiveData<CombineSongData> = combineSong

    fun getSongAuthChange(): LiveData<AuthChangeData> = songAuthChange

    fun getRefreshAuth(): LiveData<Int> = refreshAuth

    fun getUnableDownloadAuth(): LiveData<Int> = unableDownloadAuth

    data class CombineSongData(val originalId: String, val song: SongItem)

    data class AuthChangeData(val songId: String, val auth: Int)

    /**
     * Changes the list item in place on a background dispatcher and stops at the first matching
     * songId. Only that item's index is posted. If no item matches, nothing is emitted. An auth of
     * 8 also resets the item's downloadStatus to "UN_DOWNLOAD".
     */
    fun changeSongAuth(songId: String, auth: Int, list: List<SongItem>) {
        L.i(TAG, "song id = $songId, auth = $auth")
        viewModelScope.launch(Dispatchers.Default) {
            list.forEachIndexed { index, songItem ->
                if (songId == songItem.songId) {
                    songItem.auth = auth
                    if (8 == auth) {
                        songItem.downloadStatus = "UN_DOWNLOAD"
                    }
                    refreshAuth.postValue(index)
                    return@launch
                }
            }
        }
    }

    /**
     * Emits a song id when one song's download state changed, or null when every status may have
     * changed.
     */
    fun checkDownloadStatus(): LiveData<String> {
        return downloadStatus
    }

    /**
     * Runs on the main dispatcher, so the messages are set directly. The already-collected check
     * comes first and shows the success message, so a song that is already collected never counts
     * toward the cap. With the production cap of 2000, a count of 1999 passes (2000 is not above
     * 2000), while a count of 2000 is refused.
     */
    fun collect(song: SongItem, listName: String?, auto: Boolean) {
        L.p()
        viewModelScope.launch {
            collectSong = song
            defaultMusicListName = listName
            if (repository.isCollected(song.songId)) {
                collectMessage.value = context.getString(R.string.auto_add_to_collected_songs)
            } else if (repository.getCollectedCount() + 1 > maxCollectedSongs) {
                collectMessage.value =
                    context.getString(R.string.over_collected_songs_max_number)
            } else {
                val result = repository.collect(song, auto)
                collectMessage.value = if (result) {
                    context.getString(R.string.auto_add_to_collected_songs)
                } else {
                    context.getString(R.string.add_to_collected_fail)
                }
            }
        }
    }

    /**
     * On success the song's id goes out on downloadStatus so its row updates; on failure only a
     * toast is shown.
     */
    fun deleteDownload(song: SongItem) {
        L.p()
        viewModelScope.launch {
            val isSuccess = repository.deleteDownload(song.songId)
            if (isSuccess) {
                downloadStatus.value = song.songId
            } else {
                shortToast.value = context.getString(R.string.deleteFail)
            }
        }
    }

    /**
     * Queues one song. The limit check adds the new song to the current queue size, so 999 queued
     * songs pass and 1000 are refused. The toast is shown before queuing. A failed clone is only
     * logged, and downloadSongs is still called for the id.
     */
    fun download(song: SongItem) {
        L.p()
        viewModelScope.launch {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                longToast.value = context.getString(R.string.networkNotAvailable)
                return@launch
            }

            // 限制一次最多只能有 1000 首歌曲在待下載的佇列
            if (DownloadService.getDownloadQueueSize() + 1 > TO_BE_DOWNLOAD_NUM_LIMIT) {
                alertMessage.value = String.format(
                    context.getString(R.string.OverToBeDownloadNumLimit),
                    TO_BE_DOWNLOAD_NUM_LIMIT
                )
            } else {
                shortToast.value = String.format(
                    context.getString(R.string.addToDownloadList),
                    song.songName
                )
                try {
                    DownloadService.addQueueItemAndInsertToDB(context, song.clone())
                    downloadStatus.value = song.songId
                } catch (e: CloneNotSupportedException) {
                    L.e(e)
                }
                val songIds = ArrayList<String>()
                songIds.add(song.songId)
                DownloadService.downloadSongs(context, songIds)
                // Registers the listener only after work is queued, so service callbacks reach
                // this view model from then on.
                startListenDownloadService()
            }
        }
    }

    /**
     * An empty list returns before any coroutine starts. Otherwise the work runs on Default, so
     * every event uses postValue.
     */
    fun multipleDownload(downloadList: List<SongItem>) {
        L.p()
        if (downloadList.isEmpty()) {
            L.d(TAG, "download list is empty")
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                longToast.postValue(context.getString(R.string.networkNotAvailable))
                return@launch
            }

            // 限制一次最多只能有 1000 首歌曲在待下載的佇列
            if (downloadList.size + DownloadService.getDownloadQueueSize() > TO_BE_DOWNLOAD_NUM_LIMIT) {
                alertMessage.postValue(
                    String.format(
                        context.getString(R.string.OverToBeDownloadNumLimit),
                        TO_BE_DOWNLOAD_NUM_LIMIT
                    )
                )
                return@launch
            }
            shortToast.postValue(
                if (downloadList.size == 1) {
                    String.format(
                        context.getString(R.string.addToDownloadList),
                        downloadList[0].songName
                    )
                } else {
                    context.getString(R.string.hasAddSongToDownloadList)
                }
            )
            val songIds = ArrayList<String>()
            // Songs are queued from last to first. songIds follows the same order and includes
            // songs whose clone failed.
            val reversedList = downloadList.reversed()
            reversedList.forEach {
                try {
                    DownloadService.addQueueItemAndInsertToDB(context, it.clone())
                } catch (e: CloneNotSupportedException) {
                    L.w(e)
                }
                songIds.add(it.songId)
            }
            // reversedList holds the caller's own objects, so their statuses are refreshed from
            // the repository before the null full-list refresh is posted.
            reversedList.forEach { it.downloadStatus = repository.getDownloadStatus(it.songId) }
            refreshDownload.postValue(null)
            // Signals the UI to leave its current mode once the batch is queued.
            resetMode.postValue(Any())
            DownloadService.downloadSongs(context, songIds)
            startListenDownloadService()
        }
    }

    override fun onAllDownloadStatusChange() {
        L.p()
        // Null tells observers of checkDownloadStatus() to treat every song as possibly changed.
        downloadStatus.postValue(null)
    }

    override fun onDownloadComplete() {
        L.p()
    }

    override fun onDownloadStatusChange(id: String?) {
        L.d(TAG, "id = $id")
        // Each id is set in its own main-thread task rather than with postValue. Pending postValue
        // calls can collapse into one, which would drop some of several ids arriving quickly.
        viewModelScope.launch(Dispatchers.Main) {
            downloadStatus.value = id
        }
    }

    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {
        L.p()
        // Only forwarded when there is both an old id and a new song.
        if (!oldSongId.isNullOrEmpty() && newSong != null) {
            combineSong.postValue(CombineSongData(oldSongId, newSong))
        }
    }

    override fun onShowMessage(msg: String?) {
        L.p()
        // A null message is dropped instead of posted.
        msg?.let {
            alertMessage.postValue(msg)
        }
    }

    override fun onSongAuthChange(songId: String?, auth: Int) {
        L.i(TAG, "song id = $songId, auth = $auth")
        // A missing or empty id is dropped, so AuthChangeData always has a song id.
        if (!songId.isNullOrEmpty()) {
            songAuthChange.postValue(AuthChangeData(songId, auth))
        }
    }

    override fun onUnableDownload(auth: Int) {
        L.p()
        unableDownloadAuth.postValue(auth)
    }

    override fun onUpdateDownloadProgress() {
        L.p()
        downloadProgress.postValue(Any())
    }

    /**
     * Copies the list so the loop is not affected by later changes to the caller's list, but the
     * copied references are the same SongItem objects, so status updates show up in the caller's
     * list. With an id, only the first match is refreshed and its index is set on Main; an unknown
     * id emits nothing. With a null id, every song is refreshed and null is posted.
     */
    fun checkDownloadStatus(songId: String?, list: List<SongItem>) {
        L.p()
        viewModelScope.launch(Dispatchers.Default) {
            val songs = ArrayList(list)
            songId?.let { id ->
                var index = 0
                for (song in songs) {
                    if (id == song.songId) {
                        L.d(TAG, "id = $id, download status = ${song.downloadStatus}")
                        song.downloadStatus = repository.getDownloadStatus(id)
                        L.d(TAG, "id = $id, download status = ${song.downloadStatus}")
                        launch(Dispatchers.Main) {
                            refreshDownload.value = index
                        }
                        break
                    } else {
                        index++
                    }
                }
            } ?: run {
                songs.forEach { it.downloadStatus = repository.getDownloadStatus(it.songId) }
                refreshDownload.postValue(null)
            }
        }
    }

    fun startListenDownloadService() {
        // Passing this makes the DownloadListener callbacks above reach this view model.
        DownloadService.setListener(this)
    }

    fun stopListenDownloadService() {
        // Detaches with null, so later service events no longer reach this view model's LiveData.
        DownloadService.setListener(null)
    }
}
