/*
 * Names a fixed set of three actions: play a song, add to a list, or download.
 */
package tw.net.galtedor.leaderboard.presentation.viewmodel

enum class Action {
    PLAY_SONG,
    ADD_TO_LIST,
    DOWNLOAD,
}
