/*
 * Binds a mix-card block as a single card with optional colours, a title, a subtitle and up to
 * five cover images taken from the first five items. The whole card is the click target and
 * forwards the block's action to the shared listener.
 */
package tw.net.galtedor.general.presentation.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.GeneralMixCardBlockBinding
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.imageloader.load

class MixCardBlockViewHolder(
    val binding: GeneralMixCardBlockBinding,
    private val sideMargin: Int,
    private val onClickListener: OnContentClickListener
) : RecyclerView.ViewHolder(binding.root) {

    data class ColorData(
        val backgroundColor: Int?,
        val textColor: Int?
    )

    fun bind(
        block: ContentBlock.MixCardBlock,
        colorData: ColorData?
    ) {
        /**
         * Colours are applied only when present, so a null colorData or null field leaves the
         * colour a reused view already had.
         */
        colorData?.backgroundColor?.let {
            binding.cardView.setCardBackgroundColor(it)
        }

        colorData?.textColor?.let {
            binding.titleView.setTextColor(it)
            binding.subtitleView.setTextColor(it)
        }
        
        (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(sideMargin, 0, sideMargin, 0)

        binding.titleView.text = block.title
        binding.subtitleView.text = block.subtitle

        /**
         * getOrNull tolerates short lists. With three items, imageURL4 and imageURL5 are null, and
         * a null itemList makes all five null; each value still goes to load along with the
         * off_line_album drawable.
         */
        val imageURL1 = block.itemList?.getOrNull(0)?.imageURL
        val imageURL2 = block.itemList?.getOrNull(1)?.imageURL
        val imageURL3 = block.itemList?.getOrNull(2)?.imageURL
        val imageURL4 = block.itemList?.getOrNull(3)?.imageURL
        val imageURL5 = block.itemList?.getOrNull(4)?.imageURL

        binding.imageView1.load(imageURL1, R.drawable.off_line_album)
        binding.imageView2.load(imageURL2, R.drawable.off_line_album)
        binding.imageView3.load(imageURL3, R.drawable.off_line_album)
        binding.imageView4.load(imageURL4, R.drawable.off_line_album)
        binding.imageView5.load(imageURL5, R.drawable.off_line_album)

        /**
         * Without an action the listener is cleared, so a reused view cannot fire the previous
         * block's action.
         */
        block.action?.let { action ->
            itemView.setOnClickListener {
                onClickListener.onClick(action, block.eventLog, block.playLog)
            }
        } ?: itemView.setOnClickListener(null)
    }
}
