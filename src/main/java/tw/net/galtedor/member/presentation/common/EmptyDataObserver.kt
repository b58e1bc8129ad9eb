/*
 * Switches between a RecyclerView and a placeholder view depending on whether the adapter has
 * items. It only reacts once it is registered on the adapter, and it re-checks after full
 * refreshes, insertions and removals.
 */
package tw.net.galtedor.member.presentation.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.utils.L

/**
 * RecyclerView empty view observer
 */
class EmptyDataObserver(val recyclerView: RecyclerView, val emptyView: View): RecyclerView.AdapterDataObserver(){
    /**
     * Registering does not trigger a callback, so this must also be called directly to set the
     * initial state; if no adapter is attached yet, both views keep their current visibility.
     */
    fun updateEmptyState(){
        L.p()
        recyclerView.adapter?.run {
            // For example, removing the last item leaves itemCount at 0, so the placeholder
            // becomes VISIBLE and the list becomes GONE; inserting one item reverses this.
            val empty = this.itemCount == 0
            when{
                empty -> {
                    emptyView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                !empty -> {
                    emptyView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Full changes, inserts and removals re-check the empty state.
     */
    override fun onChanged() {
        super.onChanged()
        updateEmptyState()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        updateEmptyState()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        updateEmptyState()
    }
}
