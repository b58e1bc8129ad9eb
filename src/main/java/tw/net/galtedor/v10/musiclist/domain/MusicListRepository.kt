/*
 * Declares the data source for personal music lists: loading them, adding songs to a shared list
 * or a local list, and reading, deleting and reordering customized lists. Most operations are
 * suspend functions, but adding to a shared list reports through a callback and returns nothing
 * itself.
 */
package tw.net.galtedor.v10.musiclist.domain

import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListRequest
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

interface MusicListRepository {

    /**
     * 抓出所有個人歌單
     */
    suspend fun loadMyMusicLists(isContainCollected: Boolean): ArrayList<MyMusicList>

    fun addSongsToSharedMusicList(request: AddSongsToSharedMusicListRequest,
                                  callback: AddSongsToSharedMusicListCallback)

    /**
     * 把歌曲加入到本機歌單
     */
    suspend fun addSongsToLocalMusicList(
            songs: List<SongItem>,
            musicList: MyMusicList,
            isOnlineData: Boolean
    ): Boolean?

    /**
     * 取出所有自訂歌單
     */
    suspend fun loadCustomizedMusicLists(): List<MusicList>?

    /**
     * 刪除輸入的所有自訂歌單
     */
    suspend fun deleteCustomizedMusicLists(list: List<MusicList>): Boolean?

    /**
     * 更新所有自訂歌單的排序
     */
    suspend fun updateCustomizedMusicListSort(list: List<MusicList>): Boolean?


    interface AddSongsToSharedMusicListCallback {
        // Receives the failing result code and message, and either may be null.
        fun onError(resultCode: String?, message: String?)

        fun onSuccess()
    }
}
