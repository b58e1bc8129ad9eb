/*
 * Stand-in for DragDropSwipeRecyclerView (com.ernestoyaquello.dragdropswiperecyclerview), written
 * for this project: no registry here serves it. Only what the app's callers use.
 */
package com.ernestoyaquello.dragdropswiperecyclerview.listener

/** Told of each step of a drag and of the drop, in adapter positions. */
interface OnItemDragListener<T> {
    fun onItemDragged(previousPosition: Int, newPosition: Int, item: T)

    fun onItemDropped(initialPosition: Int, finalPosition: Int, item: T)
}
