package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the header of a board.
 */
interface BoardHeader : BoardContent {

    /**
     * Nullable, so a header may have no uri and callers must handle null.
     */
    val uri: String?
}
