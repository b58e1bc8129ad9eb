/*
 * Shows a vertical list of rows, each holding a horizontally scrolling nested RecyclerView of
 * description, album, singer or music-list cards. setData replaces the rows and hands over a
 * SparseArray of scroll states, which the adapter both reads and writes, keyed by outer row
 * position. On each bind, setupRecyclerView gives the row a fresh horizontal layout manager, snap
 * helper and spacing decoration, restores any saved scroll state, and then the holder installs a
 * child adapter. onViewRecycled removes the fling listener, scroll listeners and first decoration,
 * so the next bind can attach new ones.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.databinding.RecyclerListContentBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerLossLessDescriptionBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.domain.model.LosslessContent

/**
 * 限制卡片多寡來取得寬度，不能使用任何和當前卡片有關的尺寸
 */
class LosslessAdapter(
    val windowWidth: Int,
    val spaceScale: Double,
    private val onClickListener: OnContentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; each row's viewType picks the holder class in onCreateViewHolder and
     * the cast in onBindViewHolder.
     */
    private val contents = mutableListOf<LosslessContent>()
    /**
     * Holds the array passed to setData by reference, so states saved here land in the caller's
     * array. It stays null before the first setData, and then nothing is saved or restored.
     */
    private var scrollStates: SparseArray<Parcelable>? = null

    override fun getItemViewType(position: Int): Int {
        return contents[position].viewType
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // All four branches undo what setupRecyclerView added.
        // LinearSnapHelper.attachToRecyclerView throws if the view already has a fling listener,
        // so it must be cleared first. Index 0 is removed because each bind adds exactly one
        // spacing decoration, and spacing would stack on reuse otherwise.
        when (holder) {
            is DescriptionViewHolder -> {
                holder.binding.recyclerView.onFlingListener = null
                holder.binding.recyclerView.clearOnScrollListeners()
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }

            is AlbumViewHolder -> {
                holder.binding.recyclerView.onFlingListener = null
                holder.binding.recyclerView.clearOnScrollListeners()
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }

            is SingerViewHolder -> {
                holder.binding.recyclerView.onFlingListener = null
                holder.binding.recyclerView.clearOnScrollListeners()
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }

            is MusicListViewHolder -> {
                holder.binding.recyclerView.onFlingListener = null
                holder.binding.recyclerView.clearOnScrollListeners()
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Full refresh: every visible row is rebound, which rebuilds its layout manager and restores
     * its scroll state from the new array.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<LosslessContent>, scrollStates: SparseArray<Parcelable>) {
        L.logPath()
        this.contents.clear()
        this.contents.addAll(data)
        this.scrollStates = scrollStates
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 1 uses the description layout; 2, 3 and any other value share the list-content
        // layout and differ only in holder class.
        return when (viewType) {
            1 -> DescriptionViewHolder(
                RecyclerLossLessDescriptionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            2 -> AlbumViewHolder(
                RecyclerListContentBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            3 -> SingerViewHolder(
                RecyclerListContentBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            else -> MusicListViewHolder(
                RecyclerListContentBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Album, singer and music-list rows size cards to fit three across, while the description
        // row passes 1 so each card fills the usable width.
        val visibleDataSize = 3
        when (holder.itemViewType) {
            1 -> {
                // The casts assume that viewType and the model subclass agree; a mismatch throws
                // ClassCastException.
                val descriptionHolder = holder as DescriptionViewHolder
                val description = contents[position] as LosslessContent.DescriptionContent
                descriptionHolder.bindDescription(description, position, 1)
            }

            2 -> {
                val albumHolder = holder as AlbumViewHolder
                val album = contents[position] as LosslessContent.AlbumContent
                albumHolder.bindAlbum(album, position, visibleDataSize)
            }

            3 -> {
                val singerHolder = holder as SingerViewHolder
                val singer = contents[position] as LosslessContent.SingerContent
                singerHolder.bindSinger(singer, position, visibleDataSize)
            }

            4 -> {
                val musicListHolder = holder as MusicListViewHolder
                val musicList = contents[position] as LosslessContent.MusicListContent
                musicListHolder.bindMusicList(musicList, position, visibleDataSize)
            }
        }
    }

    private fun createLayoutManager(
        viewHolder: RecyclerView.ViewHolder,
        recyclerView: RecyclerView,
        itemPosition: Int,
        visibleDataSize: Int
    ): LinearLayoutManager {
        return object : LinearLayoutManager(viewHolder.itemView.context) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // Here width is this nested layout manager's own width, not windowWidth. Example:
                // width 1080, spaceScale 0.05 and visibleDataSize 3 give 1080 × 0.9 = 972, then
                // 972 / 3 = 324 px per card; with size 1 a card gets 972 px. Returning true
                // accepts the rewritten params on every check.
                lp?.width = ((width * (1 - spaceScale * 2)) / visibleDataSize).toInt()
                return true
            }

            /**
             * itemPosition is captured when the row is bound, so the state is stored under the
             * position the row had at that bind.
             */
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Remember this row's scroll position once scrolling stops
                    scrollStates?.put(itemPosition, recyclerView.layoutManager?.onSaveInstanceState())
                }
            }
        }.apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    open inner class ContentViewHolder(
        val recyclerView: RecyclerView, view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Called before the child adapter is attached. The saved state is handed to the new layout
         * manager as pending state, which is applied on its next layout.
         */
        fun setupRecyclerView(
            itemPosition: Int,
            visibleDataSize: Int
        ) {
            val layoutManager = createLayoutManager(
                this,
                recyclerView,
                itemPosition,
                visibleDataSize
            )
            recyclerView.layoutManager = layoutManager
            scrollStates?.get(itemPosition)?.apply {
                layoutManager.onRestoreInstanceState(this)
            }
            // A new snap helper is made on every bind; this only works because onViewRecycled
            // cleared the previous fling listener.
            LinearSnapHelper().attachToRecyclerView(recyclerView)
            // Spacing comes from the window width, not from any card size. Example: 1080 × 0.05
            // gives 54 px.
            recyclerView.addItemDecoration(
                BaseItemDecoration((windowWidth * spaceScale).toInt())
            )
        }
    }

    inner class DescriptionViewHolder(
        val binding: RecyclerLossLessDescriptionBinding
    ) : ContentViewHolder(binding.recyclerView, binding.root) {

        fun bindDescription(description: LosslessContent.DescriptionContent, itemPosition: Int, visibleDataSize: Int) {
            super.setupRecyclerView(itemPosition, visibleDataSize)
            // An empty list hides the whole row with GONE but keeps its position.
            // setupRecyclerView has already run, so recycling still finds a decoration at index 0.
            description.list.takeIf { it.isNotEmpty() }?.let { data ->
                itemView.visibility = View.VISIBLE
                // Description rows have no title and no "more" click; only the child adapter is
                // set.
                val adapter = PicDescriptionContentAdapter()
                binding.recyclerView.adapter = adapter
                adapter.setData(data)
            } ?: run {
                itemView.visibility = View.GONE
            }
        }
    }

    inner class AlbumViewHolder(
        val binding: RecyclerListContentBinding
    ) : ContentViewHolder(binding.recyclerView, binding.root) {

        fun bindAlbum(album: LosslessContent.AlbumContent, itemPosition: Int, visibleDataSize: Int) {
            super.setupRecyclerView(itemPosition, visibleDataSize)
            album.list.takeIf { it.isNotEmpty() }?.let { data ->
                itemView.visibility = View.VISIBLE
                binding.title.setText(album.title)
                // The first argument to onMoreClick matches this row's view type: 2 for albums.
                binding.title.setOnClickListener {
                    onClickListener.onMoreClick(2, album.title, album.refId)
                }
                // The row title is passed to the child adapter together with the shared click
                // listener.
                val adapter = AlbumContentAdapter(album.title, onClickListener)
                binding.recyclerView.adapter = adapter
                adapter.setData(data)
            } ?: run {
                itemView.visibility = View.GONE
            }
        }
    }

    inner class SingerViewHolder(
        val binding: RecyclerListContentBinding
    ) : ContentViewHolder(binding.recyclerView, binding.root) {

        fun bindSinger(singer: LosslessContent.SingerContent, itemPosition: Int, visibleDataSize: Int) {
            super.setupRecyclerView(itemPosition, visibleDataSize)
            singer.list.takeIf { it.isNotEmpty() }?.let { data ->
                itemView.visibility = View.VISIBLE
                binding.title.setText(singer.title)
                binding.title.setOnClickListener {
                    // Passes 3, the singer view type, so the listener can tell which kind of row
                    // asked for more.
                    onClickListener.onMoreClick(3, singer.title, singer.refId)
                }
                val adapter = SingerContentAdapter(singer.title, onClickListener)
                binding.recyclerView.adapter = adapter
                adapter.setData(data)
            } ?: run {
                itemView.visibility = View.GONE
            }
        }
    }

    inner class MusicListViewHolder(
        val binding: RecyclerListContentBinding
    ) : ContentViewHolder(binding.recyclerView, binding.root) {

        /**
         * Works the same way as the album and singer binds, with 4 as the type code sent to
         * onMoreClick.
         */
        fun bindMusicList(musicList: LosslessContent.MusicListContent, itemPosition: Int, visibleDataSize: Int) {
            super.setupRecyclerView(itemPosition, visibleDataSize)
            musicList.list.takeIf { it.isNotEmpty() }?.let { data ->
                itemView.visibility = View.VISIBLE
                binding.title.setText(musicList.title)
                binding.title.setOnClickListener {
                    onClickListener.onMoreClick(4, musicList.title, musicList.refId)
                }
                val adapter = MusicListContentAdapter(musicList.title, onClickListener)
                binding.recyclerView.adapter = adapter
                adapter.setData(data)
            } ?: run {
                // As in the other holders, an empty list hides the row after its nested
                // RecyclerView has already been set up.
                itemView.visibility = View.GONE
            }
        }
    }
}
