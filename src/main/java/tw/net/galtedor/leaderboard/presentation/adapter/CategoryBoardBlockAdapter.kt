/*
 * Builds a category leaderboard page from a flat list of CategoryBoardContent: each entry's
 * viewType picks one of four holders (description, category chips, ranked item or footer), and any
 * other value gets an invisible placeholder. setData replaces the whole list and the selected
 * category id together, then redraws every row. The holders read the adapter's selectedId and
 * report taps through OnBlockClickListener as play, category change or show-all events.
 */
package tw.net.galtedor.leaderboard.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterCategoryBoardCategoryListBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterCategoryBoardDescriptionBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterCategoryBoardFooterBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterCategoryBoardItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.leaderboard.domain.model.CategoryBoardContent
import tw.net.galtedor.overview.presentation.ui.addChip

class CategoryBoardBlockAdapter(val onBlockClickListener: OnBlockClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and changed only by setData, so positions stay aligned with what
     * RecyclerView was last told.
     */
    private val items = arrayListOf<CategoryBoardContent>()
    /**
     * Compared with each chip's id to decide which chip starts checked; replaced on every setData.
     */
    private var selectedId: String = "999"

    override fun getItemCount(): Int = items.size
    /**
     * The content's own viewType must be one of the values handled in onCreateViewHolder, or the
     * row is hidden.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    fun setData(data: List<CategoryBoardContent>, currentId: String) {
        L.p()
        items.clear()
        items.addAll(data)
        selectedId = currentId
        // No per-row diff is available, so every visible row is rebound and picks up the new
        // selectedId as well.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val content = items[position]
        // Each cast relies on the viewType pairing in onCreateViewHolder; content whose viewType
        // disagrees with its class throws ClassCastException.
        when (holder) {
            is DescriptionViewHolder -> holder.bind(content as CategoryBoardContent.DescriptionContent)
            is CategoryViewHolder -> holder.bind(content as CategoryBoardContent.CategoryContent)
            is ItemViewHolder -> holder.bind(content as CategoryBoardContent.BoardContent)
            is FooterViewHolder -> holder.bind(content as CategoryBoardContent.FooterContent)
            else -> (holder as HiddenViewHolder).hide()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> DescriptionViewHolder(
                AdapterCategoryBoardDescriptionBinding.inflate(inflater, parent, false)
            )
            2 -> CategoryViewHolder(
                AdapterCategoryBoardCategoryListBinding.inflate(inflater, parent, false)
            )
            3 -> ItemViewHolder(
                AdapterCategoryBoardItemBinding.inflate(inflater, parent, false)
            )
            4 -> FooterViewHolder(
                AdapterCategoryBoardFooterBinding.inflate(inflater, parent, false)
            )
            // Unknown view types get an empty, hidden view
            else -> HiddenViewHolder(View(parent.context))
        }
    }

    inner class HiddenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun hide() {
            // GONE keeps an unknown entry in the item count without letting it take up space.
            itemView.visibility = View.GONE
        }
    }

    inner class DescriptionViewHolder(val binding: AdapterCategoryBoardDescriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CategoryBoardContent.DescriptionContent) {
            binding.title.text = content.title
            binding.subtitle.text = content.description
            // Plays the whole board named by this block, passing its title as the board name.
            binding.button.setOnClickListener {
                onBlockClickListener.onPlay(
                    content.tagId,
                    content.boardId,
                    content.boardType,
                    content.title
                )
            }
        }
    }

    inner class CategoryViewHolder(val binding: AdapterCategoryBoardCategoryListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CategoryBoardContent.CategoryContent) {
            // Holders are reused, so chips from a previous bind are cleared before rebuilding.
            binding.chipGroup.removeAllViews()
            content.list.forEach {
                binding.chipGroup.addChip(itemView.context,
                    it.name,
                    it.id.toInt(),
                    selectedId == it.id
                ) { button, isChecked ->
                    L.d(TAG, "text = ${button.text}, isChecked = $isChecked")
                }
                binding.chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                    L.d(TAG, "group = $group , checkedIds = $checkedIds")
                    // An empty list (the chip unchecked) sends nothing; otherwise only the first
                    // checked id is reported.
                    if (checkedIds.isNotEmpty()) {
                        val id = checkedIds[0]
                        onBlockClickListener.onClickCategory(
                            id.toString(),
                            content.boardId,
                            content.boardType
                        )
                    }
                }
            }
        }
    }

    inner class ItemViewHolder(val binding: AdapterCategoryBoardItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CategoryBoardContent.BoardContent) {
            binding.apply {
                val item = content.item
                ranking.text = item.ranking
                symbol.load(item.symbol, 0)
                image.load(item.image, R.drawable.off_line_album)
                title.text = item.title
                subtitle.text = item.subtitle
                duration.text = item.duration
                // Tapping a ranked row opens the full board for its tag rather than acting on the
                // single item.
                itemView.setOnClickListener {
                    onBlockClickListener.onShowAll(content.tagId, content.boardType)
                }
            }
        }
    }

    inner class FooterViewHolder(val binding: AdapterCategoryBoardFooterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CategoryBoardContent.FooterContent) {
            // Same show-all action as a ranked row.
            itemView.setOnClickListener {
                onBlockClickListener.onShowAll(content.tagId, content.boardType)
            }
        }
    }

    interface OnBlockClickListener {
        /**
         * Sent when a category chip becomes checked, with the chip's id as the tag id.
         */
        fun onClickCategory(tagId: String, boardId: String, boardType: String)
        fun onPlay(tagId: String, boardId: String, boardType: String, boardName: String)
        fun onShowAll(tagId: String, boardType: String)
    }

    companion object {
        val TAG = CategoryBoardBlockAdapter::class.java.simpleName
    }
}
