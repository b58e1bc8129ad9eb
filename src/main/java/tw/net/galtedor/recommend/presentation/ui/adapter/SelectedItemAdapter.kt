/*
 * Shows a read-only strip of singers, each with only a name and a picture and no click handling.
 * The rows come from a private list that changes only through setData, which replaces all of it
 * and redraws every row.
 */
package tw.net.galtedor.recommend.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSingerSelectedItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.recommend.domain.model.RecommendSinger

class SelectedItemAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list starts empty, so getItemCount returns zero until setData is first called.
     */
    private val singers: ArrayList<RecommendSinger> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SelectedItemViewHolder).bind(
            singer = singers[position]
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectedItemViewHolder(
            AdapterRecommendSingerSelectedItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * An empty input clears the strip. The elements are copied into the adapter's own list, so
     * later changes to the caller's list do not show until setData is called again.
     */
    fun setData(data:List<RecommendSinger>){
        singers.clear()
        singers.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount() = singers.size

    inner class SelectedItemViewHolder(private val binding: AdapterRecommendSingerSelectedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The image falls back to artist_noimg, the same placeholder the detail adapter uses.
         */
        fun bind(singer: RecommendSinger) {
            binding.apply {
                name.text = singer.name
                imageViewArtist.load(singer.picPath, R.drawable.artist_noimg)
            }
        }
    }
}
