/*
 * Displays a list of LosslessAlbum rows and turns a row tap into a callback on
 * OnContentClickListener. setData replaces the whole list and redraws it. Each bind stores the
 * album in the row's tag and attaches one shared listener, which sends content type 2, that album
 * and frameName.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterLosslessAlbumContentBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.lossless.domain.model.LosslessAlbum

class AlbumContentAdapter(private val frameName: String, private val onClickListener: OnContentClickListener) :
        RecyclerView.Adapter<AlbumContentAdapter.AlbumViewHolder>() {
    private val items = ArrayList<LosslessAlbum>()
    /**
     * One listener instance serves every row, and it reads the tapped album from the view's tag,
     * so no new lambda is created on each bind.
     */
    private val clickListener = View.OnClickListener {
        onItemClick(it)
    }

    private fun onItemClick(view: View) {
        // 2 is the content type passed for album items
        onClickListener.onItemClick(2, view.tag, frameName)
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun setData(data: List<LosslessAlbum>?) {
        // A null list keeps the current items on screen. An empty list clears them.
        data?.let {
            items.clear()
            items.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val binding = AdapterLosslessAlbumContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlbumViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class AlbumViewHolder(val binding: AdapterLosslessAlbumContentBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(album: LosslessAlbum) {
            binding.imageViewAlbumThumb.load(album.picPath, R.drawable.off_line_album)
            binding.name.text = album.name
            binding.singer.text = album.singerName
            // Each bind overwrites the tag, so a recycled row reports the album it shows now, not
            // the album it held before.
            itemView.tag = album
            itemView.setOnClickListener(clickListener)
        }
    }

}
