/*
 * Shows album search results in a RecyclerView, one row per AlbumItem with its cover image, album
 * name and singer name. setData swaps in the whole list and redraws every row. Until setData is
 * called, the adapter reports zero rows. A tap on a row goes to the OnItemClickListener given at
 * construction, together with that row's album.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultAlbumItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.AlbumItem

class AlbumSearchResultAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = AlbumSearchResultAdapter::class.java.simpleName
    }

    /**
     * Holds the caller's list itself, not a copy, and stays unset until setData is first called.
     */
    private lateinit var data: ArrayList<AlbumItem>

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AlbumViewHolder -> holder.bind(data[position], clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AlbumViewHolder(
            AdapterSearchResultAlbumItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    fun setData(data: ArrayList<AlbumItem>) {
        L.i(TAG, "")

        this.data = data
        notifyDataSetChanged()
    }

    /**
     * The check on the unset list gives RecyclerView zero rows, so onBindViewHolder never reads
     * data before setData has run.
     */
    override fun getItemCount(): Int = if (::data.isInitialized) data.size else 0


    class AlbumViewHolder(val binding: AdapterSearchResultAlbumItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            album: AlbumItem,
            clickListener: OnItemClickListener
        ) {
            binding.imageViewAlbumThumb.load(
                album.thumbAlbumCoverPicPath,
                R.drawable.off_line_album
            )
            binding.albumName.text = album.albumName
            binding.singerName.text = album.singerName

            itemView.setOnClickListener {
                clickListener.onAlbumClick(album)
            }
        }
    }

    interface OnItemClickListener {
        fun onAlbumClick(album: AlbumItem)
    }
}
