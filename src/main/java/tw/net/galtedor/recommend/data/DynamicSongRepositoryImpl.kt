/*
 * Fetches dynamic and mood song lists from the recommendation API, turns each response into song
 * items tagged with a download status, and keeps the latest result in a cached DynamicSong or
 * MoodSong. Both fetch methods build a request map from the current user and call the service.
 * HTTP failure, a null body, result code "10" and any other unsuccessful body each map to a
 * different Result.Error. Exceptions go to handleException. On success the matching update method
 * runs under its own mutex, replaces the cached value by copy and returns it.
 */
package tw.net.galtedor.recommend.data

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.recommend.data.model.DynamicSongResponse
import tw.net.galtedor.recommend.data.model.MoodSongResponse
import tw.net.galtedor.recommend.domain.DynamicSongRepository
import tw.net.galtedor.recommend.domain.model.DynamicSong
import tw.net.galtedor.recommend.domain.model.MoodSong
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

class DynamicSongRepositoryImpl(
    private val recommendApiService: RecommendApiService,
    private val dao: DownloadedSongDao
) : DynamicSongRepository {
    companion object {
        private val TAG = DynamicSongRepositoryImpl::class.java.simpleName
    }

    /**
     * Separate locks let a dynamic-song update and a mood-song update run at the same time while
     * serialising updates of the same kind.
     */
    private val songMutex = Mutex()
    private val moodMutex = Mutex()
    /**
     * Each successful fetch replaces these cached values with a copy, so any field the copy does
     * not name keeps its earlier value.
     */
    private var dynamicSong = DynamicSong()
    private var moodSong = MoodSong()

    /**
     * A song present in the downloaded-song table is reported as DOWNLOADED; otherwise the status
     * is whatever DownloadService returns for that song ID.
     */
    private fun resolveDownloadStatus(item: SongItem): String {
        return if (dao.isExist(item.songId)) {
            "DOWNLOADED"
        } else {
            DownloadService.getDownloadStatus(item.songId)
        }
    }

    private fun updateDynamicSong(response: DynamicSongResponse) {
        val toSongItem = { song: DynamicSongResponse.Song ->
            SongItem().apply {
                songId = song.songId
                songName = song.songName
                singerId = song.singerId
                singerName = song.singerName
                singerPicPath = song.singerPic
                albumId = song.albumId
                albumName = song.albumName
                albumCoverPicPath = song.albumPicLarge
                thumbAlbumCoverPicPath = song.albumPicSmall
            }
        }
        val element = response.element
        // Status is resolved per song, so every song costs one DAO lookup and, when not
        // downloaded, one DownloadService call.
        val items = element.songs.map {
            toSongItem(it).apply {
                downloadStatus = resolveDownloadStatus(this)
            }
        }
        val contents = items.mapTo(mutableListOf<SongListContent>()) {
            SongListContent.SongContent(it)
        }

        // The list starts with a single header holding the song count, followed by one entry per
        // song; for three songs songListContents has four entries.
        val prefix = listOf<SongListContent>(
            SongListContent.HeaderContent(element.songs.size)
        )

        // A null playLogType from the response is stored as an empty string.
        dynamicSong = dynamicSong.copy(
            coverPic = element.coverPic,
            playLogType = element.playLogType.orEmpty(),
            songItems = items,
            songListContents = prefix + contents,
            title = element.title
        )
    }

    /**
     * Uses the same mapping as updateDynamicSong, but the copy only replaces the cover, song items
     * and list contents.
     */
    private fun updateMoodSong(response: MoodSongResponse) {
        val toSongItem = { song: MoodSongResponse.Song ->
            SongItem().apply {
                songId = song.songId
                songName = song.songName
                singerId = song.singerId
                singerName = song.singerName
                singerPicPath = song.singerPic
                albumId = song.albumId
                albumName = song.albumName
                albumCoverPicPath = song.albumPicLarge
                thumbAlbumCoverPicPath = song.albumPicSmall
            }
        }
        val element = response.element
        val items = element.songs.map {
            toSongItem(it).apply {
                downloadStatus = resolveDownloadStatus(this)
            }
        }
        val contents = items.mapTo(mutableListOf<SongListContent>()) {
            SongListContent.SongContent(it)
        }

        val prefix = listOf<SongListContent>(
            SongListContent.HeaderContent(element.songs.size)
        )

        moodSong = moodSong.copy(
            coverPic = element.coverPic,
            songItems = items,
            songListContents = prefix + contents,
        )
    }

    override suspend fun fetchDynamicSong(
        contentType: String,
        timePeriod: String,
    ): Result<DynamicSong> {
        return try {
            val user = UserManager.getUser()
            // A missing user ID or username is sent as an empty string instead of failing the
            // request.
            val userId = user.userID ?: ""
            val commonMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
                put("username", user.username ?: "")
                put("contenttype", contentType)
                // The timeperiod key is added only when the argument is non-empty, so an empty
                // value leaves it out of the request.
                if (timePeriod.isNotEmpty()) {
                    put("timeperiod", timePeriod)
                }
            }
            val response = recommendApiService.getDynamicSongList(userId, commonMap)
            val body = response.body()
            // Checks run in order: HTTP status, then a null body, then the body's own success
            // flag, so the body is only inspected after a successful HTTP response.
            if (!response.isSuccessful) {
                L.d(TAG, "伺服器異常， http status code = ${response.code()}")
                Result.Error(ResponseFail(response.code().toString()))
            } else if (body == null) {
                L.d(TAG, "getDynamicSongList api response body is null")
                Result.Error(BodyNull)
            } else if (!body.isSuccess()) {
                // Result code "10" becomes KickBeforeFail; any other failing result, including a
                // null one, becomes BodyFailRestful carrying body.result.
                if (body.result?.code == "10") {
                    L.d(TAG, "kick before. Result code = ${body.result}")
                    Result.Error(KickBeforeFail)
                } else {
                    L.d(TAG, "result code = ${body.result}")
                    Result.Error(BodyFailRestful(body.result))
                }
            } else {
                // The lock covers both the update and the read of dynamicSong, so the returned
                // value is the one this call built and not one written by a concurrent fetch.
                songMutex.withLock {
                    updateDynamicSong(body)
                    Result.Success(dynamicSong)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the user lookup, the network call or the mapping are all turned into
            // the returned Result by handleException.
            handleException(TAG, e)
        }
    }

    override suspend fun fetchMoodSong(timePeriod: String, mood: String): Result<MoodSong> {
        return try {
            val user = UserManager.getUser()
            val userId = user.userID ?: ""
            val commonMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
                put("username", user.username ?: "")
                // Unlike fetchDynamicSong, timeperiod is always sent here, even when empty,
                // together with mood.
                put("timeperiod", timePeriod)
                put("mood", mood)
            }
            val response = recommendApiService.getMoodSongList(userId, commonMap)
            val body = response.body()
            if (!response.isSuccessful) {
                L.d(TAG, "伺服器異常， http status code = ${response.code()}")
                Result.Error(ResponseFail(response.code().toString()))
            } else if (body == null) {
                L.d(TAG, "getMoodSongList api response body is null")
                Result.Error(BodyNull)
            } else if (!body.isSuccess()) {
                if (body.result?.code == "10") {
                    L.d(TAG, "kick before. Result code = ${body.result}")
                    Result.Error(KickBeforeFail)
                } else {
                    L.d(TAG, "result code = ${body.result}")
                    Result.Error(BodyFailRestful(body.result))
                }
            } else {
                // As in fetchDynamicSong, the update and the returned moodSong stay under one lock
                // so concurrent mood fetches cannot interleave.
                moodMutex.withLock {
                    updateMoodSong(body)
                    Result.Success(moodSong)
                }
            }
        } catch (e: Exception) {
            handleException(TAG, e)
        }
    }
}
