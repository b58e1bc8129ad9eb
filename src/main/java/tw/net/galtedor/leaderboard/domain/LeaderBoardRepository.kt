/*
 * Declares the leaderboard data contract: suspend calls that return flows wrapped in NetworkResult
 * or ApiResult for album boards, song boards, the board home, album playlists and car media items,
 * plus mapping calls that turn raw board responses into SongItem lists or board content entries.
 * Every method that returns a Flow declares it nullable, so callers must handle null as well as
 * the stream's results.
 */
package tw.net.galtedor.leaderboard.domain

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow
import tw.net.galtedor.common.ApiResult
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.leaderboard.data.model.BoardAlbumListResponse
import tw.net.galtedor.leaderboard.data.model.BoardSongListResponse
import tw.net.galtedor.leaderboard.domain.model.BoardAlbumPlaylist
import tw.net.galtedor.leaderboard.domain.model.BoardHomeContent
import tw.net.galtedor.leaderboard.domain.model.CategoryBoardContent
import tw.net.galtedor.v10.`object`.SongItem

/**
 * 排行榜 Repository 介面
 */
interface LeaderBoardRepository {

    /**
     * Carries a nullable code, a nullable showMessage and an overridden nullable message, each
     * passed in separately.
     */
    class BusinessLogicException(val code:Int?, val showMessage:String?, override val message:String?):Exception()

    /**
     * The board getters take tagId as an Int, while the playlist calls take it as a String.
     */
    suspend fun getAlbumBoard(tagId:Int, boardType:String): Flow<NetworkResult<BoardAlbumListResponse>>?

    suspend fun getSongBoard(tagId:Int, boardType:String): Flow<NetworkResult<BoardSongListResponse>>?

    suspend fun getBoardHome(type:String): Flow<ApiResult<BoardHomeContent?>>?

    suspend fun getAllAlbumPlaylist(tagId:String, boardType:String): Flow<NetworkResult<BoardAlbumPlaylist>>?

    suspend fun getBoardAlbumPlaylist(tagId:String, boardType:String, size:Int = 150): Flow<NetworkResult<List<SongItem>>>?

    suspend fun mapSongList(response: BoardSongListResponse) : List<SongItem>

    /**
     * Both mapping calls take the same tag, board id, type and size arguments, differing only in
     * album or song response input.
     */
    suspend fun mapAlbumBoardContentList(tagId:String, boardId:String, boardType:String, size:Int, response: BoardAlbumListResponse): List<CategoryBoardContent.BoardContent>

    suspend fun mapSongBoardContentList(tagId:String, boardId:String, boardType:String, size:Int, response: BoardSongListResponse): List<CategoryBoardContent.BoardContent>

    /**
     * Takes no tag or type and yields MediaBrowserCompat items for a media browser client.
     */
    suspend fun getCarPlayBoardList(): Flow<NetworkResult<List<MediaBrowserCompat.MediaItem>>>?

    suspend fun getDownloadStatus(songId: String): String
}
