/*
 * Shows ArticleType items in a RecyclerView, with banners and article abstracts as two row types
 * chosen by the item's subclass. DiffCallback lets ListAdapter match rows by id and redraw them
 * when items are no longer equal. One layout listener, built in init, is shared by every abstract
 * row: after a description is laid out, it cuts the visible text by UTF-8 byte length so a
 * coloured "more" link fits after it. Row and play taps go to the ArticleAbstractClickListener,
 * and banner taps open MainActivity.
 */
package tw.net.galtedor.v10.editorial.presentation.adapter

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.EditorArticletypeBannerBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerArticleAbstractBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.imageloader.loadGif
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.editorial.domain.model.ArticleType
import tw.net.galtedor.widget.CustomerTextView

class ArticleTypeAdapter(
    private val clickListener: ArticleAbstractClickListener
) : ListAdapter<ArticleType, RecyclerView.ViewHolder>(DiffCallback) {

    private val layoutListener: CustomerTextView.OnLayoutListener

    init {
        // Trims the laid-out description so that the "more" link fits after it
        layoutListener = CustomerTextView.OnLayoutListener { view ->
            val moreLink = view.resources.getString(R.string.editorial_tag_item_more)
            // Lengths are counted in UTF-8 bytes rather than characters, so a 3-byte CJK character
            // weighs three times as much as an ASCII letter.
            val moreLinkLength = moreLink.toByteArray().size

            // Takes the text from the start of the first laid-out line to the end of the last one,
            // as the layout reports them.
            val lineStart = view.layout.getLineStart(0)
            val lineEnd = view.layout.getLineEnd(view.lineCount - 1)

            val visibleText = view.text.toString().substring(lineStart, lineEnd)
            val visibleByteLength = visibleText.toByteArray().size
            var shownText: String? = ""

            // Trimming happens only when the visible text is more than 10 bytes longer than the
            // link: with a 6-byte link, 20 visible bytes give 14 > 10 and are trimmed, while 15
            // bytes give 9 and are kept whole.
            if (visibleByteLength - moreLinkLength > DESCRIPTION_MIN_SHOW_BYTE_NUMBER) {
                //比較將要顯示內容長度與更多的長度 在超過最少長度時
                var droppedBytes = 0
                var charEnd = visibleText.length

                // Whole characters are dropped from the end until at least the link's byte length
                // is freed, so the byte cut always falls on a character boundary. For example,
                // with a 4-byte link and two trailing 3-byte characters, 6 bytes are removed. The
                // first character is never dropped. If the loop ends without freeing enough bytes,
                // shownText stays empty and only the link is shown.
                while (charEnd > 1) {
                    val charStart = charEnd - 1
                    val lastChar = visibleText.substring(charStart, charEnd)
                    droppedBytes += lastChar.toByteArray().size

                    if (droppedBytes >= moreLinkLength) {
                        // Only trailing characters were dropped, so the first renewedLength bytes
                        // of the encoding are exactly the remaining prefix.
                        val renewedLength = visibleByteLength - droppedBytes
                        val subbyte = ByteArray(renewedLength)
                        System.arraycopy(visibleText.toByteArray(), 0, subbyte, 0, renewedLength)
                        shownText = String(subbyte)
                        break
                    }

                    charEnd = charStart
                }
            } else {
                // Below the threshold the whole visible text is kept, and the link is simply
                // appended after it.
                val subbyte = ByteArray(visibleByteLength)
                System.arraycopy(visibleText.toByteArray(), 0, subbyte, 0, visibleByteLength)
                shownText = String(subbyte)
            }

            // The kept text gets the colour resource named black and the link gets peach_red; both
            // are then joined by a space and written back into the view.
            val contents = SpannableString(shownText)
            contents.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, android.support.wearable.R.color.black)), 0, contents.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val moreText = SpannableString(moreLink)
            moreText.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.peach_red)), 0, moreText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            view.text = TextUtils.concat(contents, " ", moreText)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has one branch per ArticleType subclass, so the result is always BANNER or
        // ARTICLE.
        return when (getItem(position)) {
            is ArticleType.AbstractItem -> ARTICLE
            is ArticleType.Banner -> BANNER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than BANNER gets an abstract row.
        return if (viewType == BANNER) {
            val binding = EditorArticletypeBannerBinding.inflate(inflater, parent, false)
            BannerViewHolder(binding)
        } else {
            val binding = RecyclerArticleAbstractBinding.inflate(inflater, parent, false)
            ArticleAbstractViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BannerViewHolder) {
            // The casts rely on getItemViewType having picked the holder type from the same item's
            // subclass.
            holder.bind(getItem(position) as ArticleType.Banner)
        } else if (holder is ArticleAbstractViewHolder) {
            holder.bind(getItem(position) as ArticleType.AbstractItem, position, layoutListener, clickListener)
        }
    }

    inner class BannerViewHolder(val binding: EditorArticletypeBannerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(banner: ArticleType.Banner) {
            // A tap opens MainActivity with five banner fields as extras under the keys kid, loc,
            // ot, ply and lty.
            itemView.setOnClickListener { view ->
                val intent = Intent(view.context, MainActivity::class.java)
                intent.putExtra("kid", banner.kindId)
                intent.putExtra("loc", banner.locationId)
                intent.putExtra("ot", banner.ot)
                intent.putExtra("ply", banner.ply)
                intent.putExtra("lty", banner.lty)
                view.context.startActivity(intent)
            }
            val imageView = binding.imageView
            imageView.loadGif(banner.imgUrl, R.drawable.mymusic_logo)
            // Applies pending data-binding changes now rather than on the next frame, so the row
            // is complete before it is measured.
            binding.executePendingBindings()
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<ArticleType>() {

        private val TAG = ArticleTypeAdapter::class.java.simpleName
        const val BANNER = 0
        const val ARTICLE = 1

        //設定訊息階段的最少顯示 bytes 值
        const val DESCRIPTION_MIN_SHOW_BYTE_NUMBER = 10

        /**
         * Rows count as the same item when ids match; their content is redrawn only when the two
         * items are not equal by equals.
         */
        override fun areItemsTheSame(oldItem: ArticleType, newItem: ArticleType): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ArticleType, newItem: ArticleType): Boolean {
            return oldItem == newItem
        }
    }

    inner class ArticleAbstractViewHolder(val binding: RecyclerArticleAbstractBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each bind resets every view the row reuses, because recycled holders still carry the
         * previous item's text, listeners and visibility; a null item resets nothing.
         */
        fun bind(articleAbstract: ArticleType.AbstractItem?, position: Int, onLayoutListener: CustomerTextView.OnLayoutListener, clickListener: ArticleAbstractClickListener) {

            if (articleAbstract != null) {

                var bgColor = ContextCompat.getColor(itemView.context, R.color.theme_home_recommand_item_background_color)
                // Even positions use the theme background and odd ones white, so rows 0 and 2 are
                // themed and rows 1 and 3 are white.
                if (position % 2 != 0) {
                    bgColor = ContextCompat.getColor(itemView.context, android.support.wearable.R.color.white)
                }
                itemView.setBackgroundColor(bgColor)

                binding.titleView.text = articleAbstract.title
                // Restoring the full description, the end ellipsis and the three-line limit gives
                // the shared layout listener untrimmed text instead of a previous item's cut text.
                binding.descriptionView.text = articleAbstract.description
                binding.descriptionView.ellipsize = TextUtils.TruncateAt.END
                binding.descriptionView.maxLines = 3
                binding.descriptionView.setOnLayoutListener(onLayoutListener)
                val songNumber = articleAbstract.songNumber
                binding.sizeView.text = songNumber.toString()

                // The play button shows only for abstracts with at least one song.
                if (songNumber > 0) {
                    binding.playButton.visibility = View.VISIBLE
                } else {
                    binding.playButton.visibility = View.GONE
                }

                val imageView = binding.imageViewArticle
                imageView.load(articleAbstract.pic, R.drawable.off_line_album)
                // A tap on the row passes autoPlay false, and a tap on the play button passes
                // true.
                itemView.setOnClickListener { clickListener.onClickArticleAbstract(articleAbstract, false) }
                binding.playButton.setOnClickListener { clickListener.onClickArticleAbstract(articleAbstract, true) }
                // Asks for a new layout of the description once its text and limits have been
                // reset.
                binding.descriptionView.requestLayout()

            }

            binding.executePendingBindings()

            L.d(TAG, "bind")
        }
    }

    /**
     * Receives the tapped abstract and whether playback should start right away.
     */
    interface ArticleAbstractClickListener {

        fun onClickArticleAbstract(articleAbstract: ArticleType.AbstractItem, autoPlay: Boolean)
    }
}
