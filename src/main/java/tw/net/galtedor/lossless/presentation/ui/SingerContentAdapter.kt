/*
 * Shows a list of Singer rows in a RecyclerView, each with a picture loaded from picPath (falling
 * back to R.drawable.artist_noimg) and the singer's name. setData replaces the backing list and
 * redraws every row. bind stores each Singer as its row's view tag, so one shared click listener
 * can read it back and pass it, with the code 3 and frameName, to the OnContentClickListener.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterLosslessSingerContentBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.Singer

@StabilityInferred(parameters = 0)
class SingerContentAdapter(private val frameName: String,
                          private val onClickListener: OnContentClickListener) : RecyclerView.Adapter<SingerContentAdapter.SingerViewHolder>() {

    /**
     * Backing list that only setData changes; getItemCount and onBindViewHolder read it, so
     * positions always index into it.
     */
    private val singers: ArrayList<Singer> = ArrayList()

    /**
     * One listener instance shared by every row; it tells rows apart only through the view tag set
     * in bind.
     */
    private val itemClickListener = View.OnClickListener { view -> handleItemClick(view) }

    private fun handleItemClick(view: View) {
        val tag = view.tag
        onClickListener.onItemClick(3, tag, frameName)

    }


    /**
     * A null list is ignored and the current rows stay, while an empty list clears them.
     * notifyDataSetChanged redraws all rows because no diff is computed.
     */
    internal fun setData(data: List<Singer>?) {
        if (data != null) {
            singers.clear()
            singers.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SingerViewHolder, position: Int) {
        holder.bind(singers[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingerViewHolder {
        val binding = AdapterLosslessSingerContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SingerViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return singers.size
    }


    inner class SingerViewHolder(val binding: AdapterLosslessSingerContentBinding) : RecyclerView.ViewHolder(binding.root) {


        fun bind(singer: Singer) {
            binding.imageViewArtist.load(
                singer.picPath,
                R.drawable.artist_noimg
            )
            binding.name.text = singer.name
            // Rebinding a recycled view overwrites the tag, so a click always reports the singer
            // currently shown in that row.
            itemView.tag = singer
            itemView.setOnClickListener(itemClickListener)
        }
    }
}
