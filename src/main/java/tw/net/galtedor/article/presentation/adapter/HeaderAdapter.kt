/*
 * Shows an article header as up to three rows: an image, a title and a description. The
 * description row exists only while isExpanded is true. setData stores the three strings and
 * redraws every row. getItemViewType maps each position to a layout id, onCreateViewHolder
 * inflates the binding for that id, and onBindViewHolder pushes the stored fields into the holder.
 * Tapping the title flips isExpanded, redraws, then reports the new state to the
 * HeaderClickListener, and the image row's share button forwards to that same listener.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleHeaderDescriptionBinding
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleHeaderImageBinding
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleHeaderTitleBinding

import tw.net.galtedor.article.presentation.HeaderClickListener
import tw.net.galtedor.imageloader.load

/**
 * isExpanded is public and can be set from outside, but only the title click listener and setData
 * call notifyDataSetChanged, so an outside change shows after the next redraw.
 */
class HeaderAdapter(
    private val listener: HeaderClickListener,
    var isExpanded: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three fields stay null until setData runs, so rows bound earlier get null text and a
     * null URL for load.
     */
    private var imageUrl: String? = null
    private var title: String? = null
    private var description: String? = null

    // Tapping the title shows or hides the description row.
    private val titleClickListener = View.OnClickListener {
        isExpanded = !isExpanded
        // A full redraw is needed because the row count changes between 3 and 2, and the title's
        // arrow drawable depends on isExpanded.
        notifyDataSetChanged()
        // The listener gets the state after the flip; for example, tapping while expanded reports
        // false.
        listener.onTitleClick(isExpanded)
    }

    /**
     * Positions 0 and 1 are fixed; since getItemCount is at most 3, only position 2 reaches the
     * description branch.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> R.layout.item_article_header_image
            1 -> R.layout.item_article_header_title
            else -> R.layout.item_article_header_description
        }
    }

    /**
     * The view type is the layout id itself, so each branch here matches one value returned by
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_article_header_image -> ImageViewHolder(
                ItemArticleHeaderImageBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            R.layout.item_article_header_title -> TitleViewHolder(
                ItemArticleHeaderTitleBinding.inflate(inflater, parent, false)
            )
            else -> DescriptionViewHolder(
                ItemArticleHeaderDescriptionBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * The casts hold because onCreateViewHolder builds exactly one holder class for each layout
     * id.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.item_article_header_image -> (holder as ImageViewHolder).bind(
                imageUrl,
                listener
            )
            R.layout.item_article_header_title -> (holder as TitleViewHolder).bind(
                title,
                titleClickListener,
                isExpanded
            )
            else -> (holder as DescriptionViewHolder).bind(description)
        }
    }

    override fun getItemCount(): Int {
        // Collapsing drops position 2, the description, and keeps the image and title rows.
        return if (isExpanded) 3 else 2
    }

    /**
     * All three values are replaced together, and the whole list is redrawn.
     */
    fun setData(imageUrl: String, title: String, description: String) {
        this.imageUrl = imageUrl
        this.title = title
        this.description = description
        notifyDataSetChanged()
    }

    class TitleViewHolder(
        val binding: ItemArticleHeaderTitleBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(title: String?, listener: View.OnClickListener, isExpanded: Boolean) {
            binding.textViewTitle.apply {
                text = title
                setOnClickListener(listener)
                // The end-side drawable shows btn_openup while expanded and btn_collapse while
                // collapsed, so it always matches the current state.
                if (isExpanded) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_openup, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_collapse, 0)
                }
            }
        }
    }

    class DescriptionViewHolder(
        val binding: ItemArticleHeaderDescriptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(description: String?) {
            binding.textViewDescription.text = description
        }
    }

    class ImageViewHolder(
        val binding: ItemArticleHeaderImageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(imageUrl: String?, listener: HeaderClickListener) {
            // Loads the header image with playmode_noimg as the fallback drawable and passes 600
            // and 400 through to load.
            binding.imageView.load(imageUrl, R.drawable.playmode_noimg, 600, 400)
            binding.imageViewShare.setOnClickListener { listener.doShare() }
        }
    }
}
