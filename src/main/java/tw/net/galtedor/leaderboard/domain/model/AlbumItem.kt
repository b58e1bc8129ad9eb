/*
 * Album entry implementing BoardItem, where every field is a string defaulting to empty, including
 * rank.
 */
package tw.net.galtedor.leaderboard.domain.model

data class AlbumItem(
    override val albumId: String = "",
    override val singerId: String = "",
    override val singerName: String = "",
    override val singerPic: String = "",
    override val albumName: String = "",
    override val albumCover: String = "",
    override val thumbnail: String = "",
    override val rank: String = ""
): BoardItem
