/*
 * Holds the state behind a "my music" screen: it loads the songs of one MusicCollection from
 * MyRepository, filters them by a search query, and groups them into singer or album categories. A
 * caller must call init before anything that loads or reacts to changes, because the collection is
 * a lateinit field. After that, loadSongs or reloadSongs fetch songs on viewModelScope and store
 * them in list. doFilter, getSingers and getAlbums then derive LiveData from that list, and
 * setCategoryData keeps a separate categorySongs list for one singer or album. Database change
 * callbacks and delete, download and sort actions update these lists and fire one-shot events the
 * UI observes.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.db.DataBaseChangeObserver
import tw.net.galtedor.v10.db.DatabaseHelper
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.music.domain.MyRepository
import tw.net.galtedor.v10.my.music.domain.model.AlbumObject
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.my.music.domain.model.SingerObject
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.utils.StringUtil
import com.garlavio.ezpeerplus.v4.R

/**
 * Registers itself as a DataBaseChangeObserver for its whole life, so database writes elsewhere
 * can trigger reloadSongs.
 */
class MyViewModel(application: Application, private val repository: MyRepository) : AndroidViewModel(application), DataBaseChangeObserver {

    companion object {
        /**
         * SINGER_CATEGORY, SONG_CATEGORY and ALBUM_CATEGORY are the only values category is
         * compared against; any other string makes reloadSongs clear categorySongs.
         */
        private val TAG = MyViewModel::class.java.simpleName
        const val SINGER_CATEGORY = "SINGER"
        const val SONG_CATEGORY = "SONG"
        const val ALBUM_CATEGORY = "ALBUM"
    }

    /**
     * Only the application context is kept, so holding it in the ViewModel does not pin an
     * Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private val context: Context = application.applicationContext
    private val databaseHelper: DatabaseHelper = DatabaseHelper.getInstance(context)
    private val downloadManager = DownloadManager.getInstance(context)

    /**
     * Reading this before init is called throws UninitializedPropertyAccessException, so init must
     * run first.
     */
    private lateinit var collection: MusicCollection
    private var listId: String? = null
    /**
     * Id of the singer or album whose songs categorySongs holds; null or empty means no category
     * is selected.
     */
    private var dataId: String? = null
    /**
     * Last non-null search text passed to doFilter; it stays in force across later reloads.
     */
    var query: String? = null
        private set
    /**
     * True when list has at least one song; doFilter sets it and the category builders read it.
     */
    var hasData = false
        private set

    /**
     * Set true when a repository call starts and false when it ends, so the UI can show progress.
     */
    private val loadingData = SingleLiveEvent<Boolean>()

    private val singerCategoryData = MutableLiveData<List<SingerObject>>()
    private val albumCategoryData = MutableLiveData<List<AlbumObject>>()
    private val songCategoryData = MutableLiveData<List<SongItem>>()
    private val songListData = MutableLiveData<List<SongItem>>()
    private val toastData = SingleLiveEvent<String>()
    private val refreshListEvent = SingleLiveEvent<Boolean>()
    private val resetModeEvent = SingleLiveEvent<Boolean>()
    private val refreshDataEvent = SingleLiveEvent<Boolean>()
    private val showDownloadCenterEvent = SingleLiveEvent<Boolean>()
    private val downloadingEvent = SingleLiveEvent<Boolean>()
    private val downloadSizeEvent = SingleLiveEvent<Int>()
    private val sortSuccessEvent = SingleLiveEvent<Boolean>()

    /**
     * Chooses how reloadSongs rebuilds categorySongs and whether it rebuilds the singer or album
     * groups.
     */
    private var category: String = SONG_CATEGORY
    /**
     * Songs of the selected singer or album; null until setCategoryData or reloadSongs sets it.
     */
    private var categorySongs: ArrayList<SongItem>? = null
    /**
     * Full song list of the current collection, replaced on each fetch and edited in place by the
     * delete actions.
     */
    var list: ArrayList<SongItem>? = null
        private set

    val toast: LiveData<String>
        get() = toastData

    val songCategoryList: LiveData<List<SongItem>>
        get() = songCategoryData

    val singerCategoryList: LiveData<List<SingerObject>>
        get() = singerCategoryData

    val albumCategoryList: LiveData<List<AlbumObject>>
        get() = albumCategoryData

    val songList: MutableLiveData<List<SongItem>>
        get() = songListData

    val isLoading: LiveData<Boolean>
        get() = loadingData

    val isSortSuccess: LiveData<Boolean>
        get() = sortSuccessEvent

    val isDownloading: LiveData<Boolean>
        get() = downloadingEvent

    val isShowDownloadCenter: SingleLiveEvent<Boolean>
        get() = showDownloadCenterEvent

    val downloadSize: LiveData<Int>
        get() = downloadSizeEvent

    fun refreshList(): LiveData<Boolean> = refreshListEvent

    fun refreshData(): SingleLiveEvent<Boolean> = refreshDataEvent

    fun resetMode(): LiveData<Boolean> = resetModeEvent

    /**
     * Paired with the unregister call in onCleared so the helper stops calling back into a cleared
     * ViewModel.
     */
    init {
        L.i(TAG, "init")
        databaseHelper.registerObserver(this)
    }

    override fun onCleared() {
        L.i(TAG, "onCleared")
        databaseHelper.unregisterObserver(this)
        super.onCleared()
    }

    // Reload only when the changed table affects the shown collection
    override fun onChange(tableName: String?) {
        L.d(TAG, "tableName = $tableName")
        // For example, a change to "collected" while showing FAVORITE gives false and nothing
        // reloads, but a change to "song_info" reloads for every collection.
        val needRefresh = when (tableName) {
            "song_info" -> true
            "music_list_sub" -> when (collection) {
                MusicCollection.ALL, MusicCollection.MUSIC_LIST -> true
                else -> false
            }
            "collected" -> when (collection) {
                MusicCollection.ALL, MusicCollection.COLLECTED -> true
                else -> false
            }
            "play_history" -> when (collection) {
                MusicCollection.RECENT_PLAY -> true
                else -> false
            }
            "favorite" -> when (collection) {
                MusicCollection.ALL, MusicCollection.FAVORITE -> true
                else -> false
            }
            "downloaded_song" -> when (collection) {
                MusicCollection.ALL, MusicCollection.DOWNLOADED -> true
                else -> false
            }
            else -> false
        }
        if (needRefresh) {
            reloadSongs()
        }
    }

    /**
     * Selects a singer or album and publishes its songs; a null list keeps the earlier
     * categorySongs instead of clearing them.
     */
    fun setCategoryData(category: String, id: String, list: List<SongItem>?) {
        L.p()
        this.category = category
        this.dataId = id
        if (list != null) {
            categorySongs = ArrayList(list)
        }
        songListData.value = categorySongs ?: ArrayList()
    }

    fun setCategory(category: String) {
        this.category = category
    }

    fun setDataId(id: String?) {
        this.dataId = id
    }

    /**
     * Must be called before loading, sorting, deleting or change callbacks, because all of them
     * read collection or listId.
     */
    fun init(collection: MusicCollection, listId: String?) {
        this.collection = collection
        this.listId = listId
    }

    private suspend fun fetchSongs(): ArrayList<SongItem> {
        L.d(TAG, "collection = $collection")
        // A loginType of 5 is passed to the repository as isFreeUser.
        val isFreeUser = 5 == UserManager.getUser().loginType
        return repository.loadSongs(isFreeUser, collection, listId)
    }

    /**
     * Publishes list filtered by query into songCategoryData. For example, doFilter() keeps the
     * old query, while doFilter("") replaces it with an empty string so every song passes.
     */
    fun doFilter(queryString: String? = null) {
        L.p()
        queryString?.let {
            query = it
        }

        // An empty or null list publishes an empty list rather than running the filter.
        hasData = list?.isNotEmpty() == true
        if (hasData) {
            songCategoryData.value = list?.filter { song ->
                query.isNullOrEmpty()
                        || StringUtil.containsIgnoreCase(song.songName, query)
                        || StringUtil.containsIgnoreCase(song.singerName, query)
                        || StringUtil.containsIgnoreCase(song.albumName, query)
            }
        } else {
            songCategoryData.value = ArrayList()
        }
    }

    /**
     * Fetches the collection on the main-thread scope, then refreshes the filtered list and the
     * download center before clearing the loading flag.
     */
    fun loadSongs() {
        L.p()

        viewModelScope.launch {
            loadingData.value = true
            list = fetchSongs()

            // doFilter must follow the assignment to list, since it reads list and sets hasData.
            doFilter()
            checkDownloadCenter()
            loadingData.value = false
        }
    }

    /**
     * Saves a new song order through the repository and reports the result on isSortSuccess; a
     * failure also shows a toast.
     */
    fun updateSongOrder(songList: List<SongItem>) {
        L.p()
        viewModelScope.launch {
            loadingData.value = true
            val isUpdated = repository.updateSongOrder(collection, songList, listId)
            loadingData.value = false

            sortSuccessEvent.value = isUpdated
            if (!isUpdated) {
                toastData.value = context.getString(R.string.sort_songs_fail)
            }
        }
    }

    /**
     * Refetches the collection and rebuilds categorySongs by keeping only the fetched songs whose
     * albumId or singerId equals dataId.
     */
    fun reloadSongs() {
        L.d(TAG, "dataCategory = $category, dataId = $dataId")
        viewModelScope.launch {
            val loadSong = fetchSongs()
            when {
                // With no dataId, categorySongs keeps its current value.
                dataId.isNullOrEmpty() -> { }
                category == ALBUM_CATEGORY -> {
                    val songs = ArrayList<SongItem>()
                    loadSong.forEach { song ->
                        if (dataId == song.albumId) {
                            songs.add(song)
                        }
                    }

                    categorySongs = songs
                }
                category == SINGER_CATEGORY -> {
                    val songs = ArrayList<SongItem>()
                    loadSong.forEach { song ->
                        if (dataId == song.singerId) {
                            songs.add(song)
                        }
                    }
                    categorySongs = songs
                }
                else -> categorySongs = ArrayList()
            }
            songListData.value = categorySongs ?: ArrayList()
            // list is replaced only after categorySongs is published; doFilter then sets hasData,
            // which the category step below reads.
            list = loadSong

            doFilter()
            checkDownloadCenter()

            // Only the singer and album views rebuild their groups; with no songs they get an
            // empty list instead.
            when (category) {
                SINGER_CATEGORY -> if (hasData) getSingers() else singerCategoryData.value = ArrayList()
                ALBUM_CATEGORY -> if (hasData) getAlbums() else albumCategoryData.value = ArrayList()
            }
        }
    }

    /**
     * A null name compares as the empty string, so nameless singers sort first; compareAlbums does
     * the same for albums.
     */
    private fun compareSingers(o1: SingerObject, o2: SingerObject) : Int {
        return (o1.name ?: "").compareTo(o2.name ?: "")
    }

    private fun compareAlbums(o1: AlbumObject, o2: AlbumObject) : Int {
        return (o1.name ?: "").compareTo(o2.name ?: "")
    }

    /**
     * Groups songs by singerId on a background thread and posts the groups, sorted by name, on the
     * UI thread.
     */
    fun getSingers() {
        L.p()
        // Takes a copy so later changes to list cannot affect the loop; the SongItem objects
        // themselves are still shared.
        val snapshot = list?.let { ArrayList<SongItem>(it) }
        doAsync {
            if (hasData) {
                snapshot?.let {
                    val singerHashMap = HashMap<String, SingerObject>()
                    it.forEach { song ->
                        val singerId = song.singerId ?: ""
                        // Songs with a null or empty singerId are skipped. For example, songs
                        // A(s1), B(s2), C(s1) give two singers: s1 with [A, C] and s2 with [B].
                        if (singerId.isNotEmpty()) {
                            val singer = singerHashMap[singerId]
                            when {
                                singer != null -> {
                                    val singerSongs = singer.songList ?: ArrayList()
                                    singerSongs.add(song)
                                    when (singer.songList) {
                                        null -> singer.songList = singerSongs
                                    }
                                }
                                else -> { // add new singer
                                    val singerPicPath = when {
                                        // A path that is empty or ends in "/null" is stored as
                                        // null so no broken image path is passed on.
                                        song.singerPicPath.isNullOrEmpty() || song.singerPicPath!!.endsWith("/null") -> null
                                        else -> song.singerPicPath
                                    }
                                    val singerSongs = arrayListOf(song)
                                    // The first song seen for a singer provides its name and
                                    // picture path.
                                    singerHashMap[singerId] = SingerObject(singerId, song.singerName, singerPicPath, singerSongs)
                                }
                            }
                        }
                    }
                    val singers = ArrayList(singerHashMap.values)
                    singers.sortWith(Comparator { o1, o2 -> compareSingers(o1, o2) })
                    uiThread {
                        singerCategoryData.value = singers
                    }
                }
            } else {
                // When there are no songs, a reload runs instead; reloadSongs itself only calls
                // back here when hasData is true.
                reloadSongs()
            }
        }
    }

    /**
     * Builds album groups in the same way getSingers builds singer groups, keyed by albumId and
     * skipping songs without one.
     */
    fun getAlbums() {
        L.p()
        val snapshot = list?.let { ArrayList<SongItem>(it) }
        doAsync {
            if (hasData) {
                snapshot?.let {
                    val albumHashMap = HashMap<String, AlbumObject>()
                    it.forEach { song ->
                        val albumId = song.albumId ?: ""
                        if (albumId.isNotEmpty()) {
                            val album = albumHashMap[albumId]
                            when {
                                album != null -> {
                                    val albumSongs = album.songList ?: ArrayList<SongItem>()
                                    albumSongs.add(song)
                                    when (album.songList) {
                                        null -> album.songList = albumSongs
                                    }
                                }
                                else -> { // add new album
                                    // An empty cover path is stored as null; the first song of
                                    // each album provides its name and cover.
                                    val albumCoverPicPath = if (song.albumCoverPicPath.isNullOrEmpty()) null else song.albumCoverPicPath
                                    val albumSongs = arrayListOf(song)
                                    albumHashMap[albumId] = AlbumObject(albumId, song.albumName, albumCoverPicPath, albumSongs)
                                }
                            }
                        }
                    }
                    val albums = ArrayList(albumHashMap.values)
                    albums.sortWith(Comparator { o1, o2 -> compareAlbums(o1, o2) })
                    uiThread {
                        albumCategoryData.value = albums
                    }
                }
            } else {
                reloadSongs()
            }
        }
    }

    /**
     * Deletes the chosen songs through the repository. On success it removes them from list,
     * filters again and fires resetMode; on failure it shows a toast.
     */
    fun deleteSongs(deleteList: List<SongItem>) {
        L.p()
        viewModelScope.launch {
            loadingData.value = true
            val list = ArrayList(deleteList)
            val isDeleted = repository.deleteSongs(collection, list, listId)
            if (isDeleted) {
                // The outer list field is named explicitly because the local list above holds the
                // songs passed to the repository.
                this@MyViewModel.list?.removeAll(deleteList.toSet())
                doFilter()
                resetModeEvent.value = true
            } else {
                toastData.value = context.getString(R.string.deleteFail)
            }
            loadingData.value = false
        }
    }

    /**
     * Reads fresh download status for one song, or for all songs when songId is null, then signals
     * the list, and the category view when categorySongs exists, to redraw.
     */
    fun refreshDownloadStatus(songId: String? = null) {
        L.p()
        list?.let {
            // Only the list is copied; the SongItem objects are shared, so updates made here show
            // up in list.
            val list = ArrayList<SongItem>(it)
            doAsync {
                if (songId != null) {
                    list.firstOrNull { songId == it.songId }?.apply {
                        downloadStatus = downloadManager.getDownloadStatus(songId)
                    }
                } else {
                    list.forEach { song ->
                        song.downloadStatus = downloadManager.getDownloadStatus(song.songId)
                    }
                }
                uiThread {
                    refreshListEvent.value = true
                    categorySongs?.let {
                        refreshDataEvent.value = true
                    }
                }
            }
        }
    }

    /**
     * Sets auth on the matching song in the background, then asks the list, and the category view
     * when a dataId is set, to redraw.
     */
    fun changeSongAuth(songId: String, auth: Int) {
        L.p()
        list?.let {
            val list = ArrayList<SongItem>(it)
            doAsync {
                list.firstOrNull { songId == it.songId }?.apply {
                    this.auth = auth
                }
                uiThread {
                    refreshListEvent.value = true
                    if (!dataId.isNullOrEmpty()) {
                        refreshDataEvent.value = true
                    }
                }
            }
        }
    }

    /**
     * Removes a song's downloaded file. In the DOWNLOADED collection the song leaves list; in
     * other collections it stays and is marked "UN_DOWNLOAD".
     */
    fun deleteDownloadSongFile(song: SongItem) {
        L.p()
        viewModelScope.launch {
            loadingData.value = true
            val isDeleted = repository.deleteDownloadedSong(song.songId)
            if (isDeleted) {
                when {
                    // doFilter runs even when list is null or the song was not in it.
                    MusicCollection.DOWNLOADED == collection -> list?.remove(song).let { doFilter() }
                    else -> {
                        list?.firstOrNull { song.songId == it.songId }?.downloadStatus = "UN_DOWNLOAD"
                        refreshListEvent.value = true
                    }
                }
            } else {
                toastData.value = context.getString(R.string.deleteFail)
            }
            loadingData.value = false
        }
    }

    /**
     * Deletes songs from the selected singer or album and republishes categorySongs without them.
     */
    fun deleteCategorySongs(deleteList: List<SongItem>) {
        L.p()
        viewModelScope.launch {
            loadingData.value = true
            val list = ArrayList(deleteList)
            val isDeleted = repository.deleteSongs(collection, list, listId)
            if (isDeleted) {
                val songs = categorySongs
                songs?.let {
                    // When categorySongs is null, neither songListData nor resetMode is updated,
                    // even after a successful delete.
                    it.removeAll(deleteList.toSet())
                    songListData.value = it
                    resetModeEvent.value = true
                }
            } else {
                toastData.value = context.getString(R.string.deleteFail)
            }
            loadingData.value = false
        }
    }

    /**
     * Works like deleteDownloadSongFile, but for the category list; outside DOWNLOADED both lists
     * mark the song "UN_DOWNLOAD" and redraw.
     */
    fun deleteCategoryDownloadSongFile(song: SongItem) {
        L.p()
        viewModelScope.launch {
            loadingData.value = true
            val isDeleted = repository.deleteDownloadedSong(song.songId)
            if (isDeleted) {
                when {
                    MusicCollection.DOWNLOADED == collection -> categorySongs?.run{
                        remove(song)
                        songListData.value = this
                    }
                    else -> {
                        categorySongs?.firstOrNull { song.songId == it.songId }?.apply {
                            downloadStatus = "UN_DOWNLOAD"
                        }
                        categorySongs?.run { refreshDataEvent.value = true }

                        list?.firstOrNull { song.songId == it.songId }?.apply {
                            downloadStatus = "UN_DOWNLOAD"
                        }
                        list?.run { refreshListEvent.value = true }
                    }
                }
            } else {
                toastData.value = context.getString(R.string.deleteFail)
            }
            loadingData.value = false
        }
    }

    /**
     * Toggles downloading: it pauses all downloads if any are running, otherwise resumes them,
     * then reports the new state.
     */
    fun handleByDownloadStatus() {
        L.p()
        doAsync {
            when {
                downloadManager.isDownloading() -> downloadManager.pauseAllDownloadSongs()
                else -> downloadManager.resumeAllDownloadSongs()
            }

            uiThread {
                // State is read again after the toggle, on the UI thread, so isDownloading
                // reflects the result of the pause or resume.
                downloadingEvent.value = downloadManager.isDownloading()
            }
        }
    }

    /**
     * Removes all queued downloads, then checks again whether the download center should still be
     * shown.
     */
    fun cancelDownloadProcess() {
        L.p()
        doAsync {
            downloadManager.deleteAllDownloadSongs()
            uiThread {
                checkDownloadCenter()
            }
        }
    }

    /**
     * Shows the download center only for the DOWNLOADED collection when loginType is neither 5 nor
     * -1 and downloads remain. For example, a current download size of 3 shows it with size 3 and
     * the current downloading state, while 0 hides it.
     */
    fun checkDownloadCenter() {
        L.p()
        val loginType = UserManager.getUser().loginType
        if (MusicCollection.DOWNLOADED != collection || 5 == loginType || -1 == loginType) {
            showDownloadCenterEvent.value = false
        } else {
            val downloadSize = downloadManager.getCurrentDownloadSize()
            when {
                downloadSize > 0 -> {
                    showDownloadCenterEvent.value = true
                    downloadSizeEvent.value = downloadSize
                    downloadingEvent.value = downloadManager.isDownloading()
                }
                else -> showDownloadCenterEvent.value = false
            }
        }
    }
}
