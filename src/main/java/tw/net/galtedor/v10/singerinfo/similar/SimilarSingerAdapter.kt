/*
 * Shows a list of singers as rows with a thumbnail and a name, and passes the tapped row's singer
 * to the itemClick callback. The adapter reads the list it was given directly, so setData refills
 * that same list in place, and a null list yields zero rows.
 */
package tw.net.galtedor.v10.singerinfo.similar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ListItemSingerSimilarBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.Singer

class SimilarSingerAdapter(val artistList: ArrayList<Singer>?, val itemClick: (Singer?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (artistList != null) {
            val viewHolder = (holder as? ItemViewHolder)
            // The cast succeeds for every holder made by onCreateViewHolder, and the position
            // stays in range because getItemCount reads the same list.
            viewHolder?.bind(artistList[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ListItemSingerSimilarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, itemClick)
    }

    fun setData(list: ArrayList<Singer>?) {
        // With a null artistList nothing is stored and the refresh still runs, so the grid stays
        // empty.
        artistList?.clear()
        list?.let { artistList?.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return artistList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every row its own view type, so a holder made for one
        // position is not reused for another.
        return position
    }

    class ItemViewHolder(val binding: ListItemSingerSimilarBinding, val itemClick: (Singer?) -> Unit) : RecyclerView.ViewHolder(binding.root) {
        fun bind(singer: Singer?) {
            binding.apply {

                imageViewArtistThumb.load(singer?.picPath, R.drawable.artist_noimg)

                artistName.text = singer?.name

                itemView.setOnClickListener { itemClick(singer) }
            }
        }
    }
}
