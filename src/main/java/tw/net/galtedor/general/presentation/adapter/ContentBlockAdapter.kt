/*
 * Provides the shared view-holder factory and binder for a vertical list of content blocks, where
 * the block's integer type code picks both the holder class and the bind call. Spacing is computed
 * once from the window width and passed to each holder at creation, together with the shared
 * scrollStates and the click listener. The setters hold playback, media id, mix-card colour and
 * banner auto-play state that is only read inside bindDynamicContent, so it shows up on the next
 * bind; setPlaying and setMixCardColor force that bind for every row. onViewRecycled lets the
 * horizontal card holders release their state when RecyclerView recycles them.
 */
package tw.net.galtedor.general.presentation.adapter

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.GeneralChartCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralCircleCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralContentCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralMaskSquareCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralMixCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralPlayCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralRectangleCardBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralSlideBannerBlockBinding
import com.garlavio.ezpeerplus.v4.databinding.GeneralSquareCardBlockBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentBlock
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.viewholder.ChartCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.CircleCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.ContentCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.MaskSquareCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.MixCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.PlayCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.RectangleCardBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.SlideBannerBlockViewHolder
import tw.net.galtedor.general.presentation.viewholder.SquareCardBlockViewHolder

/**
 * Being abstract, it leaves onCreateViewHolder, onBindViewHolder, getItemCount and
 * refreshIconStatus to subclasses, which can delegate to getDynamicContentViewHolder and
 * bindDynamicContent; windowWidth is used only while the spacing fields are initialised.
 */
abstract class ContentBlockAdapter(
    windowWidth: Int,
    private var scrollStates: SparseArray<Parcelable>?,
    private val onClickListener: OnContentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each scale is a fraction of the window width; the circle, play, chart, content and mask
         * square spacings reuse the square value, so there are only three distinct values: side,
         * square and rectangle.
         */
        const val SIDE_SPACING_SCALE = 0.03f
        const val SQUARE_CARD_INTERVAL_SPACING_SCALE = 0.024f
        const val RECTANGLE_CARD_INTERVAL_SPACING_SCALE = 0.012f
        const val CIRCLE_CARD_INTERVAL_SPACING_SCALE = SQUARE_CARD_INTERVAL_SPACING_SCALE
        const val PLAY_CARD_INTERVAL_SPACING_SCALE = SQUARE_CARD_INTERVAL_SPACING_SCALE
        const val CHART_CARD_INTERVAL_SPACING_SCALE = SQUARE_CARD_INTERVAL_SPACING_SCALE
        const val CONTENT_CARD_INTERVAL_SPACING_SCALE = SQUARE_CARD_INTERVAL_SPACING_SCALE
        const val MASK_SQUARE_CARD_INTERVAL_SPACING_SCALE = SQUARE_CARD_INTERVAL_SPACING_SCALE
    }

    /**
     * toInt truncates, so with windowWidth 1080 the side margin is 32 (from 32.4), the
     * square-based spacings are 25 (from 25.92) and the rectangle spacing is 12 (from 12.96).
     */
    val sideMargin: Int = (windowWidth * SIDE_SPACING_SCALE).toInt()
    private val squareCardIntervalSpacing: Int = (windowWidth * SQUARE_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val rectangleCardIntervalSpacing: Int = (windowWidth * RECTANGLE_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val circleCardIntervalSpacing: Int = (windowWidth * CIRCLE_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val playCardIntervalSpacing: Int = (windowWidth * PLAY_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val chartCardIntervalSpacing: Int = (windowWidth * CHART_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val contentCardIntervalSpacing: Int = (windowWidth * CONTENT_CARD_INTERVAL_SPACING_SCALE).toInt()
    private val maskSquareCardIntervalSpacing: Int = (windowWidth * MASK_SQUARE_CARD_INTERVAL_SPACING_SCALE).toInt()

    /**
     * isPlaying and currentMediaId are passed only to PlayCardBlockViewHolder.bind; they start as
     * false and null until setPlaying or setCurrentMediaId are called.
     */
    private var isPlaying: Boolean = false

    private var currentMediaId: String? = null

    private var slideBannerAutoPlay = true

    /**
     * Colours are keyed by block id rather than position, so they stay with a mix card block if it
     * moves in the list.
     */
    private val mixCardColors = mutableMapOf<String, MixCardBlockViewHolder.ColorData>()

    /**
     * Maps the type code to a holder: 24 mask square, 9 content card, 6 chart, 5 play, 7 slide
     * banner, 4 circle, 3 rectangle, 2 square and 1 mix card; any other code gets a
     * HiddenViewHolder wrapping a bare View.
     */
    fun getDynamicContentViewHolder(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // viewType is the raw ContentBlock type code
        return when (viewType) {
            24 -> {
                MaskSquareCardBlockViewHolder(
                    GeneralMaskSquareCardBlockBinding.inflate(
                        inflater,
                        parent,
                        false
                    ),
                    sideMargin,
                    maskSquareCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            9 -> {
                ContentCardBlockViewHolder(
                    GeneralContentCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    contentCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            6 -> {
                ChartCardBlockViewHolder(
                    GeneralChartCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    chartCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            5 -> {
                PlayCardBlockViewHolder(
                    GeneralPlayCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    playCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            // The slide banner and the mix card holders get only the side margin and the listener,
            // with no interval spacing or scrollStates.
            7 -> {
                SlideBannerBlockViewHolder(
                    GeneralSlideBannerBlockBinding.inflate(
                        inflater,
                        parent,
                        false
                    ),
                    sideMargin,
                    onClickListener
                )
            }

            4 -> {
                CircleCardBlockViewHolder(
                    GeneralCircleCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    circleCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            3 -> {
                RectangleCardBlockViewHolder(
                    GeneralRectangleCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    rectangleCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            2 -> {
                SquareCardBlockViewHolder(
                    GeneralSquareCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    squareCardIntervalSpacing,
                    scrollStates,
                    onClickListener
                )
            }

            1 -> {
                MixCardBlockViewHolder(
                    GeneralMixCardBlockBinding.inflate(inflater, parent, false),
                    sideMargin,
                    onClickListener
                )
            }

            else -> HiddenViewHolder(View(parent.context))
        }
    }

    /**
     * The holder must come from getDynamicContentViewHolder with a viewType equal to
     * contentBlock.type, and the block must be the subclass that matches its type; otherwise the
     * casts below throw ClassCastException. Unknown types reach the HiddenViewHolder branch,
     * matching the fallback used when the holder was created.
     */
    fun bindDynamicContent(
        holder: RecyclerView.ViewHolder,
        contentBlock: ContentBlock,
        itemPosition: Int
    ) {
        when (contentBlock.type) {
            6 -> {
                (holder as ChartCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.ChartCardBlock,
                    itemPosition
                )
            }

            4 -> {
                (holder as CircleCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.CircleCardBlock,
                    itemPosition
                )
            }

            9 -> {
                (holder as ContentCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.ContentCardBlock,
                    itemPosition
                )
            }

            // The colour lookup returns null until setMixCardColor has been called for this block
            // id, and the holder receives that null.
            1 -> {
                val mixCardBlock = (contentBlock as ContentBlock.MixCardBlock)
                (holder as MixCardBlockViewHolder).bind(
                    mixCardBlock,
                    mixCardColors[mixCardBlock.id]
                )
            }

            24 -> {
                (holder as MaskSquareCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.MaskSquareCardBlock,
                    itemPosition
                )
            }

            // Only the play card receives the playback state, so that it can compare
            // currentMediaId and isPlaying against its own items.
            5 -> {
                (holder as PlayCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.PlayCardBlock,
                    itemPosition,
                    currentMediaId,
                    isPlaying
                )
            }

            3 -> {
                (holder as RectangleCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.RectangleCardBlock,
                    itemPosition
                )
            }

            // Auto-play is read when the banner is bound, so setSlideBannerAutoPlay takes effect
            // the next time a banner row is bound.
            7 -> {
                (holder as SlideBannerBlockViewHolder).bind(
                    contentBlock as ContentBlock.SlideBannerBlock,
                    slideBannerAutoPlay
                )
            }

            2 -> {
                (holder as SquareCardBlockViewHolder).bind(
                    contentBlock as ContentBlock.SquareCardBlock,
                    itemPosition
                )
            }

            else -> (holder as HiddenViewHolder).hide()
        }
    }

    /**
     * Subclasses implement this.
     */
    abstract fun refreshIconStatus()

    /**
     * Only stores the id and does not notify, so play cards on screen keep their previous state
     * until they are rebound, for example after setPlaying.
     */
    fun setCurrentMediaId(id: String) {
        L.d("ContentBlockAdapter", "id = $id")
        currentMediaId = id
    }

    /**
     * Every row is rebound, not only the mix card with this id, because the adapter does not track
     * the position of a block id.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setMixCardColor(id: String, backgroundColor: Int?, textColor: Int?) {
        mixCardColors[id] = MixCardBlockViewHolder.ColorData(backgroundColor, textColor)
        notifyDataSetChanged()
    }

    /**
     * The whole list is rebound so every visible play card picks up the new isPlaying value
     * together with the latest currentMediaId.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPlaying(playing: Boolean) {
        L.d("ContentBlockAdapter", "playing = $playing")
        isPlaying = playing
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag; nothing is rebound here.
     */
    fun setSlideBannerAutoPlay(startAutoPlay: Boolean) {
        slideBannerAutoPlay = startAutoPlay
    }

    /**
     * Only the seven horizontal card holder types get onRecycled; mix card, slide banner and
     * hidden holders need no cleanup here.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        when (holder) {
            is SquareCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is RectangleCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is CircleCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is PlayCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is ChartCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is ContentCardBlockViewHolder -> {
                holder.onRecycled()
            }

            is MaskSquareCardBlockViewHolder -> {
                holder.onRecycled()
            }
        }
    }

    /**
     * Unknown block types are bound through hide, which sets the view to GONE so the row takes no
     * space in the list.
     */
    inner class HiddenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun hide() {
            itemView.visibility = View.GONE
        }
    }
}
