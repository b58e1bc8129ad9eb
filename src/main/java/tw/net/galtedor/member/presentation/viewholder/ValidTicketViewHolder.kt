/*
 * Shows one ticket award in the valid-ticket layout, with three tap targets: the exchange text,
 * the copy text and the row itself. Each target calls its own method on the ticket listener. from
 * inflates the row, and bind must run for each position so the content and all three handlers
 * point at the current ticket.
 */
package tw.net.galtedor.member.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardValidTicketItemBinding
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter

class ValidTicketViewHolder(val binding: AdapterAwardValidTicketItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Returns the base ViewHolder type, so the adapter casts the holder before calling bind.
         */
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding =
                AdapterAwardValidTicketItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ValidTicketViewHolder(binding)
        }

        private fun handleExchangeClick(
            listener: AwardListAdapter.OnTicketClickListener?,
            ticket: AwardItem.Ticket,
            view: View,
        ) {
            listener?.onExchangeClick(ticket)
        }

        private fun handleCopyClick(
            listener: AwardListAdapter.OnTicketClickListener?,
            ticket: AwardItem.Ticket,
            view: View,
        ) {
            listener?.onTicketCopy(ticket)
        }

        private fun handleAwardClick(
            listener: AwardListAdapter.OnTicketClickListener?,
            ticket: AwardItem.Ticket,
            view: View,
        ) {
            listener?.onAwardClick(ticket)
        }
    }


    fun bind(ticket: AwardItem.Ticket, clickListener: AwardListAdapter.OnTicketClickListener?) {
        binding.imageViewAward.load(ticket.image)
        binding.textViewAwardTitle.text = ticket.title
        binding.textViewSerialNumber.text = ticket.serialNumber
        binding.textViewAwardExpiredDate.text = itemView.resources.getString(R.string.sn_expire_title).format(ticket.expiredDate)
        // A tap on the exchange or copy text is handled by that view's own listener instead of the
        // row's, so it does not also trigger onAwardClick.
        binding.textViewExchange.setOnClickListener { handleExchangeClick(clickListener, ticket, it) }
        binding.textViewCopy.setOnClickListener { handleCopyClick(clickListener, ticket, it) }
        binding.root.setOnClickListener { handleAwardClick(clickListener, ticket, it) }
    }


}
