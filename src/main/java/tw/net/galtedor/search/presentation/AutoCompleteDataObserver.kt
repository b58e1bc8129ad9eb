/*
 * Shows the suggestion list only while it has items and the search box has focus, and hides it
 * otherwise. Adapter data events (full change, inserts, removals) and focus changes all run the
 * same visibility check. To react to both, it must be registered as the adapter's data observer
 * and as the search view's focus listener.
 */
package tw.net.galtedor.search.presentation

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.core.utils.L

class AutoCompleteDataObserver(
    private val searchView: SearchView,
    private val recyclerView: RecyclerView
) : RecyclerView.AdapterDataObserver(), View.OnFocusChangeListener {

    override fun onChanged() {
        super.onChanged()
        updateVisibility()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        updateVisibility()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        updateVisibility()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        L.d("hasFocus = $hasFocus")
        updateVisibility()
    }

    private fun updateVisibility() {
        // A null adapter gives null, which is not 0, so the list counts as non-empty; an adapter
        // holding 0 items gives false.
        val isNotEmpty = recyclerView.adapter?.itemCount != 0
        recyclerView.visibility =
            if (isNotEmpty && searchView.hasFocus()) View.VISIBLE else View.GONE
    }
}
