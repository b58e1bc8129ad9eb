/*
 * Turns leaderboard API responses into the domain models and flows the leaderboard screens and the
 * car media browser use. Each network method builds a request map from RetrofitHelper, calls
 * UxApiService on the IO dispatcher, and emits its result as a flow. Most methods throw
 * BusinessLogicException when the server reports failure, and a catch step turns that exception,
 * or any other, into a Failure value. getBoardHome instead wraps every outcome in an ApiResult,
 * and its body is converted by toBoardHomeContent. The map functions turn an already fetched board
 * response into ranked rows, and getDownloadStatus checks the local download table before asking
 * the download service.
 */
package tw.net.galtedor.leaderboard.data

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject
import tw.net.galtedor.common.ApiException
import tw.net.galtedor.common.ApiResult
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.data.model.BoardAlbumListResponse
import tw.net.galtedor.leaderboard.data.model.BoardHomeResponse
import tw.net.galtedor.leaderboard.data.model.BoardSongListResponse
import tw.net.galtedor.leaderboard.domain.LeaderBoardRepository
import tw.net.galtedor.leaderboard.domain.model.AnnualBoardCard
import tw.net.galtedor.leaderboard.domain.model.AnnualBoardContent
import tw.net.galtedor.leaderboard.domain.model.BoardAlbumPlaylist
import tw.net.galtedor.leaderboard.domain.model.BoardHomeContent
import tw.net.galtedor.leaderboard.domain.model.CategoryBoard
import tw.net.galtedor.leaderboard.domain.model.CategoryBoardContent
import tw.net.galtedor.leaderboard.domain.model.CategoryTag
import tw.net.galtedor.leaderboard.domain.model.FeaturedBoard
import tw.net.galtedor.leaderboard.domain.model.FeaturedBoardCard
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.db.dao.DownloadedSongDao
import tw.net.galtedor.v10.download.DownloadService
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.SongItem

/**
 * Holds no state besides the API service and the downloaded-song DAO, so every method can be
 * called in any order and more than once.
 */
class LeaderBoardRepositoryImpl(
    private val apiService: UxApiService,
    private val dao: DownloadedSongDao,
) : LeaderBoardRepository {

    companion object {
        /**
         * Log tag taken from the class's simple name and used with L.d.
         */
        private val TAG = LeaderBoardRepositoryImpl::class.java.simpleName
    }

    /**
     * Formats a length in seconds as zero-padded "mm:ss" and returns null when no duration is
     * given. Minutes are not folded into hours, so 125 gives "02:05" and 3725 gives "62:05".
     */
    private fun formatDuration(duration: Int?): String? {
        if (duration == null) return null
        val min = duration / 60
        val sec = duration % 60
        val minText = if (min < 10) "0$min" else min.toString()
        val secText = if (sec < 10) "0$sec" else sec.toString()
        return String.format("$minText:$secText")
    }

    /**
     * Returns null only when the response has no elements. Otherwise it builds all three sections,
     * each of which can be empty or null without making the whole result null.
     */
    private fun BoardHomeResponse.toBoardHomeContent(): BoardHomeContent? {
        L.p()
        val elements = this.elements ?: return null

        // A missing featured list gives an empty list. Each featured board becomes one card whose
        // preview rows come from either its song list or its album list, chosen by listType.
        val featuredBoards = elements.featuredBoardList?.map { featuredBoardList ->
            val artistList = when (featuredBoardList.listType) {
                "song" -> {
                    // Labels are 1-based positions in the server list, so the third song gets
                    // label "3".
                    featuredBoardList.songList?.mapIndexed { index, artist ->
                        FeaturedBoard(
                            image = artist.albumPicSmall ?: "",
                            label = (index + 1).toString(),
                            title = artist.name ?: "",
                            subTitle = artist.singerName ?: "",
                        )
                    } ?: listOf()
                }
                "album" -> {
                    featuredBoardList.albumList?.mapIndexed { index, artist ->
                        FeaturedBoard(
                            image = artist.picSmall ?: "",
                            label = (index + 1).toString(),
                            title = artist.name ?: "",
                            subTitle = artist.singerName ?: "",
                        )
                    } ?: listOf()
                }
                else -> listOf()
            }

            // A missing type becomes "", which matches none of the cases below and so gets the
            // "top" title and background.
            val boardType = featuredBoardList.type ?: ""
            L.d(TAG, "board type = $boardType")

            // The daily song boards and the weekly album boards share titles in pairs: up-fastest,
            // newest and keep. Any other type, known or not, falls back to board_top.
            val title = when (boardType) {
                "weeklyupnewalbum" -> R.string.board_up_fastest
                "weeklyfirstnewalbum" -> R.string.board_newest
                "dailyupnewsong" -> R.string.board_up_fastest
                "dailyfirstnewsong" -> R.string.board_newest
                "weeklykeepalbum" -> R.string.board_keep
                "dailykeepsong" -> R.string.board_keep
                else -> R.string.board_top
            }

            // Uses the same type groups as the title above, so a card's title and background
            // always match.
            val background = when (boardType) {
                "weeklyupnewalbum" -> R.drawable.featured_board_card_up_bg
                "weeklyfirstnewalbum" -> R.drawable.featured_board_card_new_bg
                "dailyupnewsong" -> R.drawable.featured_board_card_up_bg
                "dailyfirstnewsong" -> R.drawable.featured_board_card_new_bg
                "weeklykeepalbum" -> R.drawable.featured_board_card_keep_bg
                "dailykeepsong" -> R.drawable.featured_board_card_keep_bg
                else -> R.drawable.featured_board_card_top_bg
            }

            FeaturedBoardCard(
                tagId = featuredBoardList.tagId ?: "",
                boardId = featuredBoardList.id ?: "",
                boardType = boardType,
                boardName = featuredBoardList.name ?: "",
                titleRefId = title,
                subTitle = featuredBoardList.description ?: "",
                list = artistList,
                backgroundRefId = background,
            )
        } ?: listOf()

        // The category section is one flat list of mixed row kinds, built in display order:
        // description, tag chips, ranked board rows, then a footer.
        val categoryList = arrayListOf<CategoryBoardContent>()
        val board = elements.board
        if (board != null) {
            val tagId = board.tagId ?: ""
            val boardId = board.id ?: ""
            val boardType = board.type ?: ""
            val boardName = board.name ?: ""
            // Every row in this section carries the same tagId, boardId and boardType, so a tap on
            // any row can tell which board it belongs to.
            val descriptionContent = CategoryBoardContent.DescriptionContent(          // Description
                tagId = tagId,
                boardId = boardId,
                boardType = boardType,
                title = boardName,
                description = board.description ?: "",
            )
            categoryList.add(descriptionContent)

            val tagList = board.tagList?.map {
                // A tag with no id gets the fixed id "999", and a tag with no name gets an empty
                // name.
                CategoryTag(id = it.id ?: "999", name = it.name ?: "")
            } ?: listOf()
            val categoryContent = CategoryBoardContent.CategoryContent(                 // Category
                tagId = tagId,
                boardId = boardId,
                boardType = boardType,
                list = tagList,
            )
            categoryList.add(categoryContent)

            // Board List
            val boardItems = when (board.listType) {
                "song" -> {
                    // Song rows get an arrow icon and a formatted duration. The album branch below
                    // passes a null duration.
                    board.songList?.mapIndexed { index, artist ->
                        CategoryBoardContent.BoardContent(
                            tagId = tagId,
                            boardId = boardId,
                            boardType = boardType,
                            item = CategoryBoard(
                                ranking = (index + 1).toString(),
                                symbol = getArrowIcon(artist.arrow),
                                image = artist.albumPicSmall ?: "",
                                title = artist.name ?: "",
                                subtitle = artist.singerName ?: "",
                                duration = formatDuration(artist.duration),
                            )
                        )
                    } ?: listOf()
                }
                "album" -> {
                    board.albumList?.mapIndexed { index, artist ->
                        CategoryBoardContent.BoardContent(
                            tagId = tagId,
                            boardId = boardId,
                            boardType = boardType,
                            item = CategoryBoard(
                                ranking = (index + 1).toString(),
                                symbol = getArrowIcon(artist.arrow),
                                image = artist.picSmall ?: "",
                                title = artist.name ?: "",
                                subtitle = artist.singerName ?: "",
                                duration = null,
                            )
                        )
                    } ?: listOf()
                }
                else -> listOf()
            }
            // If listType is neither "song" nor "album", no ranked rows are added, but the
            // description and tag rows added above remain.
            categoryList.addAll(boardItems)

            // The footer is added only when at least one ranked row exists, so an empty board ends
            // after its tag row.
            if (boardItems.isNotEmpty()) {
                val footer = CategoryBoardContent.FooterContent(
                    tagId = tagId,
                    boardId = boardId,
                    boardType = boardType,
                )
                categoryList.add(footer)
            }
        }

        // The annual section is null when the response has no themeBoard, and an empty list when
        // the theme board has no nodes.
        val annualBoardContent = elements.themeBoard?.run {
            val annualBoards = this.nodeList?.map { node ->
                AnnualBoardCard(
                    id = node.id ?: "",
                    image = node.picL ?: "",
                    label = when {
                        // Joins the song count and total length with ", " when both are present,
                        // uses whichever one is present, or leaves the label empty. So "20 songs"
                        // and "80 min" give "20 songs, 80 min".
                        !node.songSize.isNullOrEmpty() && !node.songLength.isNullOrEmpty() -> "${node.songSize}, ${node.songLength}"
                        !node.songSize.isNullOrEmpty() -> node.songSize
                        !node.songLength.isNullOrEmpty() -> node.songLength
                        else -> ""
                    },
                    title = node.name ?: "",
                    subTitle = node.singerNames ?: "",
                    bgColor = node.color?.trim()?.run { if (this.isNotEmpty()) this else "#353535" } ?: "#353535",
                )
            } ?: listOf()
            // The theme board's catId, title and description become the section's id, title and
            // subtitle.
            AnnualBoardContent(
                id = this.catId ?: "",
                title = this.title ?: "",
                subtitle = this.description ?: "",
                list = annualBoards,
            )
        }

        return BoardHomeContent(
            featuredBoardContent = featuredBoards,
            categoryBoardContent = categoryList,
            annualBoardContent = annualBoardContent,
        )
    }

    /**
     * Returns the drawable for a rank movement. An unknown or null value gives 0, which is not a
     * valid Android resource id, so callers receive no icon resource.
     */
    private fun getArrowIcon(arrow: String?): Int {
        return when (arrow) {
            "up" -> R.drawable.ic_up_red
            "new" -> R.drawable.icon_board_new
            "down" -> R.drawable.ic_down_green
            "const" -> R.drawable.ic_keep_gray
            else -> 0
        }
    }

    /**
     * Emits Loading first, then either Success with the raw response or, through the catch step,
     * Failure. The catch step also receives the BusinessLogicException thrown here, so collectors
     * never see that exception.
     */
    override suspend fun getAlbumBoard(tagId: Int, boardType: String): Flow<NetworkResult<BoardAlbumListResponse>> = flow {
        emit(NetworkResult.Loading(isLoading = true))
        val user = UserManager.getUser()
        // This request map is built for the current user and adds the username explicitly, using
        // "" when the user has none.
        val commonMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
            put("uname", user.username ?: "")
            put("tagid", tagId.toString())
            put("boardtype", boardType)
        }
        val response = apiService.getBoardAlbumList(commonMap)
        if (response.isSuccess) {
            emit(NetworkResult.Success(response))
        } else {
            // The response's own result and description are passed straight into the exception, so
            // the Failure carries the server's reason.
            throw LeaderBoardRepository.BusinessLogicException(response.result, null, response.description)
        }
    }.catch { cause ->
        L.e(cause)
        emit(NetworkResult.Failure(cause))
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike getAlbumBoard, this does not emit Loading, so the first value a collector receives is
     * already Success or Failure.
     */
    override suspend fun getAllAlbumPlaylist(
        tagId: String,
        boardType: String,
    ): Flow<NetworkResult<BoardAlbumPlaylist>> = flow<NetworkResult<BoardAlbumPlaylist>> {
        val commonMap = RetrofitHelper.getCommonMap().apply {
            put("tagid", tagId)
            put("boardtype", boardType)
            // Asks for at most 150 songs no matter what the caller needs. getBoardAlbumPlaylist
            // lets the caller set this limit.
            put("limit", "150")
        }
        val response = apiService.getBoardAlbumPlaylist(commonMap)
        if (!response.isSuccess()) {
            // A missing result code becomes 200. A non-numeric code makes toInt throw, and that
            // exception ends up as a Failure as well.
            throw LeaderBoardRepository.BusinessLogicException(response.result?.code?.let { it.toInt() } ?: 200, response.result?.showMessage, null)
        }

        // Song fields are passed through as they arrive, without the "" fallbacks that
        // getBoardAlbumPlaylist applies, and a missing song list gives an empty playlist.
        val playlist = response.elements?.songList?.map { song ->
            SongItem(
                song.id,
                song.name,
                song.singerId,
                song.singerName,
                song.singerPic,
                song.albumId,
                song.albumName,
                song.albumPicLarge,
                song.albumPicSmall
            )
        } ?: listOf()
        val title = response.elements?.name ?: ""
        // The playlist title is the board name from the same response, or "" when absent.
        emit(NetworkResult.Success(BoardAlbumPlaylist(playlist, title)))
    }.catch { cause ->
        L.e(cause)
        emit(NetworkResult.Failure(cause))
    }.flowOn(Dispatchers.IO)

    /**
     * Fetches the same endpoint as getAllAlbumPlaylist, but the caller's size is sent as the limit
     * and only the song list is returned.
     */
    override suspend fun getBoardAlbumPlaylist(tagId: String, boardType: String, size: Int): Flow<NetworkResult<List<SongItem>>> = flow<NetworkResult<List<SongItem>>> {
        L.d(TAG, "tagId = $tagId, boardType = $boardType, size = $size")
        val playlist = arrayListOf<SongItem>()
        val commonMap = RetrofitHelper.getCommonMap().apply {
            put("tagid", tagId)
            put("boardtype", boardType)
            put("limit", size.toString())
        }
        val response = apiService.getBoardAlbumPlaylist(commonMap)
        val result = response.result
        if (response.isSuccess()) {
            // Every null field is replaced by "", so each SongItem built here has only non-null
            // values.
            response.elements?.songList?.forEach { song ->
                val songItem = SongItem(
                    song.id ?: "",
                    song.name ?: "",
                    song.singerId ?: "",
                    song.singerName ?: "",
                    song.singerPic ?: "",
                    song.albumId ?: "",
                    song.albumName ?: "",
                    song.albumPicLarge ?: "",
                    song.albumPicSmall ?: ""
                )
                playlist.add(songItem)
            }
            emit(NetworkResult.Success(playlist))
        } else {
            throw LeaderBoardRepository.BusinessLogicException(result?.code?.toInt() ?: 200, result?.showMessage, null)
        }
    }.catch { cause ->
        L.e(cause)
        emit(NetworkResult.Failure(cause))
    }.flowOn(Dispatchers.IO)

    /**
     * Emits exactly one ApiResult and never throws to the collector, because both the request and
     * the mapping are wrapped in try blocks instead of a flow catch step.
     */
    override suspend fun getBoardHome(type: String): Flow<ApiResult<BoardHomeContent?>> {
        return flow {
            L.d(TAG, "type = $type")
            emit(
                try {
                    val commonMap = RetrofitHelper.getCommonMap().apply {
                        put("vol", type)
                    }
                    val response = apiService.getBoardHome(commonMap)
                    // The inner try covers reading the body and running toBoardHomeContent. The
                    // outer try covers building the map and the network call itself.
                    try {
                        val boardHomeResponse = response.body()
                        if (boardHomeResponse != null && boardHomeResponse.isSuccess()) {
                            // May emit Success(null) when the body has no elements, because
                            // toBoardHomeContent returns null in that case.
                            ApiResult.Success(boardHomeResponse.toBoardHomeContent())
                        } else {
                            // Reports whether the HTTP call itself failed, its status code as a
                            // string, and the body's result if a body exists. This covers both
                            // HTTP errors and successful HTTP calls whose body reports failure.
                            ApiResult.Failure(ApiException(isResponseFail = !response.isSuccessful, httpCode = response.code().toString(), result = boardHomeResponse?.result))
                        }
                    } catch (e: Exception) {
                        ApiResult.Failure(e)
                    }
                } catch (e: Exception) {
                    ApiResult.Failure(e)
                }
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Builds browsable media items for the car media browser, one playable item per board in the
     * response.
     */
    override suspend fun getCarPlayBoardList(): Flow<NetworkResult<List<MediaBrowserCompat.MediaItem>>> = flow {
        emit(NetworkResult.Loading(true))
        val commonMap = RetrofitHelper.getCommonMap()
        val response = apiService.getCarPlayBoardList(commonMap)
        if (response.isSuccess) {
            val items = response.data?.list?.map { board ->
                val extraJson = JSONObject().apply {
                    // The media id is a JSON string holding the integer id of R.string.boards
                    // together with the board's tag and type, so whatever later receives this
                    // media id can tell which board was picked.
                    put("media", R.string.boards)
                    put("tag_id", board.tag)
                    put("board_type", board.type)
                }
                // The first thumbnail, if any, becomes the icon URI. With no thumbnails the icon
                // is null.
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(extraJson.toString())
                    .setTitle(board.name)
                    .setIconUri(board.thumbnails.firstOrNull()?.thumbnail?.let { Uri.parse(it) })
                    .build()
                MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
            }.orEmpty().toMutableList()
            emit(NetworkResult.Success(items))
        } else {
            // Uses toIntOrNull here, so a non-numeric code is passed as null instead of throwing.
            throw LeaderBoardRepository.BusinessLogicException(response.result?.code?.toIntOrNull(), response.result?.showMessage, response.description)
        }
    }.catch { cause ->
        L.e(cause)
        emit(NetworkResult.Failure(cause))
    }.flowOn(Dispatchers.IO)

    /**
     * Mirrors getAlbumBoard with the same request map, but calls the song-list endpoint and
     * returns its response.
     */
    override suspend fun getSongBoard(tagId: Int, boardType: String): Flow<NetworkResult<BoardSongListResponse>> = flow {
        emit(NetworkResult.Loading(isLoading = true))
        val user = UserManager.getUser()
        val commonMap = RetrofitHelper.getUnRestfulCommonMap(user).apply {
            put("uname", user.username ?: "")
            put("tagid", tagId.toString())
            put("boardtype", boardType)
        }
        val response = apiService.getBoardSongList(commonMap)
        if (response.isSuccess) {
            emit(NetworkResult.Success(response))
        } else {
            throw LeaderBoardRepository.BusinessLogicException(response.result, null, response.description)
        }
    }.catch { cause ->
        L.e(cause)
        emit(NetworkResult.Failure(cause))
    }.flowOn(Dispatchers.IO)

    /**
     * Turns a fetched album board into ranked rows that all share the given ids. Rankings follow
     * the response order starting at 1.
     */
    override suspend fun mapAlbumBoardContentList(tagId: String, boardId: String, boardType: String, size: Int, response: BoardAlbumListResponse): List<CategoryBoardContent.BoardContent> {
        L.d(TAG, "tagId = $tagId, boardType = $boardType, size = $size")
        val contents = arrayListOf<CategoryBoardContent.BoardContent>()

        val list = response.albumList ?: listOf()
        for ((index, album) in list.withIndex()) {
            // A positive size caps the row count, and zero or a negative size keeps every album.
            // For example, size 3 with 5 albums gives rows ranked 1 to 3.
            if (size > 0 && index == size) break
            val item = CategoryBoard(
                ranking = (index + 1).toString(),
                symbol = getArrowIcon(album.arrow),
                image = album.thumbnail,
                title = album.albumName,
                subtitle = album.singerName,
                duration = null,
            )
            val content = CategoryBoardContent.BoardContent(
                tagId = tagId,
                boardId = boardId,
                boardType = boardType,
                item = item,
            )
            contents.add(content)
        }

        return contents
    }

    /**
     * Works the same way as mapAlbumBoardContentList, but for songs, and each row also gets a
     * duration.
     */
    override suspend fun mapSongBoardContentList(tagId: String, boardId: String, boardType: String, size: Int, response: BoardSongListResponse): List<CategoryBoardContent.BoardContent> {
        L.d(TAG, "tagId = $tagId, boardType = $boardType, size = $size")
        val contents = arrayListOf<CategoryBoardContent.BoardContent>()

        val list = response.songList ?: listOf()
        for ((index, song) in list.withIndex()) {
            if (size > 0 && index == size) break
            val item = CategoryBoard(
                ranking = (index + 1).toString(),
                symbol = getArrowIcon(song.arrow),
                image = song.thumbnail,
                title = song.songName,
                subtitle = song.singerName,
                duration = formatDuration(song.duration.toInt()),
            )
            val content = CategoryBoardContent.BoardContent(
                tagId = tagId,
                boardId = boardId,
                boardType = boardType,
                item = item,
            )
            contents.add(content)
        }

        return contents
    }

    /**
     * Converts every song in the response, with no size cap, into a SongItem. The album cover and
     * the thumbnail go in the two picture positions, in the same order as the other SongItem
     * constructions here.
     */
    override suspend fun mapSongList(response: BoardSongListResponse): List<SongItem> {
        return (response.songList ?: listOf()).map { song ->
            SongItem(
                song.songId,
                song.songName,
                song.singerId,
                song.singerName,
                song.singerPic,
                song.albumId,
                song.albumName,
                song.albumCover,
                song.thumbnail
            )
        }
    }

    /**
     * A song found in the local downloaded-song table counts as "DOWNLOADED" without asking
     * DownloadService. Only songs not in that table get their status from DownloadService.
     */
    override suspend fun getDownloadStatus(songId: String): String {
        return if (dao.isExist(songId)) {
            "DOWNLOADED"
        } else {
            DownloadService.getDownloadStatus(songId)
        }
    }
}
