/*
 * Shows a list of CheckIn items passed to submitList. ListAdapter diffs each new list against the
 * current one with DiffCallback, and each item is bound through CheckInViewHolder.
 */
package tw.net.galtedor.member.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import tw.net.galtedor.member.domain.model.CheckIn
import tw.net.galtedor.member.presentation.viewholder.CheckInViewHolder

class CheckInAdapter : ListAdapter<CheckIn, RecyclerView.ViewHolder>(DiffCallback){
    override fun onCreateViewHolder(
        parent: ViewGroup
        , viewType: Int
    ): RecyclerView.ViewHolder {
        return CheckInViewHolder.from(parent)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder
        , position: Int
    ) {
        (holder as CheckInViewHolder).bind(getItem(position))
    }
    companion object DiffCallback : DiffUtil.ItemCallback<CheckIn>() {
        override fun areItemsTheSame(oldItem: CheckIn, newItem: CheckIn): Boolean {
            // Items with the same day count as the same row, so a changed CheckIn for that day is
            // rebound in place rather than removed and inserted again.
            return oldItem.day == newItem.day
        }

        override fun areContentsTheSame(oldItem: CheckIn, newItem: CheckIn): Boolean {
            // When equals reports any difference, that row is rebound.
            return oldItem == newItem
        }
    }
}
