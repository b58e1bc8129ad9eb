/*
 * Shows the caller's ArrayList of RecommendSinger as rows with a name, a picture and a delete
 * control. The adapter keeps that same list, not a copy, so a delete changes the caller's list
 * directly. A delete clears the singer's isSelected flag, removes it from the list, passes the
 * shorter list to OnDataChangeListener and then redraws every row.
 */
package tw.net.galtedor.recommend.presentation.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterRecommendSingerDetailBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.recommend.domain.model.RecommendSinger

class RecommendSingerDetailAdapter(
    private val itemList: ArrayList<RecommendSinger>,
    private val emptyListener: OnDataChangeListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnDataChangeListener{
        fun onDataChanged(data:List<RecommendSinger>)
    }
    /**
     * The cast holds because onCreateViewHolder returns a DetailViewHolder for every viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DetailViewHolder).bind(
            singer = itemList[position],
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DetailViewHolder(
            AdapterRecommendSingerDetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = itemList.size

    /**
     * This is an inner class so that the click handler can reach itemList, emptyListener and
     * notifyDataSetChanged on the outer adapter.
     */
    inner class DetailViewHolder(private val binding: AdapterRecommendSingerDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(singer: RecommendSinger) {
            binding.apply {
                name.text = singer.name
                imageViewArtist.load(singer.picPath, R.drawable.artist_noimg)
                // Removing a singer deselects it and reports the remaining list
                delete.setOnClickListener {
                    singer.isSelected = false
                    // remove(Object) drops the first element equal to this singer, so the row's
                    // position at bind time does not matter.
                    itemList.remove(singer)
                    emptyListener.onDataChanged(itemList)
                    // A full refresh is used because every row after the removed one moves up by
                    // one position.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
