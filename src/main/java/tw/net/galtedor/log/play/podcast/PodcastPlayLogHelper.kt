/*
 * Keeps one play-source string in slot 0 of a SparseArray, which starts as "0"; the source
 * property reads that slot, and its setter logs the value before overwriting it.
 */
package tw.net.galtedor.log.play.podcast

import android.util.SparseArray

import tw.net.galtedor.core.utils.L

object PodcastPlayLogHelper {

    val playSource = SparseArray<String>()

    init {
        playSource.put(0, "0")
    }

    var source: String get() = playSource.get(0)
        set(value) {
            L.d("PodcastPlayLogHelper", "source = $value")
            playSource.put(0, value)
        }
}
