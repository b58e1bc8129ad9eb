/*
 * Holds compile-time String constants in two groups: short codes for leaderboard kinds, and board
 * type names split into a daily song set and a weekly album set.
 */
package tw.net.galtedor.leaderboard.domain.model

object LeaderBoardConstant {
    /**
     * As const vals these are inlined into callers, so changing a value means recompiling the code
     * that uses it.
     */
    const val LEADER_BOARD_SONG = "SG"
    const val LEADER_BOARD_NEW_SONG = "NS"
    const val LEADER_BOARD_ALBUM = "CD"
    const val LEADER_BOARD_NEW_ALBUM = "NC"

    const val BOARD_TYPE_DAILY_NEW_SONG = "dailynewsong"
    const val BOARD_TYPE_DAILY_FIRST_NEW_SONG = "dailyfirstnewsong"
    const val BOARD_TYPE_DAILY_UP_NEW_SONG = "dailyupnewsong"
    const val BOARD_TYPE_DAILY_KEEP_SONG = "dailykeepsong"
    const val BOARD_TYPE_DAILY_SONG = "dailysong"
    const val BOARD_TYPE_TOP_SONG = "dailytopsong"

    /**
     * The weekly album types mirror the daily song set one for one.
     */
    const val BOARD_TYPE_WEEKLY_NEW_ALBUM = "weeklynewalbum"
    const val BOARD_TYPE_WEEKLY_FIRST_NEW_ALBUM = "weeklyfirstnewalbum"
    const val BOARD_TYPE_WEEKLY_UP_NEW_ALBUM = "weeklyupnewalbum"
    const val BOARD_TYPE_WEEKLY_KEEP_ALBUM = "weeklykeepalbum"
    const val BOARD_TYPE_WEEKLY_ALBUM = "weeklyalbum"
    const val BOARD_TYPE_WEEKLY_TOP_ALBUM = "weeklytopalbum"
}
