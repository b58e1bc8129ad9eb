/*
 * Shows singers by name and picture in a list and passes row taps to an OnItemClickListener. The
 * adapter owns a mutable singers list, empty by default, which setData updates in place. setData
 * first diffs the old and new contents with DiffUtil, then replaces the list, then dispatches only
 * the resulting row changes. Each SingerViewHolder makes its whole row the click target during
 * bind.
 */
package tw.net.galtedor.v10.search.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPronIndexSingerItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.Singer

/**
 * setData clears and refills this list, so a list a caller passes here is changed in place.
 */
class PronIndexSingerAdapter(
    private val singers: ArrayList<Singer> = arrayListOf(),
    private val clickListener: OnItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onSingerClick(singer: Singer)
    }

    class SingerViewHolder(private val binding: AdapterPronIndexSingerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun dispatchSingerClick(
            clickListener: OnItemClickListener,
            singer: Singer,
            it: View?
        ) {
            clickListener.onSingerClick(singer)
        }

        /**
         * Bind the ViewHolder with [Singer]
         *
         * @param singer The data of [Singer]
         * @param clickListener Pass the [OnItemClickListener]
         */
        fun bind(singer: Singer, clickListener: OnItemClickListener) {
            binding.textViewSingerName.text = singer.name
            binding.imageViewArtist.load(singer.picPath, R.drawable.artist_noimg)
            itemView.setOnClickListener {
                dispatchSingerClick(clickListener, singer, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            AdapterPronIndexSingerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return SingerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SingerViewHolder) {
            holder.bind(singers[position], clickListener)
        }
    }

    override fun getItemCount(): Int {
        return singers.size
    }

    /**
     * Set the new data into [PronIndexSingerAdapter.singers] and update view
     *
     * @param data The new data of [Singer]
     */
    fun setData(data: ArrayList<Singer>) {
        L.p()

        // The diff must run before clear/addAll because the callbacks read singers as the old
        // list. For example, old [A,B] and new [B,C] compared by id give one removal and one
        // insertion, and B is kept.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = singers.size

            override fun getNewListSize(): Int = data.size

            // Rows match by id only; each matching pair is then checked by areContentsTheSame.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                singers[oldItemPosition].id == data[newItemPosition].id

            /**
             * Compare the contents of the data is the same ? [Singer.id] & [Singer.name]
             *
             * @param oldItemPosition Old data item position
             * @param newItemPosition New data item position
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newSinger = data[newItemPosition]
                val oldSinger = singers[oldItemPosition]
                // A change only in picPath counts as unchanged, so that row is not rebound.
                return newSinger.id == oldSinger.id && newSinger.name == oldSinger.name
            }
        }).also {
            singers.clear()
            singers.addAll(data)
            // Dispatched after the list is replaced, so getItemCount and onBindViewHolder already
            // see the new data when RecyclerView applies the updates.
            it.dispatchUpdatesTo(this@PronIndexSingerAdapter)
        }
    }
}
