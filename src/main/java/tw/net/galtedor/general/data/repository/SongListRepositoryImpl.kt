/*
 * Fetches a song list's content from the list-content API for the current user, maps the response
 * into the domain ListContent model and publishes it through a StateFlow that callers observe.
 * getSongList is the entry point: it skips the request once a non-empty song list is held, builds
 * the request path with buildListContentUrl, turns HTTP and body failures into Result errors, and
 * on success converts the body with toListContent. That conversion turns raw duration strings into
 * display pairs through parseDuration, which uses splitHoursMinutes for the list total and
 * splitMinutesSeconds for each track. The state flow is the only shared state and is written only
 * after a fully successful response.
 */
package tw.net.galtedor.general.data.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.net.galtedor.common.BodyNotSuccess
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.data.model.ListContentResponse
import tw.net.galtedor.general.domain.SongListRepository
import tw.net.galtedor.general.domain.model.ListContent
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.LcmsApiService
import tw.net.galtedor.v10.login.UserManager
import java.net.URLEncoder

class SongListRepositoryImpl(
    private val apiService: LcmsApiService,
) : SongListRepository {
    /**
     * Backing state. The cache check in getSongList treats any non-empty songList here as already
     * loaded, and failed calls never change it.
     */
    private val songListState = MutableStateFlow(ListContent())
    /**
     * Exposes a read-only view, so only this repository can write the state.
     */
    override val songList: StateFlow<ListContent>
        get() = songListState.asStateFlow()

    /**
     * Returns Success(Unit) rather than the data; callers read the loaded content from songList.
     */
    override suspend fun getSongList(apiUrl: String): Result<Any> {
        // The held list is reused whatever apiUrl is passed, so once a list is loaded, later calls
        // make no request.
        if (songListState.value.songList.isNotEmpty()) {
            return Result.Success(Unit)
        }
        val finalUrl = buildListContentUrl(apiUrl)
        try {
            val response = apiService.getListContent(finalUrl)
            val body = response.body()
            // Checks run in order: HTTP status first, then a missing body, then the body's own
            // success flag. Each error therefore reports the first failure found.
            when {
                !response.isSuccessful -> {
                    L.d(logTag, "伺服器異常， http status code = ${response.code()}")
                    return Result.Error(ResponseFail(response.code().toString()))
                }
                body == null ->{
                    L.d(logTag, "getListContent api response body is null")
                    return Result.Error(BodyNull)
                }
                !body.isSuccess -> {
                    // Only result code "10" maps to KickBeforeFail; every other unsuccessful body
                    // is wrapped with its result in BodyNotSuccess.
                    if (body.result.code == "10") {
                        L.d(
                            logTag,
                            "kick before. Result code = ${body.result}")
                        return Result.Error(KickBeforeFail)
                    } else {
                        L.d(
                            logTag,
                            "Result code = ${body.result}")
                        return Result.Error(BodyNotSuccess(body.result))
                    }
                }
            }

            // Reaching here means body is non-null and successful, because every failing branch
            // above returns.
            val songListData = body.toListContent()

            // Fields of the current state that are not listed in copy keep their values.
            songListState.update { current ->
                current.copy(
                    authorName = songListData.authorName,
                    authorPic = songListData.authorPic,
                    coverPic = songListData.coverPic,
                    description = songListData.description,
                    listTags = songListData.listTags,
                    listId = songListData.listId,
                    listName = songListData.listName,
                    listSingerName = songListData.listSingerName,
                    maskPic = songListData.maskPic,
                    shareLink = songListData.shareLink,
                    songDuration = songListData.songDuration,
                    songList = songListData.songList,
                    songNum = songListData.songNum
                )
            }

            return Result.Success(Unit)
        } catch (e: Exception) {
            // Exceptions from the request or from the mapping above are turned into a Result by
            // handleException instead of propagating.
            return handleException(logTag, e)
        }

    }

    /**
     * Builds a relative path. Each common parameter value is URL-encoded as UTF-8 and followed by
     * '&'.
     */
    private fun buildListContentUrl(apiUrl: String): String {
        var queryString = ""
        val commonParams = RetrofitHelper.getCommonMap()
        commonParams.forEach { (key, value) ->
            val encodedValue = URLEncoder.encode(value, "UTF-8")
            // apiUrl is later appended as is, without encoding, after the trailing '&'. With
            // common params {k=v} and apiUrl "x=1", the query becomes "k=v&x=1".
            queryString += "$key=$encodedValue&"
        }
        // Path is the user id, followed by the common query parameters and then apiUrl
        return "lcms/v1.0/list-content/" + UserManager.getUser().userID + "?" + queryString + apiUrl
    }

    private fun ListContentResponse.toListContent(): ListContent {
        // listTags is optional in the response, so a null value stays null rather than becoming an
        // empty list.
        val mappedTags = this.element.listTags?.map { tagResponse ->
            tw.net.galtedor.general.domain.model.ListContent.Tag(
                listTagId = tagResponse.listTagId,
                listTagName = tagResponse.listTagName
            )
        }

        // Each track's playtime becomes a (minutes, seconds) pair; a null playtime becomes
        // ("00","00").
        val mappedSongList = this.element.songList.map { songResponse ->
            tw.net.galtedor.general.domain.model.ListContent.Song(
                albumId = songResponse.albumId,
                albumName = songResponse.albumName,
                albumPicL = songResponse.albumPicL,
                albumPicS = songResponse.albumPicS,
                arrow = songResponse.arrow,
                playtime = songResponse.playtime?.let { parseDuration(it, isTotalDuration = false) }
                    ?: Pair("00", "00"),
                sequence = songResponse.sequence,
                singerId = songResponse.singerId,
                singerName = songResponse.singerName,
                singerPic = songResponse.singerPic,
                songId = songResponse.songId,
                songName = songResponse.songName
            )
        }

        // songDuration is parsed as a total, giving an (hours, minutes) pair, or ("0","00") when
        // it is absent.
        return ListContent(
            authorName = this.element.author,
            authorPic = this.element.authorPic,
            coverPic = this.element.coverPic,
            description = this.element.description,
            listTags = mappedTags,
            listId = this.element.listId,
            listName = this.element.listName,
            listSingerName = this.element.listSingerName,
            maskPic = this.element.maskPic,
            shareLink = this.element.shareLink,
            songDuration = this.element.songDuration?.let {
                parseDuration(
                    it,
                    isTotalDuration = true
                )
            } ?: Pair("0", "00"),
            songList = mappedSongList,
            songNum = this.element.songNum
        )
    }

    /**
     * Accepts hh:mm:ss, a two-part value with exactly two digits on each side, or a plain integer
     * count of seconds. Regex matches must cover the whole string, so "1:23" falls through to the
     * error branch. isTotalDuration selects hours/minutes or minutes/seconds output, and with it
     * the fallback: ("0","00") or ("00","00").
     */
    private fun parseDuration(
        inputString: String,
        isTotalDuration: Boolean,
    ): Pair<String, String> {
        val pattern1 =
            Regex("\\d{2}:\\d{2}:\\d{2}")
        val pattern2 =
            Regex("\\d{2}:\\d{2}")
        return try {
            when {
                pattern1.matches(inputString) -> {
                    if (isTotalDuration) {
                        splitHoursMinutes(inputString)
                    } else {
                        splitMinutesSeconds(inputString)
                    }
                }

                // For a total, the first part of a two-part string is taken as hours, so "12:34"
                // gives ("12","34").
                pattern2.matches(inputString) -> {
                    if (isTotalDuration) {
                        splitHoursMinutes(inputString)
                    } else {
                        splitMinutesSeconds(inputString)
                    }
                }

                // Plain number of seconds
                inputString.toIntOrNull() != null -> {
                    // Example: "3725" gives ("1","02") as a total and ("62","05") as a playtime.
                    if (isTotalDuration) {
                        splitHoursMinutes(inputString.toInt())
                    } else {
                        splitMinutesSeconds(inputString.toInt())
                    }
                }

                else -> {
                    L.e("list-content ${if (isTotalDuration) "songDuration" else "playtime"} incorrect format : $inputString")
                    if (isTotalDuration) Pair("0", "00") else Pair("00", "00")
                }

            }
        } catch (e: Exception) {
            // Any exception while splitting yields the same fallback as an unrecognised format.
            L.e("list-content ${if (isTotalDuration) "songDuration" else "playtime"} incorrect format : $inputString")
            if (isTotalDuration) Pair("0", "00") else Pair("00", "00")
        }
    }

    /**
     * Dispatches on the runtime type of input; any type other than Int or String gives ("0","00").
     */
    private fun <T> splitHoursMinutes(input: T): Pair<String, String> {
        return when (input) {
            is Int -> {
                // Seconds to hours and zero-padded minutes
                val hours = input / 3600
                // Minutes left over after whole hours. For 3725 s, hours is 1 and minutes is 62 -
                // 60 = 2.
                val minutes = (input / 60) - hours * 60

                Pair(
                    hours.toString(),
                    if (minutes < 10) "0$minutes" else minutes.toString()
                )
            }

            is String -> {
                // Keeps only the first two parts, so the seconds of hh:mm:ss are dropped:
                // "01:23:45" gives ("01","23"). Only the exact value "00" is shortened to "0".
                val parts = input.split(Regex(":"))

                Pair(
                    if (parts[0] != "00") parts[0] else "0",
                    parts[1]
                )
            }

            else -> {
                Pair("0", "00")
            }
        }
    }

    /**
     * Uses the same dispatch, with ("00","00") for other types. Minutes are not capped at 59.
     */
    private fun <T> splitMinutesSeconds(input: T): Pair<String, String> {
        return when (input) {
            is Int -> {
                // Seconds to zero-padded minutes and seconds
                val minutes = input / 60
                // Remaining seconds. For 245 s, minutes is 4 and seconds is 5, padded to
                // ("04","05").
                val seconds = input - minutes * 60
                Pair(
                    if (minutes < 10) "0$minutes" else minutes.toString(),
                    if (seconds < 10) "0$seconds" else seconds.toString()
                )
            }

            is String -> {
                val parts = input.split(Regex(":"))

                // Two parts pass through unchanged; any other count gives ("00","00").
                when (parts.size) {
                    2 -> {
                        Pair(
                            parts[0],
                            parts[1]
                        )
                    }

                    // Example: "01:02:03" gives minutes 2 + 60 = 62, so the result is ("62","03").
                    // padStart turns a folded 5 into "05".
                    3 -> {
                        // Hours are folded into the minutes
                        Pair(
                            ((parts[1].toInt() + parts[0].toInt() * 60).toString().padStart(2, '0')),
                            parts[2]
                        )
                    }

                    else -> {
                        Pair("00", "00")
                    }
                }
            }

            else -> {
                Pair("00", "00")
            }
        }
    }

    companion object {
        /**
         * Tag passed to L.d and to handleException.
         */
        private val logTag = SongListRepositoryImpl::class.java.simpleName
    }
}
