/*
 * Extension helpers that hang scroll listeners on a RecyclerView. attachSnapHelperWithListener
 * attaches the snap helper to the view. It then adds a SnapOnScrollListener built from that same
 * helper, the chosen behavior (NOTIFY_ON_SCROLL by default) and the position listener. bind adds
 * an anonymous listener whose two callbacks call super and then L.p.
 */
package tw.net.galtedor.member.presentation.extension

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.snaphelper.OnSnapPositionChangeListener
import tw.net.galtedor.member.presentation.snaphelper.SnapOnScrollListener

/**
 * 提供RecyclerView為Snap , 並提供監聽行為
 */
fun RecyclerView.attachSnapHelperWithListener(
    snapHelper: SnapHelper,
    onSnapPositionChangeListener: OnSnapPositionChangeListener,
    behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL
) {
    L.p()
    // set OnFlingListener action
    snapHelper.attachToRecyclerView(this)
    // Added after the helper is attached. Each call of this function adds another listener, so
    // calling it twice on one view sends notifications twice.
    addOnScrollListener(SnapOnScrollListener(snapHelper, behavior, onSnapPositionChangeListener))
}

fun RecyclerView.bind(
    magicIndicator: MagicIndicator,
    onSnapPositionChangeListener: OnSnapPositionChangeListener
) {
    L.p()
    // Nothing here removes this listener, so repeated bind calls pile up listeners on the view.
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                L.p()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                L.p()
            }
        })
}
