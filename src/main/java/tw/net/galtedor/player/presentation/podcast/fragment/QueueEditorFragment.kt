/*
 * Podcast variant of the queue editor. newInstance passes a new instance, the selected index and
 * the scroll offset to the base factory. The add-list and download clicks keep the base behaviour
 * and then call L.p().
 */
package tw.net.galtedor.player.presentation.podcast.fragment

import androidx.compose.runtime.internal.StabilityInferred
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.player.presentation.common.fragment.AbstractQueueEditorFragment

@StabilityInferred(parameters = 0)
class QueueEditorFragment : AbstractQueueEditorFragment() {

    companion object {

        fun newInstance(selectedIndex: Int, scrollOffset: Int): QueueEditorFragment =
            AbstractQueueEditorFragment.newInstance(QueueEditorFragment(), selectedIndex, scrollOffset)

    }

    override fun onAddListClick() {
        super.onAddListClick()
        L.p()
    }

    override fun onDownloadClick() {
        super.onDownloadClick()
        L.p()
    }

}
