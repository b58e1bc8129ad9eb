/*
 * Helpers that read a PlaybackStateCompat: a live position estimate, a playing check that also
 * counts buffering, and readable labels for shuffle and repeat modes that fall back to the raw
 * number.
 */
package tw.net.galtedor.media.extensions

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

val EMPTY_PLAYBACK_STATE = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

val PlaybackStateCompat.currentPlayBackPosition: Long
    get() = when (state) {
        PlaybackStateCompat.STATE_PLAYING -> {
            // The stored position is only exact at lastPositionUpdateTime, which uses the
            // elapsedRealtime clock. The position is extrapolated from it, e.g. 10000 ms stored,
            // 2000 ms elapsed at speed 1.5 gives 13000.
            val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
            (position + (timeDelta * playbackSpeed)).toLong()
        }
        // A stopped state reports 0 whatever position it stores.
        PlaybackStateCompat.STATE_STOPPED -> 0
        else -> position
    }

/**
 * Buffering counts as playing, so a stall mid-play still reads as active.
 */
fun PlaybackStateCompat.isPlaying() = state == PlaybackStateCompat.STATE_BUFFERING ||
        state == PlaybackStateCompat.STATE_PLAYING

fun getReadableShuffleMode(@PlaybackStateCompat.ShuffleMode mode: Int) = when (mode) {
    PlaybackStateCompat.SHUFFLE_MODE_NONE -> "shuffle_none"
    PlaybackStateCompat.SHUFFLE_MODE_ALL -> "shuffle_all"
    else -> mode.toString()
}

fun getReadableRepeatMode(@PlaybackStateCompat.RepeatMode mode: Int) = when (mode) {
    PlaybackStateCompat.REPEAT_MODE_NONE -> "repeat_none"
    PlaybackStateCompat.REPEAT_MODE_ONE -> "repeat_one"
    PlaybackStateCompat.REPEAT_MODE_ALL -> "repeat_all"
    PlaybackStateCompat.REPEAT_MODE_INVALID -> "repeat_invalid"
    else -> mode.toString()
}
