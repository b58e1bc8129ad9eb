/*
 * Holds one leaderboard song row as a value with a default for every field, shared through
 * BoardItem and SongContent, and converts it into the mutable v10 SongItem. The conversion passes
 * the identity, singer and album fields to the constructor, then copies the rest through setters;
 * isPlaying and mode are not carried over.
 */
package tw.net.galtedor.leaderboard.domain.model

import tw.net.galtedor.v10.view.component.EditLayout

data class SongItem(
    val isPlaying: Boolean = false,
    val songId: String = "",
    val songName: String = "",
    val downloadStatus: String = "UN_DOWNLOAD",
    val auth: Int = Int.MIN_VALUE,
    val hasLossless: Boolean = false,
    val isSelected: Boolean = false,
    override val albumId: String = "",
    override val singerId: String = "",
    override val singerName: String = "",
    override val singerPic: String = "",
    override val albumName: String = "",
    override val albumCover: String = "",
    override val thumbnail: String = "",
    override val rank: String = "",
    override val mode: EditLayout.Mode = EditLayout.Mode.NORMAL
) : BoardItem, SongContent {
    fun toSongItem(): tw.net.galtedor.v10.`object`.SongItem {
        // The arguments are positional and all Strings, so a swapped order would still compile
        // while putting values into the wrong fields.
        val item = tw.net.galtedor.v10.`object`.SongItem(
            songId,
            songName,
            singerId,
            singerName,
            singerPic,
            albumId,
            albumName,
            albumCover,
            thumbnail
        )
        item.setRank(rank)
        item.setDownloadStatus(downloadStatus)
        item.setAuth(auth)
        item.setSelected(isSelected)
        item.setHasLossless(hasLossless)
        return item
    }
}
