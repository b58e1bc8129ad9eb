/*
 * Switches between a RecyclerView and a placeholder view depending on whether the recycler's
 * adapter holds any items. Once registered on the adapter, each full change, insertion or removal
 * calls updateEmptyState, which shows exactly one of the two views. Range-changed and moved events
 * are not overridden, since they leave the item count unchanged.
 */
package tw.net.galtedor.podcast.presentation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.utils.L

class EmptyDataObserver : RecyclerView.AdapterDataObserver {
    val recyclerView: RecyclerView
    val emptyView: View

    constructor(recyclerView: RecyclerView, emptyView: View) : super() {
        this.recyclerView = recyclerView
        this.emptyView = emptyView
    }

    /**
     * Public so callers can set the first state themselves. If the recycler has no adapter,
     * neither view changes. For example, itemCount 0 shows emptyView and hides the list, while
     * itemCount 3 does the reverse.
     */
    fun updateEmptyState() {
        L.p()
        val adapter = recyclerView.adapter
        adapter?.let {
            if (adapter.itemCount == 0) {
                emptyView.visibility = View.VISIBLE
                // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                recyclerView.visibility = View.GONE
            } else {
                emptyView.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Full changes, insertions and removals refresh the views.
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
