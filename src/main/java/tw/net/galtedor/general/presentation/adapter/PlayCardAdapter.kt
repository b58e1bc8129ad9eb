/*
 * Binds play cards, each showing a main image and title, an optional sub-action label and up to
 * three sub entries taken from the first three elements of itemList. The adapter also holds
 * playback state: setCurrentMediaId records which media id is current, and setPlaying stores the
 * playing flag and rebinds every row. After that, updateAnimation shows a Lottie animation only on
 * the sub entry whose id matches. Because setCurrentMediaId does not notify, a new id appears on
 * screen only once rows are rebound, for example by a later setPlaying call or a list update.
 */
package tw.net.galtedor.general.presentation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralPlayCardItemBinding
import tw.net.galtedor.cast.CastHelper
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class PlayCardAdapter(private val onClickListener: OnContentClickListener) : ListAdapter<ContentItem.PlayCardItem, PlayCardAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentItem.PlayCardItem>() {

            override fun areItemsTheSame(oldItem: ContentItem.PlayCardItem, newItem: ContentItem.PlayCardItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ContentItem.PlayCardItem, newItem: ContentItem.PlayCardItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Shared by all holders through the inner ViewHolder; holds the last non-empty id passed to
     * setCurrentMediaId.
     */
    private var currentMediaId: String? = null
    private var playing: Boolean = false
    fun setCurrentMediaId(id: String?) {
        // Null or empty ids are ignored, so the previous id stays in effect; for example
        // setCurrentMediaId("a") followed by setCurrentMediaId(null) leaves "a".
        if (!id.isNullOrEmpty()) {
            currentMediaId = id
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlaying(play: Boolean) {
        playing = play
        // Every row is rebound because any of them may hold the entry whose animation must start
        // or stop.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeneralPlayCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    inner class ViewHolder(val binding: GeneralPlayCardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentItem.PlayCardItem) {
            binding.imageView.load(item.imageURL, R.drawable.off_line_singer)
            binding.titleView.text = item.title

            val action = item.action
            if (action != null) {
                binding.actionView.setOnClickListener {
                    // The main action calls the three-argument onClick without the card title,
                    // unlike the sub action and the sub entries.
                    onClickListener.onClick(action, item.eventLog, item.playLog)
                }
            } else {
                binding.actionView.setOnClickListener(null)
            }

            binding.subtitleView.text = item.subtitle
            val subAction = item.subAction
            if (subAction != null) {
                binding.subActionView.text = subAction.name
                binding.subActionView.setOnClickListener {
                    onClickListener.onClick(subAction, item.subEventLog, item.playLog, item.title)
                }
            } else {
                // Resetting the text matters for recycled holders, which would otherwise keep the
                // previous card's sub-action name.
                binding.subActionView.text = ""
                binding.subActionView.setOnClickListener(null)
            }

            // Yields the first element, or null when itemList is null or empty.
            val firstEntry = item.itemList?.run {
                if (isNotEmpty()) {
                    this[0]
                } else {
                    null
                }
            }
            if (firstEntry != null) {
                binding.subItem1.visibility = View.VISIBLE
                binding.subItem1ImageView.load(firstEntry.imageURL, R.drawable.off_line_album)
                updateAnimation(binding.subItem1AnimationView, firstEntry.id)
                binding.subItem1TitleView.text = firstEntry.title
                binding.subItem1SubTitleView.text = firstEntry.subtitle
                if (firstEntry.action != null) {
                    binding.subItem1.setOnClickListener {
                        onClickListener.onClick(firstEntry.action, firstEntry.eventLog, item.playLog, item.title)
                    }
                } else {
                    binding.subItem1.setOnClickListener(null)
                }
            } else {
                // INVISIBLE rather than GONE keeps the slot's space. For example, a two-element
                // itemList shows subItem1 and subItem2 and leaves subItem3 invisible; a null
                // itemList leaves all three invisible.
                binding.subItem1.visibility = View.INVISIBLE
            }

            // Same pattern as firstEntry for index 1; the size > 1 check guards the index.
            val secondEntry = item.itemList?.run {
                if (size > 1) {
                    this[1]
                } else {
                    null
                }
            }
            if (secondEntry != null) {
                binding.subItem2.visibility = View.VISIBLE
                binding.subItem2ImageView.load(secondEntry.imageURL, R.drawable.off_line_album)
                updateAnimation(binding.subItem2AnimationView, secondEntry.id)
                binding.subItem2TitleView.text = secondEntry.title
                binding.subItem2SubTitleView.text = secondEntry.subtitle
                if (secondEntry.action != null) {
                    binding.subItem2.setOnClickListener {
                        onClickListener.onClick(secondEntry.action, secondEntry.eventLog, item.playLog, item.title)
                    }
                } else {
                    binding.subItem2.setOnClickListener(null)
                }
            } else {
                binding.subItem2.visibility = View.INVISIBLE
            }

            val thirdEntry = item.itemList?.run {
                if (size > 2) {
                    this[2]
                } else {
                    null
                }
            }
            if (thirdEntry != null) {
                binding.subItem3.visibility = View.VISIBLE
                binding.subItem3ImageView.load(thirdEntry.imageURL, R.drawable.off_line_album)
                updateAnimation(binding.subItem3AnimationView, thirdEntry.id)
                binding.subItem3TitleView.text = thirdEntry.title
                binding.subItem3SubTitleView.text = thirdEntry.subtitle
                if (thirdEntry.action != null) {
                    binding.subItem3.setOnClickListener {
                        onClickListener.onClick(thirdEntry.action, thirdEntry.eventLog, item.playLog, item.title)
                    }
                } else {
                    binding.subItem3.setOnClickListener(null)
                }
            } else {
                binding.subItem3.visibility = View.INVISIBLE
            }
        }

        /**
         * The animation plays only when all of these hold: playing is true, currentMediaId is
         * non-empty and equal to id, and CastHelper.isConnected() returns false. Otherwise the
         * view is hidden with GONE and its animation cancelled, which also stops an animation left
         * running on a recycled view. A null animationView is skipped.
         */
        private fun updateAnimation(animationView: LottieAnimationView?, id: String?) {
            if (playing && !currentMediaId.isNullOrEmpty() && currentMediaId == id && !CastHelper.isConnected()) {
                animationView?.run {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            } else {
                animationView?.run {
                    visibility = View.GONE
                    cancelAnimation()
                }
            }
        }
    }
}
