/*
 * Checks the PlaybackStateCompat extensions on states built with a known position and speed. The
 * position is projected forward from the state's update time only while playing. Buffering counts
 * as playing.
 */
package tw.net.galtedor.media.extensions

import android.app.Application
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaybackStateCompatExtTest {

    /**
     * PlaybackStateCompat.Builder.setState stamps the update time from
     * SystemClock.elapsedRealtime, which Robolectric's clock controls.
     */
    private fun state(state: Int, position: Long, speed: Float) =
        PlaybackStateCompat.Builder().setState(state, position, speed).build()

    @Test
    fun positionIsProjectedForwardOnlyWhilePlaying() {
        val playing = state(PlaybackStateCompat.STATE_PLAYING, 10_000, 1.5f)
        val paused = state(PlaybackStateCompat.STATE_PAUSED, 10_000, 1.5f)
        val stopped = state(PlaybackStateCompat.STATE_STOPPED, 10_000, 1f)

        // Advances the clock by 2 s; playing at 1.5× gives 10,000 + 2,000 × 1.5 = 13,000, paused
        // stays at 10,000, and stopped reads as 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))

        assertEquals(13_000, playing.currentPlayBackPosition)
        assertEquals(10_000, paused.currentPlayBackPosition)
        assertEquals(0, stopped.currentPlayBackPosition)
    }

    @Test
    fun bufferingCountsAsPlaying() {
        // A buffering state counts as playing; a paused one does not.
        assertTrue(state(PlaybackStateCompat.STATE_BUFFERING, 0, 1f).isPlaying())
        assertFalse(state(PlaybackStateCompat.STATE_PAUSED, 0, 1f).isPlaying())
    }
}
