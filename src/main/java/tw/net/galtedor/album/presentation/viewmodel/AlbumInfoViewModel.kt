/*
 * Holds the id of the album on screen and loads that album through the repository each time the id
 * changes. It also turns each loaded album into a Radio entry. Callers start the load with
 * setAlbumId. The song getters and the select methods read albumLiveData.value, so they see
 * nothing until that LiveData is observed and has emitted. Selection is stored on the SongItem
 * objects themselves, so it lasts only as long as the current album value.
 */
package tw.net.galtedor.album.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import tw.net.galtedor.album.domain.AlbumRepository
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.`object`.SongItem

class AlbumInfoViewModel(
    private val repository: AlbumRepository
) : ViewModel() {

    companion object {
        private val TAG = AlbumInfoViewModel::class.java.simpleName
    }

    // 目前是否顯示描述訊息
    internal var showDescription: Boolean = false

    // 專輯編號
    private val albumId = MutableLiveData<String>()

    // 專輯內容
    val albumLiveData: LiveData<AlbumItem> = albumId.switchMap { id ->
        L.d(TAG, "albumId = $id")
        when {
            // An empty id gives a LiveData that never emits, so nothing downstream updates.
            // setAlbumId turns a null id into "" and lands here.
            id.isNullOrEmpty() -> MutableLiveData()
            else -> repository.getAlbum(id)
        }
    }

    val radioLiveData: LiveData<Radio> = albumLiveData.map { item ->
        L.d(TAG, "albumId = ${item.albumId}")
        // The Radio reuses the album's id, name, singer and cover paths, with the fixed type
        // string "album".
        Radio(
            item.albumId,
            item.albumName,
            "album",
            null,
            item.albumName,
            item.singerName,
            item.thumbAlbumCoverPicPath,
            item.albumCoverPicPath,
            false,
            false
        )
    }

    val message: LiveData<String>
        get() = repository.message

    // 歌曲列表
    val songList: ArrayList<SongItem>?
        get() = albumLiveData.value?.songList

    // 歌曲列表(Music)
    val musicList: List<Music>
        get() = albumLiveData.value?.songList.toMusicList()

    // 已選取的歌曲列表
    val selectedSongList: ArrayList<SongItem>?
        get() {
            // Returns null when no album has loaded yet. Returns an empty list when an album is
            // loaded but none of its songs are selected.
            var list: ArrayList<SongItem>? = null
            songList?.let {
                list = ArrayList()
                it.forEach { item ->
                    if (item.isSelected) {
                        list!!.add(item)
                    }
                }
            }
            return list
        }

    val radio: Radio?
        get() = radioLiveData.value

    val isLoading: LiveData<Boolean>
        get() = repository.isLoading

    override fun onCleared() {
        super.onCleared()
        L.p()
    }

    fun selectAllSong() = songList?.forEach { item ->
        item.isSelected = true
    }

    fun setAlbumId(albumId: String?) {
        L.d(TAG, "albumId = $albumId")
        // Setting the same id again does not reload. For example, "A" followed by "A" loads once,
        // and "A" followed by null posts "" and clears the source.
        if (this.albumId.value == null ||
            !this.albumId.value.equals(albumId)
        ) {
            this.albumId.value = albumId ?: ""
        }
    }

    fun unSelectAllSong() = songList?.forEach { item ->
        item.isSelected = false
    }
}
