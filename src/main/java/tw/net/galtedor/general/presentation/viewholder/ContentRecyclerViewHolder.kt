/*
 * Supplies the setup shared by the horizontal card rows. Each init call gives the inner
 * RecyclerView a fresh horizontal LinearLayoutManager, restores any scroll state saved for that
 * row's position, attaches a ContentSnapHelper and adds a ContentItemDecoration built from the
 * side and interval margins. The layout managers write their state back into the shared
 * scrollStates array whenever scrolling stops, keyed by the outer adapter position, so a row that
 * is scrolled, recycled and bound again resumes at the same place. Both managers size each child
 * to a fraction of the list's width, and the wrap variant also measures the list's height to fit
 * its tallest item.
 */
package tw.net.galtedor.general.presentation.viewholder

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.general.presentation.ContentItemDecoration
import tw.net.galtedor.general.presentation.ContentSnapHelper

abstract class ContentRecyclerViewHolder(
    view: View,
    val sideMargin: Int,
    private val intervalMargin: Int,
    private var scrollStates: SparseArray<Parcelable>?
) : RecyclerView.ViewHolder(view) {
    fun initRecyclerView(
        context: Context,
        recyclerView: RecyclerView,
        itemPosition: Int,
        itemWidthPercentage: Float
    ) {
        val layoutManager = createHorizontalLayoutManager(
            context, recyclerView, itemPosition, itemWidthPercentage
        )

        recyclerView.layoutManager = layoutManager

        // The state is restored right after the manager is set, before the list lays out; a null
        // scrollStates or no entry for this position leaves the list at the start.
        scrollStates?.get(itemPosition)?.let {
            layoutManager.onRestoreInstanceState(it)
        }

        val snapHelper = ContentSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        val decoration = ContentItemDecoration(
            sideMargin, intervalMargin
        )
        // Each call adds one decoration, and the subclasses' onRecycled removes the one at index 0
        // to balance it.
        recyclerView.addItemDecoration(decoration)
    }

    fun initRecyclerViewWithWrapManager(
        context: Context,
        recyclerView: RecyclerView,
        itemPosition: Int,
        itemWidthPercentage: Float
    ) {
        val layoutManager = createHorizontalWrapLayoutManager(
            context, recyclerView, itemPosition, itemWidthPercentage
        )

        recyclerView.layoutManager = layoutManager

        scrollStates?.get(itemPosition)?.let {
            layoutManager.onRestoreInstanceState(it)
        }

        val snapHelper = ContentSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        val decoration = ContentItemDecoration(
            sideMargin, intervalMargin
        )
        recyclerView.addItemDecoration(decoration)
    }

    private fun createHorizontalLayoutManager(
        context: Context,
        recyclerView: RecyclerView,
        itemPosition: Int,
        itemWidthPercentage: Float
    ) = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        override fun onScrollStateChanged(state: Int) {
            super.onScrollStateChanged(state)
            if (state == RecyclerView.SCROLL_STATE_IDLE)
                // The state is saved on each transition to idle, so the stored state is the last
                // resting position; nothing is saved when scrollStates is null.
                scrollStates?.put(itemPosition, recyclerView.layoutManager?.onSaveInstanceState())
        }

        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
            // This override is used as a hook to force each child's width to itemWidthPercentage
            // of the RecyclerView's width, e.g. 1080 px * 0.7 = 756 px. Returning true keeps
            // RecyclerView from replacing the params.
            lp?.run {
                width = (getWidth() * itemWidthPercentage).toInt()
            }
            return true
        }
    }

    private fun createHorizontalWrapLayoutManager(
        context: Context,
        recyclerView: RecyclerView,
        itemPosition: Int,
        itemWidthPercentage: Float
    ) = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        override fun onAttachedToWindow(view: RecyclerView?) {
            super.onAttachedToWindow(view)
            // Requests a new layout once the list is attached, so the wrapped height below is
            // measured again with the list in the window.
            requestLayout()
        }

        override fun onMeasure(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
            widthSpec: Int,
            heightSpec: Int
        ) {
            // Wrap the height to the tallest item
            if (state.itemCount > 0 && View.MeasureSpec.getSize(heightSpec) > 0) {
                val itemCount = state.itemCount
                var height = 0
                (0 until itemCount).forEach { index ->
                    val itemView = recycler.getViewForPosition(index)
                    // Every position is fetched and measured, not just the visible ones; e.g. item
                    // heights of 120, 180 and 150 give a height of 180.
                    measureChild(itemView, widthSpec, heightSpec)
                    val measuredHeight = itemView.measuredHeight
                    if (height <= measuredHeight) {
                        height = measuredHeight
                    }
                }

                setMeasuredDimension(widthSpec, height)
            } else {
                // With no items or a zero height spec, the default measurement applies.
                super.onMeasure(recycler, state, widthSpec, heightSpec)
            }
        }

        override fun onScrollStateChanged(state: Int) {
            super.onScrollStateChanged(state)
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                scrollStates?.put(itemPosition, recyclerView.layoutManager?.onSaveInstanceState())
            }
        }

        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
            lp?.run {
                width = (getWidth() * itemWidthPercentage).toInt()
            }
            return true
        }
    }
}
