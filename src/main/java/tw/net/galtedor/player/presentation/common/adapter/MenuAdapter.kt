/*
 * Shows a menu list of (string resource, drawable resource) pairs, each row a label with a left
 * icon and a divider shown on every row but the first. Item identity for diffing is the string
 * resource alone, so two entries with the same label but different icons count as the same item
 * with changed contents. Clicks hand the whole pair back to the listener.
 */
package tw.net.galtedor.player.presentation.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemPlayerMenuBinding

class MenuAdapter(private val clickListener: OnMenuClickListener) :
    ListAdapter<Pair<Int, Int>, RecyclerView.ViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<Pair<Int, Int>>() {

        override fun areItemsTheSame(oldItem: Pair<Int, Int>, newItem: Pair<Int, Int>): Boolean {
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(oldItem: Pair<Int, Int>, newItem: Pair<Int, Int>): Boolean {
            return oldItem == newItem
        }
    }

    interface OnMenuClickListener {

        fun onItemClick(menu: Pair<Int, Int>)
    }

    inner class MenuViewHolder(
        private val binding: AdapterItemPlayerMenuBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(menu: Pair<Int, Int>) {
            binding.apply {
                // layoutPosition is read at bind time, so only the row at position 0 hides its
                // divider.
                divider.visibility = if (layoutPosition == 0) View.GONE else View.VISIBLE
                textViewPlayerMenu.apply {
                    text = resources.getString(menu.first)
                    // second is passed as a drawable resource for the left icon; 0 leaves the
                    // other sides empty.
                    setCompoundDrawablesWithIntrinsicBounds(menu.second, 0, 0, 0)
                }
            }
            itemView.setOnClickListener { clickListener.onItemClick(menu) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AdapterItemPlayerMenuBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val menu = getItem(position)
        (holder as MenuViewHolder).bind(menu)
    }
}
