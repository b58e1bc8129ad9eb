/*
 * Inflates a check-in list row and fills its title with the item's day count; an adapter creates
 * holders through from and calls bind for each position it shows.
 */
package tw.net.galtedor.member.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterCheckInItemBinding
import tw.net.galtedor.member.domain.model.CheckIn

class CheckInViewHolder(val binding: AdapterCheckInItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Returns the base ViewHolder type, so callers cast to CheckInViewHolder before calling
         * bind.
         */
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding =
                AdapterCheckInItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CheckInViewHolder(binding)
        }
    }

    fun bind(checkIn: CheckIn) {
        binding.textViewCheckInTitle.text =
            itemView.resources.getString(R.string.check_in_days).format(checkIn.day)
    }

}
