/*
 * Loads a theme song list from XmlApiService, converts it into a header followed by songs with
 * their download status, and keeps the result in a StateFlow that observers read through
 * themeSongContent. getThemeSongList returns only success or failure as a Result; the data itself
 * arrives through the flow. A Mutex guards checking and replacing the stored content, and once
 * content is stored, later calls return success without a request.
 */
package tw.net.galtedor.theme.data

import com.garlavio.commondata.SystemConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tw.net.galtedor.common.BodyFail
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.theme.data.model.ThemeSongListResponse
import tw.net.galtedor.theme.domain.ThemeSongListRepository
import tw.net.galtedor.theme.domain.model.ThemeSongContent
import tw.net.galtedor.v10.api.service.XmlApiService
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

class ThemeSongListRepositoryImpl(
    private val xmlApiService: XmlApiService,
    private val dao: DownloadedSongDao
) : ThemeSongListRepository {

    /**
     * Guards the check and the update of contentState; the network call itself runs outside the
     * lock.
     */
    private val mutex = Mutex()
    /**
     * Starts as an empty ThemeSongContent; a non-empty songListContents marks that a list has been
     * loaded.
     */
    private val contentState = MutableStateFlow(ThemeSongContent())

    /**
     * A response with 3 songs gives contents of size 4: a HeaderContent whose count is 3, then
     * three SongContent entries in response order. A null songList gives only a header with count
     * 0 and an empty songItems.
     */
    private fun toThemeSongContent(response: ThemeSongListResponse): ThemeSongContent {
        val songContents = ArrayList<SongListContent>()
        val songItems: List<SongItem> = (response.songList?.map {
            SongItem().also { song ->
                song.songId = it.songId
                song.songName = it.songName
                song.singerId = it.singerId
                song.singerName = it.singerName
                song.singerPicPath = it.singerPic
                song.albumId = it.albumId
                song.albumName = it.albumName
                song.albumCoverPicPath = it.albumCoverPic
                // Both cover paths are set from the same albumCoverPic value.
                song.thumbAlbumCoverPicPath = it.albumCoverPic
            }
        }) ?: listOf()

        // map is used only for its side effects: it sets downloadStatus on the same SongItem
        // objects returned in songItems, so that list and the contents share those instances.
        songItems.map {
            it.downloadStatus = resolveDownloadStatus(it)
            songContents.add(SongListContent.SongContent(it))
        }

        val contents: List<SongListContent> = listOf<SongListContent>(
            SongListContent.HeaderContent(
                response.songList?.size ?: 0, null, response.songListDesc, null
            )
        ) + songContents

        // A null songListName becomes an empty name.
        return ThemeSongContent(response.songListIconL, contents, songItems, response.songListName ?: "")
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun getThemeSongList(songListId: String): Result<Any> {
        // Any stored content short-circuits the call whatever songListId is passed, so a different
        // id on the same instance gets Success without a new request.
        mutex.withLock {
            if (contentState.value.songListContents.isNotEmpty()) {
                return Result.Success(Any())
            }
        }
        return try {
            val config = SystemConfig.getInstance()
            val user = UserManager.getUser()
            val params = HashMap<String, String>()
            params["cmd"] = config.cmd
            params["username"] = user.username
            params["pwd"] = user.secretCodeMD5
            params["version"] = config.softwareVersion
            params["gid"] = config.deviceId
            params["sid"] = user.sid
            params["ts"] = user.timeStamp
            params["data_ts"] = "0"
            params["return"] = "xml"
            params["songlist_id"] = songListId
            val apiResponse = xmlApiService.getThemeSongList(params)
            // Checked in order: HTTP failure, then a missing body, then the body's own result
            // code, each mapped to its own error type.
            return when {
                !apiResponse.isSuccessful -> {
                    L.d(TAG, "getThemeSongList 伺服器異常， http status code = ${apiResponse.code()}")
                    Result.Error(ResponseFail(apiResponse.code().toString()))
                }
                apiResponse.body() == null -> {
                    L.d(TAG, "getThemeSongList api response body is null")
                    Result.Error(BodyNull)
                }
                !apiResponse.body()!!.isSuccess() -> {
                    L.d(TAG, "getThemeSongList result code = ${apiResponse.body()!!.returnCode}")
                    Result.Error(BodyFail(apiResponse.body()!!.returnCode))
                }
                else -> {
                    // Concurrent calls can both pass the first check and fetch; whichever finishes
                    // last sets the state.
                    mutex.withLock {
                        contentState.value = toThemeSongContent(apiResponse.body()!!)
                    }
                    Result.Success(Any())
                }
            }
        } catch (ex: Exception) {
            // Any exception from building the params or from the request is turned into the
            // returned Result by handleException.
            handleException(TAG, ex)
        }
    }

    /**
     * A song found in the downloaded-song table is reported as DOWNLOADED; otherwise
     * DownloadService supplies the status for its id.
     */
    private fun resolveDownloadStatus(songItem: SongItem): String {
        val status = if (dao.isExist(songItem.songId)) {
            "DOWNLOADED"
        } else {
            DownloadService.getDownloadStatus(songItem.songId)
        }
        return status
    }

    /**
     * Read-only view of contentState, so only this class replaces the content.
     */
    override val themeSongContent: StateFlow<ThemeSongContent>
        get() = contentState.asStateFlow()

    companion object {
        private val TAG = ThemeSongListRepositoryImpl::class.java.simpleName
    }
}
