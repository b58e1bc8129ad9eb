/*
 * Shows albums as rows with a cover image, name and singer, and passes a tapped album to the
 * callback it was given. ListAdapter diffs the rows through the DiffCallback companion, so new
 * data arrives through submitList instead of direct notify calls.
 */
package tw.net.galtedor.article.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemOverviewNewReleaseBinding
import tw.net.galtedor.article.domain.model.Album
import tw.net.galtedor.imageloader.load

class AlbumAdapter(
    private val itemClickListener: (Album) -> Unit = {}
) : ListAdapter<Album, RecyclerView.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AdapterItemOverviewNewReleaseBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AlbumViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates an AlbumViewHolder.
        val holder = viewHolder as AlbumViewHolder
        val item = getItem(position)
        holder.bind(item)
    }

    private inner class AlbumViewHolder(
        private val binding: AdapterItemOverviewNewReleaseBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(album: Album) {
            binding.imageView.load(album.image, R.drawable.off_line_album)
            binding.textViewTitle.text = album.name
            binding.textViewSubtitle.text = album.singer
            // The listener is set on every bind so that a recycled row reports the album it now
            // shows, not the one it held before.
            itemView.setOnClickListener { itemClickListener(album) }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<Album>() {
        override fun areItemsTheSame(
            oldItem: Album, newItem: Album
        ): Boolean {
            // Rows with the same id count as the same album even if other fields changed.
            // areContentsTheSame then decides whether the row is bound again.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: Album, newItem: Album
        ): Boolean {
            return oldItem == newItem
        }
    }
}
