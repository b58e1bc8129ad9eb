/*
 * Holds the state behind a new-release album screen: a category id, an expanded row position, and
 * LiveData for the album list, one album's details, loading flags and errors. loadAlbums and
 * getAlbumInfo each cancel the one shared job, then fetch from their repository on the IO
 * dispatcher and post either the data or the error. Loading is posted true before the fetch and
 * false after it. Because the job is shared, starting either load aborts whichever load is still
 * running. onCleared cancels the job and clears both repositories' caches.
 */
package tw.net.galtedor.newrelease.presentation

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import tw.net.galtedor.common.ErrorResult
import tw.net.galtedor.common.Result
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.newrelease.domain.AlbumInfoRepository
import tw.net.galtedor.newrelease.domain.AlbumsRepository
import tw.net.galtedor.newrelease.domain.model.Album
import tw.net.galtedor.newrelease.presentation.fragment.NewReleaseFragment
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.`object`.SongItem

class NewReleaseViewModel(
    private val albumsRepository: AlbumsRepository,
    private val albumInfoRepository: AlbumInfoRepository
) : ViewModel() {
    companion object {
        private val logTag: String = NewReleaseViewModel::class.java.simpleName
    }
    private val _albums = MutableLiveData<List<Album>>()
    private val _albumInfo = MutableLiveData<Album.AlbumInfo>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val _error = SingleLiveEvent<ErrorResult>()
    /**
     * Set inside the coroutine before the fetch, so it names the latest load whose coroutine began
     * running.
     */
    var dataType: LoadingDataType? = null
        private set
    /**
     * Has no default, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listenerType: NewReleaseFragment.ListenerType
    /**
     * 999 is also the fallback in setCategoryId(Bundle) when the bundle lacks the key.
     */
    private var categoryId: Int = 999
    /**
     * -1 means no row is expanded.
     */
    private var expandPosition: Int = -1
    val albums: LiveData<List<Album>> = _albums
    val albumInfo: LiveData<Album.AlbumInfo> = _albumInfo
    val isLoading: LiveData<Boolean> get() = _loading
    val error: LiveData<ErrorResult> get() = _error
    private var job: Job = Job()
    /**
     * A null list yields an empty list, and each song's fields are copied into a SongItem in
     * constructor order.
     */
    fun transSongs(songs: List<Album.Song>?): List<SongItem> {
        return (songs ?: listOf()).map {
            SongItem(
                it.songId,
                it.songName,
                it.singerId,
                it.singerName,
                it.singerPicPath,
                it.albumId,
                it.albumName,
                it.albumPicLarge,
                it.albumPicSmall
            )
        }
    }

    public override fun onCleared() {
        super.onCleared()
        job.cancel()
        albumsRepository.clearTypeCache()
        albumInfoRepository.clearTypeCache()
    }

    fun setCategoryId(bundle: Bundle) {
        categoryId = bundle.getInt(NewReleaseFragment.CATEGORY_ID, 999)
    }

    fun setCategoryId(id: Int) {
        categoryId = id
    }

    fun getCategoryId(): Int {
        return categoryId
    }

    fun getExpandPosition(): Int {
        return expandPosition
    }

    fun setExpandPosition(position: Int) {
        // Toggles the row: with 3 expanded, passing 3 gives -1 and passing 5 gives 5.
        this.expandPosition = if (getExpandPosition() == position) -1 else position
    }

    fun getAlbumInfo(id: Int) {
        // Cancelling first stops any album or album-info load still running, since both loads use
        // this one job.
        job.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            dataType = LoadingDataType.ALBUM_INFO
            _loading.postValue(true)
            val result = albumInfoRepository.getAlbumInfo(id)
            // If this job was cancelled while the fetch ran, this throws and nothing below is
            // posted, so a superseded result never reaches observers.
            ensureActive()
            when (result) {
                is Result.Success -> {
                    _albumInfo.postValue(result.data)
                    _loading.postValue(false)
                }
                is Result.Error -> {
                    _error.postValue(result.error)
                    _loading.postValue(false)
                }
            }
        }
        // Runs right after launch and before the coroutine posts, so it logs the value from an
        // earlier load.
        L.d(logTag, _albumInfo.value.toString())
    }

    fun loadAlbums() {
        job.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            dataType = LoadingDataType.ALBUMS
            _loading.postValue(true)
            // The category is read when the coroutine runs, not when loadAlbums is called.
            val result = albumsRepository.getAlbums(getCategoryId())
            ensureActive()
            when (result) {
                is Result.Success -> {
                    _albums.postValue(result.data)
                    _loading.postValue(false)
                }
                is Result.Error -> {
                    _error.postValue(result.error)
                    _loading.postValue(false)
                }
            }
        }
        L.d(logTag, _albums.value?.size.toString())
    }

    fun cleanAlbums() {
        // Only a non-empty list is replaced, so observers are not notified with an empty list
        // twice; assigning value directly means this must run on the main thread.
        if (!_albums.value.isNullOrEmpty()) {
            _albums.value = listOf()
        }
    }

    enum class LoadingDataType {
        ALBUMS, ALBUM_INFO
    }
}
