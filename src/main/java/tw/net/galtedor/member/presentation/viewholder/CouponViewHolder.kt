/*
 * Shows one coupon award in a list row. from inflates the row, and bind runs for each position.
 * bind loads the image, fills the texts, sends taps on the row to the coupon listener and masks
 * expired coupons.
 */
package tw.net.galtedor.member.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAwardCouponItemBinding
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter

class CouponViewHolder(val binding: AdapterAwardCouponItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun from(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding =
                AdapterAwardCouponItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CouponViewHolder(binding)
        }

        private fun handleCouponClick(
            listener: AwardListAdapter.OnCouponClickListener?,
            coupon: AwardItem.Coupon,
            view: View,
        ) {
            listener?.onAwardClick(coupon)
        }
    }


    fun bind(coupon: AwardItem.Coupon, clickListener: AwardListAdapter.OnCouponClickListener?) {
        binding.imageViewAward.load(coupon.image)
        binding.textViewAwardTitle.text = coupon.title
        binding.textViewAwardDescription.text = coupon.description
        binding.textViewAwardExpiredDate.text = itemView.resources.getString(R.string.coupon_expired_date).format(coupon.expiredDate)
        // Each bind replaces the listener from the row's previous item, so a recycled row reports
        // the coupon it now shows.
        binding.root.setOnClickListener { handleCouponClick(clickListener, coupon, it) }
        // Both branches set the visibility, so a reused row never keeps a mask left over from an
        // earlier expired coupon.
        binding.viewInvalidMask.visibility = if (coupon.isExpired) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


}
