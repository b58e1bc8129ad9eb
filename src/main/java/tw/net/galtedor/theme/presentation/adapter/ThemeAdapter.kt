/*
 * Lays out the theme screen as a vertical list of sections, each holding its own nested
 * RecyclerView. A HandPickedContent becomes a snapping horizontal row through HandPickedAdapter,
 * and a CategoryContent becomes a two-column grid through CategoryAdapter. setData fills items,
 * and each item's type picks its holder. Each bind installs a layout manager, a nested adapter and
 * a spacing decoration, which onViewRecycled later strips so the holder can be set up again. Taps
 * from headers and nested cards all reach one OnContentItemClickListener, and the row's scroll
 * position persists in listStatus.
 */
package tw.net.galtedor.theme.presentation.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerThemeBaseContentBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.theme.domain.model.Category
import tw.net.galtedor.theme.domain.model.CategoryContent
import tw.net.galtedor.theme.domain.model.Content
import tw.net.galtedor.theme.domain.model.HandPicked
import tw.net.galtedor.theme.domain.model.HandPickedContent
import tw.net.galtedor.theme.presentation.OnContentItemClickListener
import tw.net.galtedor.theme.presentation.itemdecoration.BaseItemDecoration
import tw.net.galtedor.theme.presentation.itemdecoration.GridItemDecoration

/**
 * listStatus is restored on every hand-picked bind and overwritten whenever that row stops
 * scrolling. Because it is internal, other code in the module can read or replace it.
 */
class ThemeAdapter(
    private val windowWidth: Int,
    private val clickListener: OnContentItemClickListener,
    internal var listStatus: Parcelable?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * items contains hand-picked and category content
     */
    private val items = ArrayList<Content>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val binding = RecyclerThemeBaseContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // HEADER gets the hand-picked holder and CONTENT the category holder, both over the same
        // section layout. Any other type yields a bare View, which onBindViewHolder leaves
        // untouched.
        return when (viewType) {
            OnItemClickListener.HEADER -> {
                HandPickedViewHolder(binding)
            }
            OnItemClickListener.CONTENT -> {
                CategoryViewHolder(binding)
            }
            else -> {
                PlaceholderViewHolder(View(parent.context))
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when (viewHolder.itemViewType) {
            OnItemClickListener.HEADER -> {
                val holder = viewHolder as HandPickedViewHolder
                // The cast relies on every HEADER item being a HandPickedContent and every CONTENT
                // item a CategoryContent; a mismatch throws ClassCastException. The second
                // argument is how many cards share the row width.
                holder.bind(items[position] as HandPickedContent, 3)
            }
            OnItemClickListener.CONTENT -> {
                val holder = viewHolder as CategoryViewHolder
                holder.bind(items[position] as CategoryContent, 2)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is HandPickedViewHolder -> {
                // LinearSnapHelper installs a fling listener and a scroll listener when it
                // attaches, and it refuses to attach while a fling listener is already set. Both
                // are therefore cleared before the holder is bound again.
                holder.binding.recyclerView.onFlingListener = null
                holder.binding.recyclerView.clearOnScrollListeners()
                // no decoration is added when the bound list was empty
                if (holder.binding.recyclerView.itemDecorationCount > 0) {
                    holder.binding.recyclerView.removeItemDecorationAt(0)
                }
            }
            is CategoryViewHolder -> {
                if (holder.binding.recyclerView.itemDecorationCount > 0) {
                    holder.binding.recyclerView.removeItemDecorationAt(0)
                }
            }
        }
    }

    /**
     * addAll copies the elements into items, so later changes to the caller's list stay hidden
     * until setData runs again.
     */
    fun setData(data: List<Content>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    private inner class HandPickedViewHolder(val binding: RecyclerThemeBaseContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: HandPickedContent, itemSize: Int) {
            L.p()
            val list = content.list
            if (list.isNotEmpty()) {
                binding.textViewHeader.text = content.title
                binding.textViewHeader.setOnClickListener { clickListener.onItemClick(OnItemClickListener.HEADER, OnItemClickListener.HEADER, content) }
                val manager = object : LinearLayoutManager(itemView.context) {
                    override fun onScrollStateChanged(state: Int) {
                        super.onScrollStateChanged(state)
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            L.p()
                            // The state is saved into the adapter-wide field, so every hand-picked
                            // row shares one saved position.
                            listStatus = binding.recyclerView.layoutManager?.onSaveInstanceState()
                        }
                    }
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        // RecyclerView runs each child's params through this check, so setting the
                        // width here sizes every card to 94% of the list width divided by
                        // itemSize. With a width of 1000 and an itemSize of 3, each card is 313
                        // px. Returning true accepts the changed params.
                        lp?.width = (width * 0.94 / itemSize).toInt()
                        return true
                    }
                }
                manager.orientation = RecyclerView.HORIZONTAL
                binding.recyclerView.layoutManager = manager
                LinearSnapHelper().attachToRecyclerView(binding.recyclerView)
                binding.recyclerView.adapter =
                    HandPickedAdapter(list, object : HandPickedAdapter.OnHandPickedClickListener {
                        override fun onItemClick(handPicked: HandPicked) {
                            clickListener.onItemClick(
                                OnItemClickListener.HEADER, OnItemClickListener.CONTENT, handPicked
                            )
                        }
                    })
                // With a windowWidth of 1080, the spacing is (1080 * 0.03).toInt() = 32 px.
                binding.recyclerView.addItemDecoration(
                    BaseItemDecoration(
                        (windowWidth * SPACING_SCALE).toInt()
                    )
                )
                // The state is restored after the new adapter is set, so the saved position
                // applies to the rebuilt row.
                binding.recyclerView.layoutManager?.onRestoreInstanceState(listStatus)
            }
        }
    }

    private inner class CategoryViewHolder(val binding: RecyclerThemeBaseContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(content: CategoryContent, itemSize: Int) {
            val list = content.list
            if (list.isNotEmpty()) {
                binding.textViewHeader.visibility = View.GONE
                // The grid has two spans, and an itemSize of 2 makes each cell half of 94% of the
                // width, e.g. 470 px of 1000.
                binding.recyclerView.layoutManager = object : GridLayoutManager(itemView.context, 2) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        lp?.width = (width * 0.94 / itemSize).toInt()
                        return true
                    }
                }
                binding.recyclerView.adapter =
                    CategoryAdapter(list, object : CategoryAdapter.OnCategoryClickListener {
                        override fun onItemClick(category: Category) {
                            // Category taps send CONTENT for both codes. Hand-picked taps send
                            // HEADER first, then HEADER for the title or CONTENT for a card.
                            clickListener.onItemClick(
                                OnItemClickListener.CONTENT, OnItemClickListener.CONTENT, category
                            )
                        }
                    })
                binding.recyclerView.addItemDecoration(
                    GridItemDecoration(
                        (windowWidth * SPACING_SCALE).toInt()
                    )
                )
            }
        }
    }

    private inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Its constants serve both as view types and as the first two codes passed to the click
     * listener.
     */
    interface OnItemClickListener {
        companion object {
            const val HEADER = 0
            const val CONTENT = 1
        }

        fun onItemClick(contentType: Int, viewType: Int, obj: Any?)
    }

    companion object {
        /**
         * The fraction of windowWidth used as item spacing in both nested lists.
         */
        const val SPACING_SCALE: Double = 0.03
    }

}
