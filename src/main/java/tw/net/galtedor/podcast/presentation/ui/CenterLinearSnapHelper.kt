/*
 * Snaps a horizontally scrolling RecyclerView so that the child whose decorated start edge is
 * nearest the middle of the list comes to rest with that start edge on the middle. findSnapView
 * chooses that child by comparing each attached child's start with a computed center.
 * calculateDistanceToFinalSnap then returns how far to scroll along x to bring the child's start
 * onto the same center. Both methods share one OrientationHelper, created lazily from the first
 * layout manager passed in and kept afterwards.
 */
package tw.net.galtedor.podcast.presentation.ui

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class CenterLinearSnapHelper : LinearSnapHelper() {
    private var orientationHelper: OrientationHelper? = null
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        // Only the x slot is filled; out[1] stays 0, so no vertical scroll is requested.
        out[0] = calculateDistanceFromCenter(
            layoutManager,
            targetView,
            getOrientationHelper(layoutManager)
        )
        return out
    }

    private fun calculateDistanceFromCenter(
        layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper
    ): Int {
        val systemPadding: Int
        // With padding clipped the center is measured inside the padding: startAfterPadding 16 and
        // totalSpace 1000 give 516, so a child starting at 600 returns 84 and the list scrolls 84
        // pixels forward; otherwise the center is half of helper.end.
        systemPadding = if (layoutManager.clipToPadding) helper.startAfterPadding + helper.totalSpace / 2
        else helper.end / 2
        val elementStart = helper.getDecoratedStart(targetView)
        return elementStart - systemPadding
    }

    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper
    ): View? {
        if (layoutManager == null) return null
        val childCount = layoutManager.childCount
        if (childCount == 0) return null
        var closestChild: View? = null
        val center: Int
        center = if (layoutManager.clipToPadding) helper.startAfterPadding + helper.totalSpace / 2
        else helper.end / 2
        var absClosest = Int.MAX_VALUE

        // Find the view whose start is closest to the center of the container
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            // Distance uses the start edge rather than the child's midpoint, matching
            // calculateDistanceFromCenter; on a tie the strict comparison keeps the earlier child.
            val absDistance = Math.abs(helper.getDecoratedStart(child) - center)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return orientationHelper!!
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findCenterView(layoutManager, getOrientationHelper(layoutManager))
    }
}
