/*
 * Shows a horizontally scrolling, snapping strip of featured board cards as the only row of an
 * outer RecyclerView. setData replaces the card list and rebinds that row. bind then builds a new
 * layout manager, snap helper and FeaturedBoardCardAdapter for the nested list, and restores any
 * saved scroll position. The position is kept in the caller-owned scrollState under key 0, so it
 * outlives rebinds and recycling.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.AdapterFeaturedBoardBlockBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.ContentItemDecoration
import tw.net.galtedor.general.presentation.ContentSnapHelper
import tw.net.galtedor.leaderboard.domain.model.FeaturedBoardCard

class FeaturedBoardBlockAdapter(
    windowWidth: Int,
    var scrollState: SparseArray<Parcelable?>?,
    val onBlockClickListener: OnBlockClickListener
) : RecyclerView.Adapter<FeaturedBoardBlockAdapter.ViewHolder>() {
    interface OnBlockClickListener {
        fun onPlay(tagId: String, boardId: String, boardType: String, boardName: String)
        fun onShowAll(tagId: String, boardType: String)
    }

    /**
     * Spacing scales with window width: at 1080 px, side spacing is 32 (32.4 truncated) and
     * interval spacing is 25 (25.92 truncated).
     */
    private val sideSpacing = (SIDE_SPACING_SCALE * windowWidth).toInt()
    private val intervalSpacing = (INTERVAL_SPACING_SCALE * windowWidth).toInt()
    /**
     * One decoration instance is shared by all binds, so onViewRecycled can remove exactly the one
     * that bind added.
     */
    private val itemDecoration = ContentItemDecoration(sideSpacing, intervalSpacing)
    private val cards = ArrayList<FeaturedBoardCard>()
    private val cardClickListener = object : FeaturedBoardCardAdapter.OnFeaturedBoardCardClickListener {
        override fun onPlay(tagId: String, boardId: String, boardType: String, boardName: String) {
            onBlockClickListener.onPlay(tagId, boardId, boardType, boardName)
        }

        override fun onShowAll(tagId: String, boardType: String) {
            onBlockClickListener.onShowAll(tagId, boardType)
        }
    }

    fun setData(data: List<FeaturedBoardCard>) {
        L.logPath()
        cards.clear()
        cards.addAll(data)
        // The adapter always has exactly one item, so rebinding position 0 redraws the whole strip
        // with the new cards.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AdapterFeaturedBoardBlockBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        L.logPath()
        // Undoes what bind installed, so a later bind on this recycled holder does not stack a
        // second fling listener, scroll listener or decoration onto the nested list.
        holder.binding.recyclerView.onFlingListener = null
        holder.binding.recyclerView.clearOnScrollListeners()
        holder.binding.recyclerView.removeItemDecoration(itemDecoration)
    }

    override fun getItemCount(): Int = 1

    inner class ViewHolder(val binding: AdapterFeaturedBoardBlockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // With no cards nothing is set up, and the nested list stays empty until setData
            // supplies cards and triggers a rebind.
            if (cards.isEmpty()) return

            binding.recyclerView.layoutManager = object : LinearLayoutManager(
                itemView.context, HORIZONTAL, false
            ) {
                override fun onScrollStateChanged(state: Int) {
                    super.onScrollStateChanged(state)
                    // Saving only when scrolling settles stores the resting position rather than
                    // every in-between offset.
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollState?.put(0, binding.recyclerView.layoutManager?.onSaveInstanceState())
                    }
                }

                // Each card spans 79.5% of the list width
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // The layout manager consults this check for each card it lays out. In a 1000
                    // px wide list each card becomes 795 px wide, and returning true keeps the
                    // edited params.
                    lp?.width = (width * 0.795F).toInt()
                    return true
                }
            }
            val snapHelper = ContentSnapHelper()
            snapHelper.attachToRecyclerView(binding.recyclerView)
            val adapter = FeaturedBoardCardAdapter(cardClickListener)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(itemDecoration)
            adapter.submitList(cards)
            // Restoring after submitList applies the saved position to the new cards. A null
            // scrollState or a missing entry leaves the list at its start.
            scrollState?.get(0)?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) }
        }
    }

    companion object {
        const val SIDE_SPACING_SCALE = 0.03F
        const val INTERVAL_SPACING_SCALE = 0.024F
    }
}
