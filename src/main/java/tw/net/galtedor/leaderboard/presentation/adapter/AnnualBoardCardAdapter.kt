/*
 * Renders annual board cards in a ListAdapter, using each card's id to decide whether it is the
 * same item and full equality to decide whether its content changed. Each card is drawn with a
 * background colour parsed from the model, an image with a fallback drawable, a rounded label
 * tinted from that colour, a title and a subtitle. Tapping a card reports its id and title to the
 * listener given to the constructor.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAnnualBoardCardBinding
import kotlin.math.roundToInt
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.AnnualBoardCard

class AnnualBoardCardAdapter(
    val onAnnualBoardCardClickListener: OnAnnualBoardCardClickListener,
) : ListAdapter<AnnualBoardCard, AnnualBoardCardAdapter.CardViewHolder>(
    diffCallback
) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AnnualBoardCard>() {
            // Two cards are the same item when their ids match; after that, content changes are
            // detected with equals.
            override fun areItemsTheSame(oldItem: AnnualBoardCard, newItem: AnnualBoardCard): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: AnnualBoardCard, newItem: AnnualBoardCard): Boolean = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CardViewHolder(
            AdapterAnnualBoardCardBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    inner class CardViewHolder(val binding: AdapterAnnualBoardCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(annualBoardCard: AnnualBoardCard) {
            // A colour string that Color.parseColor cannot read falls back to a dark grey after
            // logging the error.
            val bgColor = try {
                Color.parseColor(annualBoardCard.bgColor)
            } catch (e: Exception) {
                L.w(e)
                Color.parseColor("#353535")
            }
            binding.background.setBackgroundColor(bgColor)

            binding.cardImage.load(annualBoardCard.image, R.drawable.year_review_songlist)

            // The label uses the card colour at 80% of its alpha; an opaque colour (alpha 255)
            // gives alpha 204 (204.0 rounded).
            val labelBgArgb = Color.argb(
                (0.8F * Color.alpha(bgColor)).roundToInt(),
                Color.red(bgColor),
                Color.green(bgColor),
                Color.blue(bgColor),
            )
            binding.cardImageLabel.background = GradientDrawable().apply {
                // A 5 dp corner radius converted to pixels for this view's context.
                cornerRadius = 5.dp2px(itemView.context).toFloat()
                color = ColorStateList.valueOf(labelBgArgb)
            }
            binding.cardImageLabel.text = annualBoardCard.label

            binding.cardTitle.text = annualBoardCard.title
            binding.cardSubtitle.text = annualBoardCard.subTitle

            // The listener is set again on every bind, so a recycled view always reports the card
            // it currently shows.
            itemView.setOnClickListener {
                onAnnualBoardCardClickListener.onClick(annualBoardCard.id, annualBoardCard.title)
            }
        }
    }

    interface OnAnnualBoardCardClickListener {
        fun onClick(id: String, title: String)
    }
}
