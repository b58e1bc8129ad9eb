/*
 * Turns a list of suggestions into rows that show each keyword and report taps through a callback.
 * When a new list is submitted, ListAdapter compares it with the previous one using the companion
 * callback. It then creates holders through ViewHolder.from and binds each one to the item at its
 * position.
 */
package tw.net.galtedor.search.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterAutoCompleteItemBinding
import tw.net.galtedor.search.domain.model.Suggestion

class AutoCompleteListAdapter(
    private val itemClickListener: (Suggestion) -> Unit
) : ListAdapter<Suggestion, AutoCompleteListAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), itemClickListener)
    }

    /**
     * Rows are matched by keyword alone, so a Suggest and an Auto with the same keyword count as
     * one row; equals then decides whether that row must be rebound.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Suggestion>() {
        override fun areItemsTheSame(
            oldItem: Suggestion,
            newItem: Suggestion
        ): Boolean =
            oldItem.keyword == newItem.keyword

        override fun areContentsTheSame(
            oldItem: Suggestion,
            newItem: Suggestion
        ): Boolean =
            oldItem == newItem
    }

    class ViewHolder(
        val binding: AdapterAutoCompleteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Suggestion, itemClickListener: (Suggestion) -> Unit) {
            with(binding) {
                textViewKeyword.text = item.keyword

                // The listener is set again on every bind, so a recycled holder reports the
                // suggestion it now shows, not an earlier one.
                itemView.setOnClickListener {
                    itemClickListener(item)
                }
            }
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // still passed so the root's layout params fit it.
                val binding = AdapterAutoCompleteItemBinding.inflate(inflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
