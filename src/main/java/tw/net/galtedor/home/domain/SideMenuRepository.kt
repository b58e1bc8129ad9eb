/*
 * Contract for the side menu's data: fetching the radio count as an RxJava Single, reading local
 * music totals, and syncing music lists between server and local database in both directions, with
 * sync outcomes and messages carried in DownloadMusicResult and UploadMusicResult.
 */
package tw.net.galtedor.home.domain

import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.home.data.model.GetMyRadioCountResponse
import tw.net.galtedor.home.domain.model.DownloadMusicResult
import tw.net.galtedor.home.domain.model.LocalMusicData
import tw.net.galtedor.home.domain.model.UploadMusicResult
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

interface SideMenuRepository {
    /**
     * 下載我的主題電台數量
     */
    fun getMyRadioCount(): Single<Response<GetMyRadioCountResponse>>

    /**
     * 取得本地音樂清單
     */
    suspend fun getMyLocalMusicData(): LocalMusicData

    /**
     * 將線上各音樂清單同步至本地資料庫
     *
     * @return 如果有錯誤，將會回應錯誤訊息；否則，各音樂清單會以「List」形式統整回傳
     */
    suspend fun downloadUserMusicLists(): DownloadMusicResult

    /**
     * 將本地音樂清單同步至線上
     *
     * @return 如果有錯誤，將會回應錯誤訊息
     */
    suspend fun uploadUserMusicLists(): UploadMusicResult

    suspend fun getUserDownloadedPodcastCount(userId: String): Int

    suspend fun clearMusicListsExceptOfflineList()

    suspend fun clearCollectedSongs()

    suspend fun clearFavoriteSongs()

    suspend fun insertMusicLists(list: List<MusicList>): Boolean

    suspend fun insertCollectedSongs(list: List<SongItem>): Boolean

    suspend fun insertFavoriteSongs(list: List<SongItem>): Boolean

    suspend fun updateOfflineListCreateTime()
}
