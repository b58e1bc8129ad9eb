/*
 * Shows banner images in a RecyclerView, with each row loading one LosslessPicDescription's
 * picURL. setData swaps the whole list and rebinds every row. The adapter attaches no click
 * handling.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterLosslessPicContentBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.lossless.domain.model.LosslessPicDescription

class PicDescriptionContentAdapter: RecyclerView.Adapter<PicDescriptionContentAdapter.PicViewHolder>() {

    private val items: ArrayList<LosslessPicDescription> = ArrayList()

    /**
     * A null list keeps the current banners; an empty list removes them all.
     */
    internal fun setData(list: List<LosslessPicDescription>?) {
        list?.let {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
        val pic = items[position]
        holder.bind(pic)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AdapterLosslessPicContentBinding.inflate(inflater, parent, false)
        return PicViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PicViewHolder(val binding: AdapterLosslessPicContentBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(picDescription: LosslessPicDescription) {
            // mymusic_logo is the fallback image given to load when picURL is fetched.
            binding.imageViewBanner.load(picDescription.picURL, R.drawable.mymusic_logo)
        }
    }
}
