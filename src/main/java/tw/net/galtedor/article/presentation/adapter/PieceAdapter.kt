/*
 * Renders a list of Piece items, choosing one of three row kinds from the piece's type string:
 * "pic" gives an image row, "youtube" gives a video row, and any other value gives an HTML text
 * row. As a ListAdapter, it receives its list through submitList, and DiffCallback works out which
 * rows changed. The image and video rows load piece.content as an image and pass the tapped piece
 * to the PieceClickListener. Text rows parse content as HTML and keep its links tappable.
 */
package tw.net.galtedor.article.presentation.adapter

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleImagePieceBinding
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleTextPieceBinding
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleVideoPieceBinding

import tw.net.galtedor.article.domain.model.Piece
import tw.net.galtedor.article.presentation.PieceClickListener
import tw.net.galtedor.imageloader.load

class PieceAdapter(
    private val listener: PieceClickListener
) : ListAdapter<Piece, RecyclerView.ViewHolder>(DiffCallback) {

    /**
     * The match is exact and case-sensitive; for example, a type of "Pic" or null falls through to
     * the text row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item.type == "pic" -> R.layout.item_article_image_piece
            item.type == "youtube" -> R.layout.item_article_video_piece
            else -> R.layout.item_article_text_piece
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_article_image_piece -> ImagePieceViewHolder(
                ItemArticleImagePieceBinding.inflate(inflater, parent, false)
            )
            R.layout.item_article_video_piece -> VideoPieceViewHolder(
                ItemArticleVideoPieceBinding.inflate(inflater, parent, false)
            )
            else -> TextPieceViewHolder(
                ItemArticleTextPieceBinding.inflate(inflater, parent, false)
            )
        }
    }

    /**
     * The item is read again with getItem at bind time, so each holder shows the current list's
     * entry for that position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.item_article_image_piece -> (holder as ImagePieceViewHolder).bind(
                getItem(position),
                listener
            )
            R.layout.item_article_video_piece -> (holder as VideoPieceViewHolder).bind(
                getItem(position),
                listener
            )
            else -> (holder as TextPieceViewHolder).bind(getItem(position))
        }
    }

    class TextPieceViewHolder(
        val binding: ItemArticleTextPieceBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(piece: Piece) {
            binding.textViewContent.apply {
                // Without LinkMovementMethod, links parsed from the HTML would show but would not
                // respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
                // In compact mode, block-level elements are separated by single line breaks
                // instead of blank lines.
                text = Html.fromHtml(piece.content, Html.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    class VideoPieceViewHolder(
        val binding: ItemArticleVideoPieceBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(piece: Piece, listener: PieceClickListener) {
            binding.imageViewVideo.apply {
                // For video pieces, content is loaded as an image, and a tap hands the whole piece
                // to onVideoClick.
                load(piece.content, R.drawable.playmode_noimg, 600, 400)
                setOnClickListener { listener.onVideoClick(piece) }
            }
        }
    }

    class ImagePieceViewHolder(
        val binding: ItemArticleImagePieceBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(piece: Piece, listener: PieceClickListener) {
            binding.imageView.apply {
                load(piece.content, R.drawable.playmode_noimg, 600, 400)
                setOnClickListener { listener.onImageClick(piece) }
            }
        }
    }

    /**
     * Two pieces count as the same item when their content strings are equal, and they count as
     * unchanged when Piece's equals holds.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Piece>() {
        override fun areContentsTheSame(oldItem: Piece, newItem: Piece) = oldItem == newItem

        /**
         * Because identity rests only on content, two pieces with equal content but different
         * types are treated as one item whose contents changed.
         */
        override fun areItemsTheSame(oldItem: Piece, newItem: Piece) =
            oldItem.content == newItem.content
    }
}
