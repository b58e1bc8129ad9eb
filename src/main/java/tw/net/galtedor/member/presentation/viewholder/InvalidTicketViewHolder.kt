/*
 * Shows one ticket award in the invalid-ticket layout, with its image, title, serial number and
 * expiry text. The only action is a tap on the whole row, which is passed on as onAwardClick.
 * Unlike the valid-ticket row, this row sets no exchange or copy handlers.
 */
package tw.net.galtedor.member.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardInvalidTicketItemBinding
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter

class InvalidTicketViewHolder(val binding: AdapterAwardInvalidTicketItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding =
                AdapterAwardInvalidTicketItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return InvalidTicketViewHolder(binding)
        }

        /**
         * This handler sits in the companion and uses only its arguments, and a null listener
         * turns the tap into a no-op.
         */
        private fun handleTicketClick(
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
        // The sn_expire_title string is used as a format pattern, and the expiry date fills its
        // placeholder.
        binding.textViewAwardExpiredDate.text = itemView.resources.getString(R.string.sn_expire_title).format(ticket.expiredDate)
        binding.root.setOnClickListener { handleTicketClick(clickListener, ticket, it) }
    }


}
