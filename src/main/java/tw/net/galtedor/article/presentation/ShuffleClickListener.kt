/*
 * Single-method callback that a view calls to start shuffle playback.
 */
package tw.net.galtedor.article.presentation

interface ShuffleClickListener {
    fun doShufflePlay()
}
