/*
 * Shows singer search results with a picture and a name and passes row taps to an
 * OnItemClickListener. setData swaps in the caller's list and redraws all rows with
 * notifyDataSetChanged, and until the first call the adapter reports zero rows. Each
 * SingerViewHolder makes its whole row the click target, so a tap reports the Singer bound to that
 * row at that moment.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSearchResultSingerItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.Singer

class SingerSearchResultAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Unset until setData runs; getItemCount checks isInitialized, so an early layout pass shows
     * no rows instead of throwing.
     */
    private lateinit var singers: ArrayList<Singer>

    interface OnItemClickListener {
        fun onSingerClick(singer: Singer)
    }

    class SingerViewHolder(private val binding: AdapterSearchResultSingerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun dispatchSingerClick(
            clickListener: OnItemClickListener,
            singer: Singer,
            it: View?
        ) {
            clickListener.onSingerClick(singer)
        }

        /**
         * Bind the ViewHolder
         *
         * @param singer The data of [Singer]
         * @param clickListener Pass the click [OnItemClickListener]
         */
        fun bind(singer: Singer, clickListener: OnItemClickListener) {
            binding.imageViewArtist.load(singer.picPath, R.drawable.artist_noimg)
            binding.name.text = singer.name
            // Set on every bind because holders are recycled; the new listener replaces the one
            // left from the previous row.
            itemView.setOnClickListener {
                dispatchSingerClick(clickListener, singer, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SingerViewHolder(
            AdapterSearchResultSingerItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SingerViewHolder -> holder.bind(singers[position], clickListener)
        }
    }

    override fun getItemCount(): Int {
        return if (::singers.isInitialized) singers.size else 0
    }

    /**
     * Set the new data and update view
     *
     * @param data The new data of [Singer]
     */
    fun setData(data: ArrayList<Singer>) {
        L.i(TAG, "")

        singers = data
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Resolves to the simple class name, SingerSearchResultAdapter, and is passed as the tag
         * argument in setData.
         */
        private val TAG = SingerSearchResultAdapter::class.java.simpleName
    }
}
