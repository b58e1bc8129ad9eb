/*
 * Binds a list of Singer objects into RecyclerView rows that show the singer's name, picture and a
 * station icon drawn beside the name. setData replaces the whole list and redraws every row;
 * before it is called, the adapter reports zero items. Each row sends a tap on the row and a tap
 * on the artist picture to the listener given at construction, as two separate callbacks.
 */
package tw.net.galtedor.v10.radio.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSingerRadioItemBinding

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.`object`.Singer

class SingerRadioAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by setData, and getItemCount checks isInitialized so the list is never read before
     * then; the caller's list object itself is stored.
     */
    private lateinit var data: ArrayList<Singer>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SingerViewHolder(
            AdapterSingerRadioItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * Holders of any other type fail the safe cast and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SingerViewHolder)?.bind(
            data[position],
            clickListener
        )
    }

    fun setData(data: ArrayList<Singer>) {
        L.i(TAG, "")
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (::data.isInitialized) data.size
        else 0
    }

    class SingerViewHolder(private val binding: AdapterSingerRadioItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            private fun dispatchSingerClick(
                clickListener: OnItemClickListener,
                singer: Singer,
                it: View
            ) {
                clickListener.onSingerClick(singer)
            }

            private fun dispatchSingerPictureClick(
                clickListener: OnItemClickListener,
                singer: Singer,
                it: View
            ) {
                clickListener.onSingerPictureClick(singer)
            }
        }

        fun bind(singer: Singer, clickListener: OnItemClickListener) {
            binding.textViewSingerName.text = singer.name
            // The station icon is the right-hand compound drawable of the name text, and the zero
            // ids leave the left, top and bottom slots empty. The selected icon shows when
            // RadioHelper reports this singer's id as listening under the "singer" type.
            binding.textViewSingerName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (RadioHelper.isListening(
                        "singer",
                        singer.id
                    )
                ) R.drawable.icon_station_selected
                else R.drawable.icon_station_normal,
                0
            )
            binding.imageViewArtist.load(singer.picPath, R.drawable.artist_noimg)
            itemView.setOnClickListener {
                dispatchSingerClick(clickListener, singer, it)
            }
            // Because the picture has its own listener, a tap on it goes to onSingerPictureClick
            // and not to the row's onSingerClick.
            binding.imageViewArtist.setOnClickListener {
                dispatchSingerPictureClick(clickListener, singer, it)
            }
        }
    }

    interface OnItemClickListener {
        fun onSingerClick(singer: Singer)
        fun onSingerPictureClick(singer: Singer)
    }

    companion object {
        val TAG: String = SingerRadioAdapter::class.java.simpleName
    }
}
