/*
 * Wraps a horizontal, snapping strip of albums in a single row so it can sit inside a vertical
 * list. Each bind of the one view holder builds a new layout manager, snap helper and
 * AlbumAdapter, then restores the scroll position kept in listStatus. The layout manager writes
 * that position back whenever scrolling stops, and onViewRecycled removes the listeners and the
 * decoration that a bind added.
 */
package tw.net.galtedor.article.presentation.adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleRelatedAlbumBinding
import tw.net.galtedor.article.domain.model.Album
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.theme.presentation.itemdecoration.BaseItemDecoration

class AlbumGroupAdapter(
    windowWidth: Int,
    private val clickListener: (Album) -> Unit,
    listStatus: Parcelable?,
    dataSet: List<Album> = emptyList()
) : RecyclerView.Adapter<AlbumGroupAdapter.AlbumGroupViewHolder>() {

    private var albums = dataSet

    // 列表的捲動狀態，綁定時恢復使用
    internal var listStatus: Parcelable? = listStatus

    /**
     * The spacing is 3% of the window width. For example, 1080 px gives 1080 * 0.03 = 32.4, which
     * is truncated to 32 px.
     */
    private val itemDecoration = BaseItemDecoration((windowWidth * SPACING_SCALE).toInt())

    fun setData(data: List<Album>) {
        albums = data
        // Binding the single row again rebuilds the inner strip from the new list.
        notifyDataSetChanged()
    }

    /**
     * There is always one row, even for an empty list. In that case bind leaves the inner list as
     * it was.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = R.layout.item_article_related_album

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumGroupViewHolder {
        L.p()
        val binding = ItemArticleRelatedAlbumBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AlbumGroupViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: AlbumGroupViewHolder, position: Int) {
        viewHolder.bind(albums, NUMBER_OF_ALBUM_PER_PAGE, clickListener)
    }

    override fun onViewRecycled(holder: AlbumGroupViewHolder) {
        super.onViewRecycled(holder)
        L.p()
        // SnapHelper.attachToRecyclerView rejects a RecyclerView that already has a fling
        // listener. Without removing the decoration, addItemDecoration would also stack the
        // spacing again on every later bind.
        holder.binding.recyclerView.onFlingListener = null
        holder.binding.recyclerView.clearOnScrollListeners()
        holder.binding.recyclerView.removeItemDecoration(itemDecoration)
    }

    inner class AlbumGroupViewHolder(
        val binding: ItemArticleRelatedAlbumBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            content: List<Album>,
            itemSize: Int,
            clickListener: (Album) -> Unit
        ) {
            L.p()
            if (content.isNotEmpty()) {
                binding.recyclerView.layoutManager = object : LinearLayoutManager(itemView.context) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        // Each child is forced to 94% of the visible width divided by itemSize.
                        // For example, 1080 px with 3 per page gives 338 px, so about three albums
                        // show at once.
                        lp?.width = (width * 0.94 / itemSize).toInt()
                        return true
                    }

                    override fun onScrollStateChanged(state: Int) {
                        super.onScrollStateChanged(state)
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            L.p()
                            this@AlbumGroupAdapter.listStatus =
                                binding.recyclerView.layoutManager?.onSaveInstanceState()
                        }
                    }
                }.apply {
                    orientation = RecyclerView.HORIZONTAL
                }
                LinearSnapHelper().attachToRecyclerView(binding.recyclerView)

                val adapter = AlbumAdapter(clickListener)
                binding.recyclerView.adapter = adapter
                adapter.submitList(content)

                binding.recyclerView.addItemDecoration(itemDecoration)

                // The state is restored after the adapter is set so the saved position applies to
                // the loaded items. A null listStatus leaves the strip at its start.
                binding.recyclerView.layoutManager?.onRestoreInstanceState(listStatus)
            }
        }
    }

    companion object {
        private const val NUMBER_OF_ALBUM_PER_PAGE = 3

        /**
         * 项目区间距离比例缩放
         */
        const val SPACING_SCALE = 3e-2
    }
}
