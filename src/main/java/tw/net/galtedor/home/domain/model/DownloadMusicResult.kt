/*
 * Outcome of pulling server music lists: success, API-limit and account-error flags, an optional
 * message, and three nullable collections.
 */
package tw.net.galtedor.home.domain.model

import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

data class DownloadMusicResult(
    val isSuccess: Boolean,
    val isApiLimiting: Boolean, // 達到 API 限制
    val isAccountError: Boolean,
    val message: String?,
    val collectedSongList: List<SongItem>?,
    val favoriteSongList: List<SongItem>?,
    val customizedLists: List<MusicList>?
)
