/*
 * Stand-in for DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview), written
 * for this project: no registry here serves it. Only what the app's callers use.
 */
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener

/**
 * A RecyclerView whose rows a DragDropSwipeAdapter lets the user drag up and down by a handle. Each
 * step moves the row in the adapter's dataSet; the drag listener hears of each step and the drop.
 * Swiping is not supported.
 */
class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    internal var dragListener: OnItemDragListener<*>? = null
        private set

    internal val itemTouchHelper = ItemTouchHelper(DragCallback()).also { it.attachToRecyclerView(this) }

    fun setDragListener(listener: OnItemDragListener<*>?) {
        dragListener = listener
    }

    private inner class DragCallback : ItemTouchHelper.Callback() {
        private var initialPosition = NO_POSITION

        private fun dragAdapter() = adapter as? DragDropSwipeAdapter<*, *>

        override fun isLongPressDragEnabled() = false

        /**
         * Swiping is always off in this stub, unlike the library, where rows can also be swiped
         * away and reported to a swipe listener, so onSwiped below is never reached.
         */
        override fun isItemViewSwipeEnabled() = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val canDrag = dragAdapter()?.canDrag(viewHolder) ?: false
            // Rows can move only up and down in this stub, whereas the library picks drag
            // directions from its orientation setting, grids included.
            return makeMovementFlags(if (canDrag) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
        }

        override fun canDropOver(recyclerView: RecyclerView, current: ViewHolder, target: ViewHolder) =
            dragAdapter()?.canDropOver(target) ?: false

        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val adapter = dragAdapter() ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == NO_POSITION || to == NO_POSITION) return false
            val item = adapter.move(from, to)
            @Suppress("UNCHECKED_CAST")
            (dragListener as OnItemDragListener<Any?>?)?.onItemDragged(from, to, item)
            return true
        }

        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        }

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                initialPosition = viewHolder.bindingAdapterPosition
                dragAdapter()?.dragStarted(viewHolder)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (initialPosition == NO_POSITION) return
            val adapter = dragAdapter() ?: return
            val finalPosition = viewHolder.bindingAdapterPosition
            val item = adapter.dragFinished(viewHolder)
            @Suppress("UNCHECKED_CAST")
            (dragListener as OnItemDragListener<Any?>?)?.onItemDropped(initialPosition, finalPosition, item)
            initialPosition = NO_POSITION
        }
    }
}
