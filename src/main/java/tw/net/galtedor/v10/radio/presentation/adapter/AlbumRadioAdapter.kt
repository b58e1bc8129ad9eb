/*
 * Binds a list of AlbumItem objects into RecyclerView rows that show the cover thumbnail, album
 * name, singer name and a station icon. Data arrives through setData, which replaces the whole
 * list and redraws every row; until then the adapter reports zero items. Each row sends a tap on
 * the row and a tap on the cover image to the listener given at construction, as two separate
 * callbacks.
 */
package tw.net.galtedor.v10.radio.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterAlbumRadioItemBinding

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.`object`.AlbumItem

class AlbumRadioAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by setData, and getItemCount guards against reading it earlier; the caller's list
     * object itself is stored, so later changes to that list show up only after a redraw.
     */
    private lateinit var data: ArrayList<AlbumItem>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return AlbumViewHolder(
            AdapterAlbumRadioItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * The safe cast makes any holder that is not an AlbumViewHolder get skipped instead of
     * failing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AlbumViewHolder)?.bind(
            this.data[position],
            clickListener
        )
    }

    fun setData(data: ArrayList<AlbumItem>) {
        L.i(TAG, "")
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (::data.isInitialized) data.size
        else 0
    }

    class AlbumViewHolder(private val binding: AdapterAlbumRadioItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            private fun dispatchAlbumClick(
                clickListener: OnItemClickListener,
                album: AlbumItem,
                it: View
            ) {
                clickListener.onAlbumClick(album)
            }

            private fun dispatchAlbumCoverClick(
                clickListener: OnItemClickListener,
                album: AlbumItem,
                it: View
            ) {
                clickListener.onAlbumCoverClick(album)
            }
        }

        fun bind(album: AlbumItem, clickListener: OnItemClickListener) {
            binding.imageViewAlbumThumb.load(
                album.getThumbAlbumCoverPicPath(),
                R.drawable.off_line_album
            )
            binding.textViewAlbumName.text = album.albumName
            binding.textViewSingerName.text = album.singerName
            // Picks the selected icon when RadioHelper reports this album's id as listening under
            // the "album" type, and the normal icon otherwise. The check runs only at bind time,
            // so a row keeps its old icon until it is rebound.
            binding.imageViewStationIcon.setImageResource(
                if (RadioHelper.isListening(
                        "album",
                        album.getAlbumId()
                    )
                ) R.drawable.icon_station_selected
                else R.drawable.icon_station_normal
            )
            itemView.setOnClickListener {
                dispatchAlbumClick(clickListener, album, it)
            }
            // The thumbnail has its own listener, so a tap on the cover goes to onAlbumCoverClick
            // and not to the row's onAlbumClick.
            binding.imageViewAlbumThumb.setOnClickListener {
                dispatchAlbumCoverClick(clickListener, album, it)
            }
        }
    }

    interface OnItemClickListener {
        fun onAlbumClick(album: AlbumItem)
        fun onAlbumCoverClick(album: AlbumItem)
    }

    companion object {
        val TAG: String = AlbumRadioAdapter::class.java.simpleName
    }
}
