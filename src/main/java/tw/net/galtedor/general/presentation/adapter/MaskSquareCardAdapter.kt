/*
 * Binds a list of mask square cards into a RecyclerView, one inflated card layout per row.
 * ListAdapter diffs each submitted list with DIFF_CALLBACK. onBindViewHolder then hands the row's
 * item to ViewHolder.bind, which fills the image, title, subtitle and optional mask overlay and
 * wires the row click to the shared onClickListener.
 */
package tw.net.galtedor.general.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralMaskSquareCardItemBinding
import tw.net.galtedor.general.domain.model.ContentItem
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class MaskSquareCardAdapter(private val onClickListener: OnContentClickListener) : ListAdapter<ContentItem.MaskSquareCardItem, MaskSquareCardAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched by id, so a card whose id stays the same but whose fields change is
         * rebound in place rather than removed and inserted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContentItem.MaskSquareCardItem>() {

            override fun areItemsTheSame(
                oldItem: ContentItem.MaskSquareCardItem,
                newItem: ContentItem.MaskSquareCardItem
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: ContentItem.MaskSquareCardItem,
                newItem: ContentItem.MaskSquareCardItem
            ): Boolean {
                // Compares with ==, that is equals, so any field change counts as a content
                // change.
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = GeneralMaskSquareCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(getItem(position))
    }

    inner class ViewHolder(val binding: GeneralMaskSquareCardItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentItem.MaskSquareCardItem) {
            binding.imageView.load(item.imageURL, R.drawable.off_line_album)
            binding.titleView.text = item.title
            binding.subtitleView.text = item.subtitle

            val maskURL = item.maskURL
            // A null or empty maskURL hides the overlay with GONE. Visibility is set in both
            // branches because a recycled holder may still show a previous row's mask.
            if (maskURL.isNullOrEmpty()) {
                binding.maskView.visibility = View.GONE

            } else {
                binding.maskView.visibility = View.VISIBLE
                binding.maskView.load(item.maskURL, 0)
            }

            val action = item.action
            if (action != null) {
                itemView.setOnClickListener {
                    onClickListener.onClick(action, item.eventLog, item.playLog, item.title)
                }

            } else {
                itemView.setOnClickListener(null)
            }
        }
    }

}
