/*
 * Maps an ExoPlayer playback state constant to a lowercase log label, or to its number.
 */
package tw.net.galtedor.media.extensions

import com.google.android.exoplayer2.Player

fun getPlayerState(state: Int) = when (state) {
    Player.STATE_IDLE -> "idle"
    Player.STATE_BUFFERING -> "buffering"
    Player.STATE_READY -> "ready"
    Player.STATE_ENDED -> "ended"
    else -> state.toString()
}
