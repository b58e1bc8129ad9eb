/*
 * Shows albums in a RecyclerView through ListAdapter, which diffs each submitted list on albumId
 * for identity and on equals for content. Each row is bound from its Album, and its clicks are
 * routed to the ItemClickListener given to the constructor. That listener supplies the
 * View.OnClickListener for each action and decides whether a row's quick menu is shown. Content
 * and cover clicks get listeners built once at bind time, while quick-menu actions ask the
 * listener for a fresh one on each click.
 */
package tw.net.galtedor.newrelease.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.RecyclerAlbumItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.newrelease.domain.model.Album
import tw.net.galtedor.v10.utils.QuickMenuUtil

class AlbumRecycleViewAdapter(
    private val itemClickListener: ItemClickListener
) :
    ListAdapter<Album, AlbumRecycleViewAdapter.AlbumViewHolder>(DiffCallback) {
    /**
     * Rows with the same albumId count as the same item and are moved or updated in place; equals
     * then decides whether they need binding again.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Album>() {
        override fun areContentsTheSame(oldItem: Album, newItem: Album): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Album, newItem: Album): Boolean {
            return oldItem.albumId == newItem.albumId
        }
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = getItem(position)
        // The bound position is passed on because quick-menu visibility is decided per position.
        holder.bind(item, position, itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(
            RecyclerAlbumItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun getItemClickListener(): ItemClickListener {
        return itemClickListener
    }

    inner class AlbumViewHolder(private val binding: RecyclerAlbumItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(album: Album, position: Int, itemClickListener: ItemClickListener) {
            // These listeners are built from the album at bind time, so they keep that album until
            // the row is bound again.
            binding.itemLauout.setOnClickListener(itemClickListener.onContentClickListener(album))
            // The rank label is always hidden in this list.
            binding.rank.visibility = View.GONE
            binding.image.load(
                album.albumPicSmall,
                R.drawable.off_line_album
            )
            binding.image.setOnClickListener(itemClickListener.setAlbumInfoClickListener(album.albumId))
            binding.albumName.text = album.albumName
            binding.singerName.text = album.singerName
            // Quick-menu callbacks get the row's position at the time of the click, since the diff
            // moves unchanged rows without binding them again.
            binding.quickMenuBtn.setOnClickListener {
                itemClickListener.onQuickMenuClickListener(bindingAdapterPosition).onClick(it)
            }
            QuickMenuUtil.isHideSingerInfo(
                itemView.context,
                album.singerId,
                binding.adapterQuickMenu.singerInfoLayout,
                false
            )
            binding.adapterQuickMenu.singerInfoLayout.setOnClickListener {
                itemClickListener.onQuickSingerInfoListener(album, bindingAdapterPosition).onClick(it)
            }
            binding.adapterQuickMenu.addToMusicListLayout.setOnClickListener {
                itemClickListener.onQuickAddListener(album, bindingAdapterPosition).onClick(it)
            }
            binding.adapterQuickMenu.downloadActionLayout.setOnClickListener {
                itemClickListener.onQuickDownloadListener(
                    album,
                    bindingAdapterPosition
                ).onClick(it)
            }
            // Visibility is asked of the listener for the position at bind time, so a change in
            // which row is expanded shows only once that row is bound again.
            binding.quickMenu.visibility = itemClickListener.setQuickMenuVisibility(position)
            // Applies pending data-binding changes now rather than on the next frame, so the row
            // has its final content before it is measured.
            binding.executePendingBindings()
        }

        fun getBinding(): RecyclerAlbumItemBinding {
            return binding
        }


    }

    interface ItemClickListener {
        /**
         * Returns a View visibility constant that is set directly on the quick menu.
         */
        fun setQuickMenuVisibility(position: Int): Int
        fun onContentClickListener(album: Album): View.OnClickListener
        fun setAlbumInfoClickListener(albumId: String): View.OnClickListener
        /**
         * The quick-menu methods get the adapter position at click time, which is
         * RecyclerView.NO_POSITION if the row is being removed.
         */
        fun onQuickMenuClickListener(position: Int): View.OnClickListener
        fun onQuickSingerInfoListener(album: Album, position: Int): View.OnClickListener
        fun onQuickAddListener(album: Album, position: Int): View.OnClickListener
        fun onQuickDownloadListener(album: Album, position: Int): View.OnClickListener
    }
}
