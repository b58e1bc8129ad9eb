/*
 * Decides where a horizontally scrolling RecyclerView comes to rest, snapping an item's decorated
 * start to the list's start padding. On a fling, findTargetSnapPosition turns the velocity into a
 * signed count of items, using the average width of the attached children, and adds it to the
 * position of the current snap view. When scrolling settles, findSnapView picks the first visible
 * item, or the next one when less than half of it shows, and calculateDistanceToFinalSnap gives
 * the remaining x offset. All measurements go through one OrientationHelper cached in
 * horizontalHelper.
 */
package tw.net.galtedor.general.presentation

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class ContentSnapHelper() : SnapHelper() {
    companion object

    /**
     * Cached helper; read it through getHorizontalHelper, which creates it on first use and
     * replaces it when the layout manager changes.
     */
    @JvmField
    var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        // Only the x slot is filled, so the vertical distance stays 0 and nothing snaps
        // vertically.
        val out = IntArray(2)
        out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        return out
    }

    /**
     * Estimates one item's width as the span from the smallest decorated start to the largest
     * decorated end of the lowest and highest adapter positions, divided by how many positions lie
     * between them inclusive. Positions 4 to 7 spanning 0 to 1200 give 1200 / 4 = 300. Returns 1f
     * when there are no children, none has a position, or the span is zero, so callers never
     * divide by zero.
     */
    fun computeAverageItemSize(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): Float {
        val childCount = layoutManager.run { childCount }
        if (childCount == 0) {
            return 1f
        }

        var firstChildView: View? = null
        var lastChildView: View? = null
        var firstChildIndex = Int.MAX_VALUE
        var lastChildIndex = Int.MIN_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.run {
                getChildAt(i)
            }!!
            val position = layoutManager.run { getPosition(child) }
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            if (position < firstChildIndex) {
                firstChildIndex = position
                firstChildView = child
            }
            if (position > lastChildIndex) {
                lastChildIndex = position
                lastChildView = child
            }
        }
        if (firstChildView == null || lastChildView == null) {
            return 1f
        }

        val firstChildViewStart = helper.run { getDecoratedStart(firstChildView) }
        val lastChildViewStart = helper.run { getDecoratedStart(lastChildView) }
        // Starts and ends are both compared because in a reversed layout the lowest position can
        // lie on the right.
        val minStart = min(firstChildViewStart, lastChildViewStart)

        val firstChildViewEnd = helper.run { getDecoratedEnd(firstChildView) }
        val lastChildViewEnd = helper.run { getDecoratedEnd(lastChildView) }
        val maxEnd = max(firstChildViewEnd, lastChildViewEnd)

        val distance = maxEnd - minStart
        if (distance == 0) {
            return 1f
        }

        // The divisor comes from positions, not childCount, so children skipped for having no
        // position do not shrink it.
        val visibleChildrenCount = lastChildIndex - firstChildIndex + 1
        return distance * 1f / visibleChildrenCount
    }

    /**
     * Returns NO_POSITION whenever no jump can be worked out, in which case SnapHelper leaves the
     * fling to the RecyclerView.
     */
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount = layoutManager.run { itemCount }
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }

        val currentView = findSnapView(layoutManager)
            ?: return RecyclerView.NO_POSITION

        val currentPosition = layoutManager.run { getPosition(currentView) }
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        // A negative x toward the last item means higher positions lie to the left, so the item
        // count is negated.
        val vectorForEnd = layoutManager.run {
            computeScrollVectorForPosition(itemCount - 1)
        } ?: return RecyclerView.NO_POSITION

        var deltaJump = when (layoutManager.run { canScrollHorizontally() }) {
            true -> {
                var delta = calculateSnapItemCount(
                    layoutManager = layoutManager,
                    helper = getHorizontalHelper(layoutManager),
                    velocity = velocityX
                )
                delta = if (vectorForEnd.x < 0) -delta else delta
                delta
            }

            else -> 0
        }
        // A fling too short to cover one whole average item gives no target.
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION
        }

        // Clamped to the adapter range: from position 8 of 10, a jump of 4 gives 12 and becomes 9;
        // from 5, a jump of -8 gives -3 and becomes 0.
        deltaJump = currentPosition + deltaJump
        if (deltaJump < 0) {
            deltaJump = 0
        }
        if (deltaJump >= itemCount) {
            deltaJump = itemCount - 1
        }

        return deltaJump
    }

    /**
     * SnapHelper.calculateScrollDistance predicts the fling's travel in pixels; only its x part is
     * used, divided by the average item width and rounded toward zero. With 750 px and 300 px
     * items, 2.5 becomes 2; -750 px becomes -2.
     */
    fun calculateSnapItemCount(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper,
        velocity: Int
    ): Int {
        val distances = calculateScrollDistance(velocity, 0)

        val averageItemSize = computeAverageItemSize(
            layoutManager = layoutManager,
            helper = helper
        )
        if (averageItemSize <= 0) {
            return 0
        }

        val scrollDistance = distances[0]
        val result = when (scrollDistance > 0) {
            true -> floor(scrollDistance / averageItemSize)
            else -> ceil(scrollDistance / averageItemSize)
        }

        return result.toInt()
    }

    /**
     * Works only with a LinearLayoutManager; any other layout manager gives null, meaning no snap.
     */
    fun findStartView(
        layoutManager: RecyclerView.LayoutManager?,
        helper: OrientationHelper
    ): View? {
        val linearLayoutManager = layoutManager as? LinearLayoutManager

        linearLayoutManager?.run {
            var targetPosition = findFirstVisibleItemPosition()
            if (targetPosition == RecyclerView.NO_POSITION) {
                return null
            }

            // Once the last item is fully visible nothing is snapped, so the list can rest at its
            // end without aligning the first item.
            val endPosition = findLastCompletelyVisibleItemPosition()
            val isLastItemCompletelyVisible = endPosition == (itemCount - 1)
            if (isLastItemCompletelyVisible) {
                return null
            }

            // Move on to the next item when the first visible one is mostly scrolled off.
            var firstVisibleView = findViewByPosition(targetPosition)
            // For a 300 px item half is 150, so an end at 100 moves on to the next position; end
            // is measured from coordinate 0, not from the padding. The end <= 0 test also covers
            // items so narrow that half is 0.
            val half = helper.run { getDecoratedMeasurement(firstVisibleView) / 2 }
            val end = helper.run { getDecoratedEnd(firstVisibleView) }
            val isFirstViewPartiallyHiddenAtStart = end < half
            val isFirstViewHidden = end <= 0
            if (isFirstViewPartiallyHiddenAtStart || isFirstViewHidden) {
                targetPosition++
                firstVisibleView = findViewByPosition(targetPosition)
            }

            return firstVisibleView
        }

        return null
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findStartView(
            layoutManager = layoutManager,
            helper = getHorizontalHelper(layoutManager)
        )
    }

    /**
     * The cached helper is kept only while it belongs to the given layout manager, so measurements
     * never use a helper bound to an earlier one.
     */
    fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        when (horizontalHelper) {
            null -> {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }

            else -> {
                val current = horizontalHelper!!.layoutManager
                if (current != layoutManager) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
                }
            }
        }

        return horizontalHelper!!
    }

    /**
     * A decorated start of 40 with 16 px start padding gives 24; a negative result scrolls the
     * other way.
     */
    fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        val decoratedStart = helper.run { getDecoratedStart(targetView) }
        val startAfterPadding = helper.run { startAfterPadding }

        return decoratedStart - startAfterPadding
    }
}
