/*
 * Stand-in for DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview), written
 * for this project: no registry here serves it. Only what the app's callers use.
 */
package com.ernestoyaquello.dragdropswiperecyclerview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over [dataSet] whose rows can be dragged inside a DragDropSwipeRecyclerView: pressing
 * the view from [getViewToTouchToStartDraggingItem] starts the drag where [canBeDragged] allows it,
 * and a row is only dropped over rows that [canBeDroppedOver] accepts. Assigning [dataSet] does not
 * notify; the owner does.
 */
abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(
    dataSet: List<T> = emptyList(),
) : RecyclerView.Adapter<U>() {

    var dataSet: List<T> = dataSet

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var recyclerView: DragDropSwipeRecyclerView? = null

    protected abstract fun getViewHolder(itemView: View): U

    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    protected abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    open fun canBeDragged(item: T, viewHolder: U, position: Int): Boolean = true

    open fun canBeDroppedOver(item: T, viewHolder: U, position: Int): Boolean = true

    /** Kept for the adapters that override it; this stand-in does not swipe. */
    open fun canBeSwiped(item: T, viewHolder: U, position: Int): Boolean = false

    open fun onDragStarted(item: T, viewHolder: U) {
    }

    open fun onDragFinished(item: T, viewHolder: U) {
    }

    override fun getItemCount(): Int = dataSet.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: U, position: Int) {
        val item = dataSet[position]
        onBindViewHolder(item, holder, position)
        getViewToTouchToStartDraggingItem(item, holder, position)?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && canDrag(holder)) {
                recyclerView?.itemTouchHelper?.startDrag(holder)
                true
            } else {
                false
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as? DragDropSwipeRecyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    @Suppress("UNCHECKED_CAST")
    internal fun canDrag(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.bindingAdapterPosition
        return position in dataSet.indices && canBeDragged(dataSet[position], holder as U, position)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun canDropOver(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.bindingAdapterPosition
        return position in dataSet.indices && canBeDroppedOver(dataSet[position], holder as U, position)
    }

    /** Moves the row at [from] to [to] and returns its item. */
    internal fun move(from: Int, to: Int): T {
        val items = dataSet.toMutableList()
        val item = items.removeAt(from)
        items.add(to, item)
        dataSet = items
        notifyItemMoved(from, to)
        return item
    }

    @Suppress("UNCHECKED_CAST")
    internal fun dragStarted(holder: RecyclerView.ViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position in dataSet.indices) onDragStarted(dataSet[position], holder as U)
    }

    /** Ends the drag of [holder] and returns its item. */
    @Suppress("UNCHECKED_CAST")
    internal fun dragFinished(holder: RecyclerView.ViewHolder): T? {
        val position = holder.bindingAdapterPosition
        if (position !in dataSet.indices) return null
        val item = dataSet[position]
        onDragFinished(item, holder as U)
        return item
    }
}
