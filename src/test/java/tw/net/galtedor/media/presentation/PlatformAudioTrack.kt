package tw.net.galtedor.media.presentation

import android.media.AudioFormat
import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The host's part of sound output, what a device's audio hardware does and Robolectric's default
 * shadow leaves out (it counts each frame as played the moment it is written, so a song of any
 * length ends at once): a track plays its frames at their sample rate by the clock while it plays,
 * and takes no more than its buffer ahead of what it played. Tests that use it name it in
 * @Config(shadows = ...).
 */
@Implements(AudioTrack::class)
class PlatformAudioTrack : ShadowAudioTrack() {
    @field:RealObject
    private lateinit var track: AudioTrack

    /** Frames played before the last play(), and the clock's time of that play() while playing. */
    private var played = 0L
    private var since = -1L

    private fun written(): Long = super.getPlaybackHeadPosition().toLong()

    private fun head(): Long {
        val running = if (since < 0) 0 else (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000
        return minOf(written(), played + running)
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    override fun play() {
        super.play()
        if (since < 0) since = SystemClock.uptimeMillis()
    }

    @Implementation
    fun pause() {
        played = head()
        since = -1
        Shadow.directlyOn<Unit, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun flush() {
        super.flush()
        played = 0
        if (since >= 0) since = SystemClock.uptimeMillis()
    }

    /** How many of size bytes fit in the buffer beside the frames written and not yet played. */
    private fun room(size: Int): Int {
        val frame = track.channelCount * when (track.audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_24BIT_PACKED -> 3
            AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_32BIT -> 4
            else -> 2
        }
        val free = track.bufferSizeInFrames - (written() - head())
        return minOf(size.toLong(), maxOf(0L, free) * frame).toInt()
    }

    @Implementation
    override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int =
        super.native_write_byte(data, offset, room(size), format, blocking)

    @Implementation
    override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean): Int =
        super.native_write_native_bytes(data, position, room(size), format, blocking)
}
