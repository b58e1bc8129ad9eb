/*
 * Snaps items by their start edge to an anchor instead of centering them as PagerSnapHelper does.
 * The anchor is spacingScale of the horizontal space past the start padding. findSnapView picks
 * the child whose decorated start lies nearest the anchor. calculateDistanceToFinalSnap returns
 * the horizontal scroll that moves that start onto the anchor. For example, padding 0, totalSpace
 * 1000 and scale 0.04 give anchor 40, and a child starting at 130 needs a scroll of 90.
 */
package tw.net.galtedor.member.presentation.snaphelper

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class StartGravityPagerSnapHelper(private val spacingScale: Double) : PagerSnapHelper() {
    /**
     * Created once and then reused, so it stays tied to the first layout manager seen.
     */
    private var orientationHelper: OrientationHelper? = null

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?) : OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return orientationHelper!!
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        // The vertical entry stays 0 because only horizontal snapping is done.
        val out = IntArray(2)
        out[0] = distanceFromCenter(layoutManager, targetView, getOrientationHelper(layoutManager))

        return out
    }

    private fun distanceFromCenter(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper) : Int {
        val childStart = helper.getDecoratedStart(targetView)
        // Without clipToPadding, the anchor is half of helper.end rather than the scaled point.
        val containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + (helper.totalSpace * spacingScale).toInt()
        } else {
            helper.end / 2
        }

        // A positive result scrolls content toward the start; a child already at the anchor gives
        // 0.
        return childStart - containerCenter
    }

    private fun findCenterChild(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null) return null
        val childCount = layoutManager.childCount
        if (childCount == 0) return null

        var closestChild: View? = null
        val containerCenter = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + (helper.totalSpace * spacingScale).toInt()
        } else {
            helper.end / 2
        }
        var absClosest = Int.MAX_VALUE

        var child: View?
        for(i in 0 until childCount) {
            child = layoutManager.getChildAt(i)
            // Holds the child's decorated start edge, measured against the same anchor used in
            // distanceFromCenter.
            val childCenter = helper.getDecoratedStart(child)
            val absDistance = abs(childCenter - containerCenter)

            // Strict comparison keeps the earlier child on a tie.
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        val orientationHelper = getOrientationHelper(layoutManager)

        return findCenterChild(layoutManager, orientationHelper)
    }
}
