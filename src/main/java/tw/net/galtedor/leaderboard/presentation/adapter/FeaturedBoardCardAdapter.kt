/*
 * Renders each featured board card as a tile with a gradient title, a subtitle, a play button and
 * up to five board previews, inside a nested horizontal list. ListAdapter diffs each submitted
 * list with diffCallback and calls bind for cards that are new or changed. Clicks become calls on
 * the listener passed to the constructor. The card body reports onShowAll and the play button
 * reports onPlay, each with ids taken from the bound card.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterFeaturedBoardCardBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.FeaturedBoard
import tw.net.galtedor.leaderboard.domain.model.FeaturedBoardCard

class FeaturedBoardCardAdapter(
    val onFeaturedBoardCardClickListener: OnFeaturedBoardCardClickListener
) : ListAdapter<FeaturedBoardCard, FeaturedBoardCardAdapter.CardViewHolder>(diffCallback) {
    interface OnFeaturedBoardCardClickListener {
        fun onPlay(tagId: String, boardId: String, boardType: String, boardName: String)
        fun onShowAll(tagId: String, boardType: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val binding = AdapterFeaturedBoardCardBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CardViewHolder(val binding: AdapterFeaturedBoardCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(featuredBoardCard: FeaturedBoardCard) {
            binding.cardView.setBackgroundResource(featuredBoardCard.backgroundRefId)
            // Listeners are reset on every bind, so a recycled holder always reports the card it
            // currently shows.
            binding.cardView.setOnClickListener { onShowAllClick(this@FeaturedBoardCardAdapter, featuredBoardCard, it) }

            val title = itemView.context.getString(featuredBoardCard.titleRefId)
            binding.cardTitle.text = title
            binding.cardTitle.setTextColor(titleGradientColors[0])
            // The gradient runs from the left edge to the measured title width and down by the
            // text size, so it covers the text whatever the title's length. The four colours, with
            // null positions, are spread evenly, and CLAMP holds the end colours beyond that span.
            binding.cardTitle.paint.let {
                val titleWidth = it.measureText(title)
                it.shader = LinearGradient(
                    0f, 0f, titleWidth, binding.cardTitle.textSize,
                    titleGradientColors, null, Shader.TileMode.CLAMP
                )
            }
            binding.cardSubtitle.text = featuredBoardCard.subTitle

            binding.playButton.setOnClickListener { onPlayClick(this@FeaturedBoardCardAdapter, featuredBoardCard, it) }

            // The layout has five fixed preview slots filled from the front of the list. With
            // three boards, slots one to three are shown and slots four and five are hidden.
            // Boards past the fifth are not shown.
            val boards: List<FeaturedBoard> = featuredBoardCard.list
            val item1Data = if (boards.isNotEmpty()) boards[0] else null
            if (item1Data != null) {
                binding.item1ImageView.load(item1Data.image, R.drawable.off_line_album)
                binding.item1LabelView.text = item1Data.label
                binding.item1TitleView.text = item1Data.title
                binding.item1SubtitleView.text = item1Data.subTitle
                binding.item1.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the card keeps the
                // same layout whatever the board count.
                binding.item1.visibility = View.INVISIBLE
            }
            val item2Data = if (boards.size > 1) boards[1] else null
            if (item2Data != null) {
                binding.item2ImageView.load(item2Data.image, R.drawable.off_line_album)
                binding.item2LabelView.text = item2Data.label
                binding.item2TitleView.text = item2Data.title
                binding.item2SubtitleView.text = item2Data.subTitle
                binding.item2.visibility = View.VISIBLE
            } else {
                binding.item2.visibility = View.INVISIBLE
            }
            val item3Data = if (boards.size > 2) boards[2] else null
            if (item3Data != null) {
                binding.item3ImageView.load(item3Data.image, R.drawable.off_line_album)
                binding.item3LabelView.text = item3Data.label
                binding.item3TitleView.text = item3Data.title
                binding.item3SubtitleView.text = item3Data.subTitle
                binding.item3.visibility = View.VISIBLE
            } else {
                binding.item3.visibility = View.INVISIBLE
            }
            val item4Data = if (boards.size > 3) boards[3] else null
            if (item4Data != null) {
                binding.item4ImageView.load(item4Data.image, R.drawable.off_line_album)
                binding.item4LabelView.text = item4Data.label
                binding.item4TitleView.text = item4Data.title
                binding.item4SubtitleView.text = item4Data.subTitle
                binding.item4.visibility = View.VISIBLE
            } else {
                binding.item4.visibility = View.INVISIBLE
            }
            val item5Data = if (boards.size > 4) boards[4] else null
            if (item5Data != null) {
                binding.item5ImageView.load(item5Data.image, R.drawable.off_line_album)
                binding.item5LabelView.text = item5Data.label
                binding.item5TitleView.text = item5Data.title
                binding.item5SubtitleView.text = item5Data.subTitle
                binding.item5.visibility = View.VISIBLE
            } else {
                binding.item5.visibility = View.INVISIBLE
            }
            // The show-more control is hidden only when the card has no boards at all.
            if (boards.isEmpty()) {
                binding.showMore.visibility = View.INVISIBLE
            } else {
                binding.showMore.visibility = View.VISIBLE
            }
        }

        /**
         * Reads the ids from the card captured at bind time, not from the clicked view.
         */
        private fun onShowAllClick(adapter: FeaturedBoardCardAdapter, item: FeaturedBoardCard, view: View) {
            adapter.onFeaturedBoardCardClickListener.onShowAll(item.tagId, item.boardType)
        }

        private fun onPlayClick(adapter: FeaturedBoardCardAdapter, item: FeaturedBoardCard, view: View) {
            adapter.onFeaturedBoardCardClickListener.onPlay(item.tagId, item.boardId, item.boardType, item.boardName)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<FeaturedBoardCard>() {
            // Cards count as the same item when their boardId matches, so a card that keeps its
            // boardId across lists is updated in place rather than removed and inserted.
            override fun areItemsTheSame(oldItem: FeaturedBoardCard, newItem: FeaturedBoardCard): Boolean {
                return oldItem.boardId == newItem.boardId
            }

            // Uses FeaturedBoardCard's equals. When it reports a difference for a matching
            // boardId, that card is rebound.
            override fun areContentsTheSame(oldItem: FeaturedBoardCard, newItem: FeaturedBoardCard): Boolean {
                return oldItem == newItem
            }
        }
        /**
         * Four colour stops for the title shader; the first also serves as the title's plain text
         * colour.
         */
        private val titleGradientColors = intArrayOf(
            Color.parseColor("#FFEBBC52"),
            Color.parseColor("#FFE6CE9C"),
            Color.parseColor("#FFFBE5B4"),
            Color.parseColor("#FFEAC061"),
        )
    }
}
