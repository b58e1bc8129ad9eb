/*
 * Turn integer codes into readable names for log output. Any code without a name comes back as its
 * decimal number, so getPlaybackState(12) gives "12".
 */
package tw.net.galtedor.v10.utils

/**
 * The names follow the AudioManager audio-focus constants: positive values are gains and negative
 * values are losses.
 */
fun getAudioFocus(focusChange: Int): String {
    return when (focusChange) {
        3 -> "GAIN_TRANSIENT_MAY_DUCK"
        2 -> "GAIN_TRANSIENT"
        1 -> "GAIN"
        0 -> "NONE"
        -1 -> "LOSS"
        -2 -> "LOSS_TRANSIENT"
        -3 -> "LOSS_TRANSIENT_CAN_DUCK"
        4 -> "GAIN_TRANSIENT_EXCLUSIVE"
        else -> focusChange.toString()
    }
}

fun getPlayFunctionMode(functionMode: Int): String {

    return when (functionMode) {
        601 -> "MUSIC_STATION_OFFICIAL"
        602 -> "MUSIC_STATION_PERSONAL"
        57 -> "COMMON"
        else -> functionMode.toString()
    }
}

/**
 * The names follow the media session playback state constants, numbered 0 through 11.
 */
fun getPlaybackState(state: Int): String {
    return when (state) {
        0 -> "NONE"
        1 -> "STOPPED"
        2 -> "PAUSED"
        3 -> "PLAYING"
        4 -> "FAST_FORWARDING"
        5 -> "REWINDING"
        6 -> "BUFFERING"
        7 -> "ERROR"
        8 -> "CONNECTING"
        9 -> "SKIPPING_TO_PREVIOUS"
        10 -> "SKIPPING_TO_NEXT"
        11 -> "SKIPPING_TO_QUEUE_ITEM"
        else -> state.toString()
    }
}
