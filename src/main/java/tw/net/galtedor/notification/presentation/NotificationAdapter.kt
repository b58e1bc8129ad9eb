/*
 * Paged RecyclerView adapter that turns Notification items into cards. Each view holder keeps the
 * card's original background and ripple from inflation, so bind can strip them for read,
 * action-less items and restore them otherwise, since holders are recycled across items. Clicks go
 * to the supplied listener with the item and its bound position, and DIFF_CALLBACK matches items
 * by id and compares their contents with data class equality.
 */
package tw.net.galtedor.notification.presentation

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterNotificationBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.notification.domain.model.Notification

class NotificationAdapter(val onClickListener: OnNotificationClickListener) :
    PagedListAdapter<Notification, NotificationAdapter.NotificationViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = AdapterNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Capture the background and ripple before any bind changes them; later binds restore from
        // these saved copies.
        return NotificationViewHolder(view, view.cardView.background, view.cardView.rippleColor)
    }

    inner class NotificationViewHolder(val binding : AdapterNotificationBinding,
                                       private val originalCardBackground : Drawable?,
                                       private val originalRippleColor : ColorStateList?)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: Notification?, position: Int) {
            // getItem returns null for placeholders that are not yet loaded; such rows keep
            // whatever views and click listener they last had.
            if (notification != null) {
                if (notification.isRead) {
                    binding.redDot.visibility = View.GONE
                } else {
                    binding.redDot.visibility = View.VISIBLE
                }

                binding.title.text = notification.title
                binding.content.text = notification.content
                binding.pushDate.text = notification.pushDate

                // A null pic and an empty pic both hide the image view.
                if (notification.pic != null && notification.pic.isNotEmpty()) {
                    binding.img.visibility = View.VISIBLE
                    binding.img.load(notification.pic, R.drawable.notificaiton_default_img)
                } else {
                    binding.img.visibility = View.GONE
                }

                // With no link2Action, read cards lose their background and ripple while unread
                // cards keep them; with an action, the card always looks tappable and shows the
                // arrow. Each branch sets both fields so a recycled holder does not carry over the
                // previous item's look.
                if (notification.link2Action == null || notification.link2Action.isEmpty()) {
                    if (notification.isRead) { // 有點到新增到已讀, 讓他變成看起來是背景色, 沒變化
                        binding.cardView.background = null
                        binding.cardView.rippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
                    } else {
                        binding.cardView.background = originalCardBackground
                        binding.cardView.rippleColor = originalRippleColor
                    }
                    binding.arrow.visibility = View.GONE
                } else {
                    binding.cardView.background = originalCardBackground
                    binding.cardView.rippleColor = originalRippleColor
                    binding.arrow.visibility = View.VISIBLE
                }

                // The lambda captures position from this bind, not the holder's current adapter
                // position.
                binding.root.setOnClickListener {
                    this@NotificationAdapter.onClickListener.onClickNotification(notification = notification, itemPosition = position)
                }
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<Notification>() {
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean {
                return oldItem == newItem
            }

            // Identity is the id alone; areContentsTheSame then uses data class equals, so
            // flipping isRead causes a rebind of the same row.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
