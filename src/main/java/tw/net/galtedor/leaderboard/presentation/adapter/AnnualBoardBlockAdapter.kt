/*
 * Shows one leaderboard block as a single row: a title, a subtitle, a "show more" button and, when
 * there are cards, a horizontally snapping inner list of annual board cards. setData stores the
 * block fields and cards, then refreshes row 0. bind builds the inner list's layout manager, snap
 * helper, card adapter and decoration each time. onViewRecycled removes the fling listener, scroll
 * listeners and decoration so a later bind does not stack them. The inner list's scroll position
 * is saved into scrollState under key 0 whenever scrolling stops, and restored from there on the
 * next bind.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterAnnualBoardBlockBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.ContentItemDecoration
import tw.net.galtedor.general.presentation.ContentSnapHelper
import tw.net.galtedor.leaderboard.domain.model.AnnualBoardCard
import tw.net.galtedor.leaderboard.domain.model.AnnualBoardContent

class AnnualBoardBlockAdapter(
    windowWidth: Int,
    var scrollState: SparseArray<Parcelable>?,
    val onBlockClickListener: OnBlockClickListener,
) : RecyclerView.Adapter<AnnualBoardBlockAdapter.ViewHolder>() {
    companion object {
        const val SIDE_SPACING_SCALE = 0.03F
        const val INTERVAL_SPACING_SCALE = 0.0192F
    }

    /**
     * Spacing scales with window width; with a width of 1080 px the side spacing is 32 px (1080 ×
     * 0.03 = 32.4, truncated) and the interval spacing is 20 px (20.736, truncated).
     */
    private val sideSpacing = (windowWidth * SIDE_SPACING_SCALE).toInt()
    private val intervalSpacing = (windowWidth * INTERVAL_SPACING_SCALE).toInt()
    /**
     * One decoration instance is shared by every bind, so it must be removed on recycle before the
     * next bind adds it again.
     */
    private val itemDecoration = ContentItemDecoration(sideSpacing, intervalSpacing)

    private var boardId = ""
    private var title = ""
    private var subtitle = ""
    private val cards = ArrayList<AnnualBoardCard>()

    private val cardClickListener = object : AnnualBoardCardAdapter.OnAnnualBoardCardClickListener {
        override fun onClick(id: String, title: String) {
            onBlockClickListener.onClickAnnualBoardCard(id, title)
        }
    }

    /**
     * Replaces the block's fields and copies the cards into the adapter's own list; only position
     * 0 is refreshed because the adapter always shows exactly one row.
     */
    fun setData(data: AnnualBoardContent) {
        L.p()

        boardId = data.id
        title = data.title
        subtitle = data.subtitle

        cards.clear()
        cards.addAll(data.list)
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(boardId, title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = AdapterAnnualBoardBlockBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Clears what bind attached to the reused inner list, so the next bind can add its snap helper
     * and decoration without duplicates or leftovers from an earlier bind.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        L.p()

        holder.binding.recyclerView.apply {
            onFlingListener = null
            clearOnScrollListeners()
            removeItemDecoration(itemDecoration)
        }
    }

    override fun getItemCount(): Int = 1

    inner class ViewHolder(val binding: AdapterAnnualBoardBlockBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The title and id come in as parameters, while the subtitle and cards are read straight
         * from the adapter's fields set by setData.
         */
        fun bind(id: String, title: String) {
            with(binding) {
                this.titleView.text = title
                (this.titleView.layoutParams as ConstraintLayout.LayoutParams).marginStart = sideSpacing

                this.subtitleView.text = subtitle
                (this.subtitleView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = sideSpacing
                    marginEnd = sideSpacing
                }

                this.button.setOnClickListener {
                    onBlockClickListener.onShowMore(id, title)
                }
                (this.button.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginEnd = sideSpacing
                }

                // With no cards the button is hidden and the inner list gets no new layout
                // manager, adapter or decoration.
                if (cards.isNotEmpty()) {
                    button.visibility = View.VISIBLE

                    val layoutManager = object : LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false) {
                        override fun onScrollStateChanged(state: Int) {
                            super.onScrollStateChanged(state)
                            // When scrolling stops, the inner list's state is stored under key 0;
                            // this is the same key the restore below reads.
                            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                                scrollState?.put(0, binding.recyclerView.layoutManager?.onSaveInstanceState())
                            }
                        }

                        // Forces each card to 57.5% of the inner list's width, so at 1000 px every
                        // card is 575 px wide; returning true makes the list accept the changed
                        // params.
                        override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                            // override layoutParams
                            lp?.width = (width * 0.575F).toInt()
                            return true
                        }
                    }
                    recyclerView.layoutManager = layoutManager

                    ContentSnapHelper().attachToRecyclerView(recyclerView)

                    // A new card adapter is created on every bind, and it gets the current cards.
                    recyclerView.adapter =
                        AnnualBoardCardAdapter(cardClickListener)
                    recyclerView.addItemDecoration(itemDecoration)
                    (recyclerView.adapter as? AnnualBoardCardAdapter)?.submitList(cards)

                    // Restores the position saved at the last idle scroll, if any, once the new
                    // layout manager and adapter are in place.
                    scrollState?.let { scroll ->
                        scroll[0]?.let {
                            binding.recyclerView.layoutManager?.onRestoreInstanceState(it)
                        }
                    }
                } else {
                    button.visibility = View.GONE
                }
            }
        }
    }

    interface OnBlockClickListener {
        fun onShowMore(id: String, title: String)

        fun onClickAnnualBoardCard(id: String, title: String)
    }
}
