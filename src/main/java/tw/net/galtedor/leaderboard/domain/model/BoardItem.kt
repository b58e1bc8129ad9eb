package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the item of a board.
 */
interface BoardItem : BoardContent {

    /**
     * Rank is text, so plain string ordering puts "10" before "9".
     */
    val rank: String

    val thumbnail: String

    val albumCover: String

    val albumName: String

    val albumId: String

    val singerName: String

    val singerPic: String

    val singerId: String
}
