/*
 * Reports snap position changes to onSnapPositionChangeListener. Behavior picks when the position
 * is read: on every scroll callback, or only when scrolling settles to idle. lastSnapPosition
 * filters repeats, so the listener hears each change once.
 */
package tw.net.galtedor.member.presentation.snaphelper

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import tw.net.galtedor.core.utils.L

class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    var behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
    var onSnapPositionChangeListener: OnSnapPositionChangeListener? = null
) : RecyclerView.OnScrollListener() {
    /**
     * Starts at NO_POSITION, so the first valid position is always reported as a change.
     */
    private var lastSnapPosition = RecyclerView.NO_POSITION

    enum class Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }

    fun dispatchSnapPosition(recyclerView: RecyclerView) {
        L.p()
        val snapPosition = snapHelper.getSnapPosition(recyclerView)

        // A drop back to NO_POSITION, such as an empty list, also counts as a change and is
        // reported.
        if (lastSnapPosition != snapPosition) {
            onSnapPositionChangeListener?.onSnapPositionChange(snapPosition)
            // This updates even when no listener is set, so a listener attached later hears
            // nothing until the position changes again.
            lastSnapPosition = snapPosition
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        L.p()
        // In idle mode, positions passed during a scroll are skipped; only the resting position is
        // reported.
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSnapPosition(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        L.p()
        if (behavior == Behavior.NOTIFY_ON_SCROLL) {
            dispatchSnapPosition(recyclerView)
        }
    }
}
