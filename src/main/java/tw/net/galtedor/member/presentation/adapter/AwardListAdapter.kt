/*
 * Renders AwardItem entries in three row layouts: valid tickets, expired tickets and coupons.
 * getItemViewType maps each item to an ItemViewType ordinal, onCreateViewHolder maps that ordinal
 * back to a holder class, and onBindViewHolder casts the item by holder class, so all three must
 * agree on the mapping. DiffCallback decides row identity by id and content by equality when a new
 * list is submitted. Ticket rows get the ticket listener and coupon rows the coupon listener;
 * either may be null.
 */
package tw.net.galtedor.member.presentation.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.viewholder.CouponViewHolder
import tw.net.galtedor.member.presentation.viewholder.InvalidTicketViewHolder
import tw.net.galtedor.member.presentation.viewholder.ValidTicketViewHolder

class AwardListAdapter(
        private val ticketClickListener: OnTicketClickListener? = null,
        private val couponClickListener: OnCouponClickListener? = null
): ListAdapter<AwardItem, RecyclerView.ViewHolder>(DiffCallback) {

    interface OnAwardClickListener {
        fun onAwardClick(awardItem: AwardItem)
    }

    interface OnTicketClickListener : OnAwardClickListener {
        fun onExchangeClick(ticket: AwardItem.Ticket)

        fun onTicketCopy(ticket: AwardItem.Ticket)
    }

    interface OnCouponClickListener: OnAwardClickListener {

    }

    enum class ItemViewType {
        VALID_TICKET, INVALID_TICKET, COUPON
    }

    /**
     * Items with equal ids count as the same row, so an item whose id is unchanged but whose
     * fields differ is rebound in place rather than removed and inserted; equality decides whether
     * that rebind is needed.
     */
    companion object DiffCallback: DiffUtil.ItemCallback<AwardItem>() {

        override fun areContentsTheSame(oldItem: AwardItem, newItem: AwardItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: AwardItem, newItem: AwardItem): Boolean {
            return oldItem.id == newItem.id
        }
    }

    /**
     * The when is exhaustive without an else, so a new AwardItem subtype needs its own branch
     * here; for example an expired ticket yields INVALID_TICKET.ordinal, 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is AwardItem.Ticket -> {
                if (item.isExpired) ItemViewType.INVALID_TICKET.ordinal else ItemViewType.VALID_TICKET.ordinal
            }
            is AwardItem.Coupon -> {
                ItemViewType.COUPON.ordinal
            }
        }
    }

    /**
     * The casts hold because each holder class is created only for the matching view type; a
     * holder of any other class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ValidTicketViewHolder -> {
                val item = getItem(position) as AwardItem.Ticket
                holder.bind(item, ticketClickListener)
            }
            is InvalidTicketViewHolder -> {
                val item = getItem(position) as AwardItem.Ticket
                holder.bind(item, ticketClickListener)
            }
            is CouponViewHolder -> {
                val item = getItem(position) as AwardItem.Coupon
                holder.bind(item, couponClickListener)
            }
        }
    }

    /**
     * Any viewType other than the two ticket ordinals, COUPON.ordinal 2 included, yields a
     * CouponViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemViewType.VALID_TICKET.ordinal -> ValidTicketViewHolder.from(parent)
            ItemViewType.INVALID_TICKET.ordinal -> InvalidTicketViewHolder.from(parent)
            else -> CouponViewHolder.from(parent)
        }
    }


}
