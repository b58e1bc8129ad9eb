/*
 * Loads a user song list by id, then its owner's profile, and builds an ExpertSong whose content
 * list starts with one header entry followed by one entry per song, each tagged with a download
 * status. fetchExpertSong first checks the cache, then calls the list-detail API and maps any
 * failure to a Result.Error. On success it calls buildExpertSong, which calls the profile API and
 * then applyProfileAndSongs while holding the mutex. The mutex guards expertSong and
 * expertSongListId, which together form one cached list shared by all callers, and a fetch of
 * another listId replaces it.
 */
package tw.net.galtedor.expert.data

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.ListDeletedFail
import tw.net.galtedor.common.ListFiveLessFail
import tw.net.galtedor.common.ListHundredMoreFail
import tw.net.galtedor.common.ListTwoHundredMoreFail
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.SystemErrorFail
import tw.net.galtedor.common.UnsupportedFormatFail
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.expert.data.model.UserSongsDetailResponse
import tw.net.galtedor.expert.domain.ExpertSongsRepository
import tw.net.galtedor.expert.domain.model.ExpertSong
import tw.net.galtedor.profile.data.model.GetUserProfileResponse
import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.`object`.SongItem

internal class ExpertSongsRepositoryImpl(
    private val uxApiService: UxApiService,
    private val dao: DownloadedSongDao
) : ExpertSongsRepository {

    override suspend fun fetchExpertSong(listId: String): Result<ExpertSong> {
        // Once a fetch has filled the cache, the cached value is returned for the same listId. The lock
        // is released before the network calls, so concurrent callers can each fetch, and the last
        // one to store wins.
        mutex.withLock {
            // Both conditions must hold, so a matching id whose songListContents is empty still
            // triggers a new fetch.
            if (expertSongListId == listId && expertSong.songListContents.isNotEmpty()) {
                return Result.Success(expertSong)
            }
        }
        return try {
            // buildExpertSong reads this common parameter map again for the profile call.
            val commonMap = RetrofitHelper.getCommonMap()

            val userSongsDetailResponse = uxApiService.getUserSongsDetail(listId, commonMap)
            val body = userSongsDetailResponse.body()

            // The checks run in this order: HTTP status, then a missing body, then the body's own
            // success flag. A 500 reply therefore yields ResponseFail("500") before the body is
            // looked at.
            when {
                userSongsDetailResponse.isSuccessful.not() -> {
                    L.d(
                        TAG,
                        "伺服器異常， http status code = ${userSongsDetailResponse.code()}"
                    )
                    Result.Error(ResponseFail(userSongsDetailResponse.code().toString()))
                }

                body == null -> {
                    L.d(TAG, "getUserSongListDetail api response body is null")
                    Result.Error(BodyNull)
                }

                body.isSuccess().not() -> { body.toErrorResult() }

                else -> buildExpertSong(body).also {
                    // The id is stored only on success and in a second lock, after buildExpertSong
                    // has already stored the content, so the cache check can match only once both
                    // steps are done.
                    if (it is Result.Success) mutex.withLock { expertSongListId = listId }
                }
            }
        } catch (e: Exception) {
            // Any Exception thrown by either API call or by the mapping ends here, and the result
            // of handleException is returned in its place.
            handleException(TAG, e)
        }
    }

    /**
     * Maps result.code of an unsuccessful body to a specific failure, so "06" gives
     * ListFiveLessFail and both "03" and "11" give KickBeforeFail. A null or unlisted code falls
     * through to BodyFailRestful, which carries the whole result object.
     */
    private fun UserSongsDetailResponse.toErrorResult(): Result<ExpertSong> {
        val requestCode = result?.code

        return when (requestCode) {
            "99" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(SystemErrorFail)
            }

            "06" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(ListFiveLessFail)
            }

            "02" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(UnsupportedFormatFail)
            }

            "104" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(ListDeletedFail)
            }

            "107" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(ListTwoHundredMoreFail)
            }

            "106" -> {
                L.d(TAG, "Result code = $result")
                Result.Error(ListHundredMoreFail)
            }

            "03", "11" -> {
                L.d(TAG, "kick before. Result code = $result")
                Result.Error(KickBeforeFail)
            }

            else -> {
                L.d(TAG, "result code = $result")
                Result.Error(BodyFailRestful(result))
            }
        }
    }

    /**
     * Runs only after the list-detail call succeeded and takes the owner id from that response.
     * Profile failures map only to ResponseFail, BodyNull or BodyFailRestful, without the per-code
     * mapping used for list failures.
     */
    private suspend fun buildExpertSong(expertResponse: UserSongsDetailResponse): Result<ExpertSong> {
        val commonMap = RetrofitHelper.getCommonMap()
        // 取得 userId
        val userId = expertResponse.element.userId
        // 取得 user profile content
        val userProfileResponse = uxApiService.getUserProfileContent(userId, commonMap)
        val body = userProfileResponse.body()
        when {
            userProfileResponse.isSuccessful.not() -> {
                L.d(TAG, "getUserProfile 伺服器異常， http status code = ${userProfileResponse.code()}")
                return Result.Error(ResponseFail(userProfileResponse.code().toString()))
            }

            body == null -> {
                L.d(TAG, "getUserProfile api response body is null")
                return Result.Error(BodyNull)
            }

            body.isSuccess().not() -> {
                L.d(TAG, "getUserProfile result code = ${body.result}")
                return Result.Error(BodyFailRestful(body.result))
            }
        }
        // Storing and returning under one lock makes the Success hold exactly the instance that
        // was just cached.
        return mutex.withLock {
            applyProfileAndSongs(expertResponse, body)
            Result.Success(expertSong)
        }
    }

    /**
     * The caller holds the mutex, and this function replaces the cached expertSong from the two
     * responses.
     */
    private fun applyProfileAndSongs(
        expertResponse: UserSongsDetailResponse,
        userProfileResponse: GetUserProfileResponse,
    ) {
        // Maps an API song to a SongItem
        val toSongItem: (UserSongsDetailResponse.Song) -> SongItem = {
            SongItem().apply {
                songId = it.songId
                songName = it.songName
                singerId = it.singerId
                singerName = it.singerName
                singerPicPath = it.singerPic
                albumId = it.cdId
                albumName = it.cdName
                albumCoverPicPath = it.cdPicL
                thumbAlbumCoverPicPath = it.cdPicM
            }
        }
        // 加入個人簡歷訊息到第一筆
        val elements = userProfileResponse.elements
        // Every field is read through elements?, so a missing elements gives a profile of nulls,
        // and isOfficialAccount is false because null == 1 is false.
        val userProfile =
            UserProfile(
                id = elements?.userId,
                account = elements?.userName,
                nickName = elements?.nickName,
                aboutMe = elements?.aboutMe,
                photo = elements?.headPic,
                backgroundPic = elements?.backgroundPic,
                singerId = elements?.singerId,
                authorId = elements?.authorId,
                authorTag = elements?.authorTag,
                isOfficialAccount = elements?.isOfficialAccount == 1,
                memberStatus = elements?.memberStatus,
            )
        val element = expertResponse.element
        // Each tag gets a space and # in front, so the tags pop and rock give " #pop #rock" with a
        // leading space, and no tags give "".
        val listTagNames =
            element.listTags.map { listTags -> listTags.listTagName }
                .fold("") { acc, str -> "$acc #$str" }
        // Only songs are counted here, not the header entry.
        val totalNumber = element.songs.size
        val listDescription = element.description
        val headerContent =
            SongListContent.HeaderContent(totalNumber, userProfile, listDescription, listTagNames)

        val songListContents = mutableListOf<SongListContent>()

        val songItems = element.songs.map { toSongItem(it) }

        // Each song gets its status at build time, with one DAO lookup per song.
        songItems.forEach { item ->
            item.downloadStatus = resolveDownloadStatus(item)
            songListContents.add(SongListContent.SongContent(item))
        }

        // The header always sits at index 0, so even a list with no songs stores a non-empty
        // songListContents and later hits the cache.
        val songsInCurrentList = listOf(headerContent) + songListContents

        // Fields of ExpertSong not named in this copy carry over from the list cached before.
        expertSong =
            expertSong.copy(
                coverPic = element.listPic,
                songListContents = songsInCurrentList,
                songItems = songItems,
                listName = element.listName
            )
    }

    /**
     * A record in the local database takes priority and yields "DOWNLOADED". Otherwise the current
     * status for that song id comes from DownloadService.
     */
    private fun resolveDownloadStatus(item: SongItem): String =
        if (dao.isExist(item.songId)) "DOWNLOADED"
        else DownloadService.getDownloadStatus(item.songId)

    companion object {
        private val TAG = ExpertSongsRepositoryImpl::class.java.simpleName
    }

    private val mutex = Mutex()

    /**
     * One instance is shared by all list ids and is replaced as a whole by each successful build.
     */
    private var expertSong = ExpertSong()

    /**
     * Stays null until the first successful fetch, so the cache check cannot match before then.
     */
    private var expertSongListId: String? = null
}
