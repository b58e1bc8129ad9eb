/*
 * A layout modifier measures its child without a limit along one axis, sizes itself within the
 * incoming constraints and offsets the child by the scroll position. Measuring publishes the
 * overflow length as the ScrollState's maxValue. It also enables the overscroll effect only when
 * there is overflow. The placement block reads the state's current value, so a change in scroll
 * position re-places the child without re-measuring it. The intrinsic queries follow the same
 * rule: the scroll axis is passed as Constraints.Infinity, while the cross axis keeps the given
 * size.
 */
@file:Suppress("INVISIBLE_SETTER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.checkScrollableContainerConstraints
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class ScrollingLayoutModifier(
    val scrollerState: ScrollState,
    val isReversed: Boolean,
    val isVertical: Boolean,
    val overscrollEffect: OverscrollEffect
) : LayoutModifier {

    /**
     * In a vertical scroller the child may be any height, so its width is asked with unbounded
     * height; horizontally the real height still applies.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = if (isVertical) {
        measurable.minIntrinsicWidth(Constraints.Infinity)
    } else {
        measurable.minIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.minIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = if (isVertical) {
        measurable.minIntrinsicHeight(width)
    } else {
        measurable.minIntrinsicHeight(Constraints.Infinity)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = if (isVertical) {
        measurable.maxIntrinsicWidth(Constraints.Infinity)
    } else {
        measurable.maxIntrinsicWidth(height)
    }

    override fun IntrinsicMeasureScope.maxIntrinsicHeight(
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = if (isVertical) {
        measurable.maxIntrinsicHeight(width)
    } else {
        measurable.maxIntrinsicHeight(Constraints.Infinity)
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // This rejects constraints that are unbounded along the scroll axis, which happens when it
        // is nested in a scroller of the same direction.
        checkScrollableContainerConstraints(
            constraints,
            if (isVertical) Orientation.Vertical else Orientation.Horizontal
        )

        // Minimums are kept; only the maximum along the scroll axis is lifted, so the cross axis
        // stays bounded.
        val childConstraints = constraints.copy(
            maxWidth = if (isVertical) constraints.maxWidth else Constraints.Infinity,
            maxHeight = if (isVertical) {
                Constraints.Infinity
            } else {
                constraints.maxHeight
            }
        )

        val placeable = measurable.measure(childConstraints)

        val width = RangeUtils.coerceAtMost(
            value = placeable.width,
            max = constraints.maxWidth
        )
        val height = RangeUtils.coerceAtMost(
            value = placeable.height,
            max = constraints.maxHeight
        )

        // If height comes out as 1000 for a 1500px child, scrollHeight is 500, the span the scroll
        // value may cover.
        val scrollHeight = placeable.height - height
        val scrollWidth = placeable.width - width

        val side = if (isVertical) scrollHeight else scrollWidth
        // With no overflow, side is 0, so overscroll is off and maxValue becomes 0.
        overscrollEffect.isEnabled = side != 0
        // The INVISIBLE_SETTER suppression at the top of the file is what lets this module write
        // maxValue.
        scrollerState.maxValue = side

        return layout(width, height) {
            val scroll = RangeUtils.coerceIn(scrollerState.value, 0, side)
            // With scroll 100 and side 500, normal gives -100 and reversed gives -400; reversed at
            // scroll 0 gives -500, showing the far end first.
            val absScroll = (if (isReversed) scroll - side else -scroll)
            val horizontal = if (isVertical) 0 else absScroll
            val vertical = if (isVertical) absScroll else 0

            // Relative placement mirrors the horizontal offset in right-to-left layouts, and the
            // layer gives the child its own graphics layer while it is moved.
            placeable.placeRelativeWithLayer(horizontal, vertical)
        }
    }

    /**
     * These are the same four properties that hashCode combines, so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollingLayoutModifier) return false

        if (scrollerState != other.scrollerState) return false
        if (isReversed != other.isReversed) return false
        if (isVertical != other.isVertical) return false
        if (overscrollEffect != other.overscrollEffect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scrollerState.hashCode()
        result = 31 * result + (if (isReversed) 1 else 0)
        result = 31 * result + (if (isVertical) 1 else 0)
        result = 31 * result + overscrollEffect.hashCode()
        return result
    }

    override fun toString(): String {
        return "ScrollingLayoutModifier(" +
                "scrollerState=$scrollerState, " +
                "isReversed=$isReversed, " +
                "isVertical=$isVertical, " +
                "overscrollEffect=$overscrollEffect" +
                ")"
    }
}
