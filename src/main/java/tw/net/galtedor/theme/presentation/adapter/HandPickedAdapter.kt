/*
 * Displays HandPicked entries, each with an image from imageUrl and a title, and passes a tapped
 * entry to OnHandPickedClickListener. Every position uses one layout and one holder type, so
 * binding is a lookup by position followed by filling the holder's views.
 */
package tw.net.galtedor.theme.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemThemeHandPickedBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.theme.domain.model.HandPicked

class HandPickedAdapter(
    private val handPicks: List<HandPicked>,
    private val clickListener: OnHandPickedClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as HandPickedItemViewHolder).bind(handPicks[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HandPickedItemViewHolder(
            AdapterItemThemeHandPickedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = handPicks.size

    inner class HandPickedItemViewHolder(private val binding: AdapterItemThemeHandPickedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(handPicked: HandPicked) {
            binding.imageViewTrackList.load(handPicked.imageUrl, R.drawable.gracrnote_list_icon)
            binding.textViewTitle.text = handPicked.title
            // Setting the listener on each bind replaces the one left from the holder's previous
            // item, so a reused row reports the HandPicked it now shows.
            binding.root.setOnClickListener { clickListener.onItemClick(handPicked) }
        }
    }

    interface OnHandPickedClickListener {
        fun onItemClick(handPicked: HandPicked)
    }
}
