/*
 * Binds a list of SongItem objects into RecyclerView rows that show the album thumbnail, song
 * name, singer name and a station icon. setData swaps in the whole list and redraws every row;
 * until it is called, the adapter reports zero items. Each row sends a tap on the row and a tap on
 * the thumbnail to the listener given at construction, as two separate callbacks.
 */
package tw.net.galtedor.v10.radio.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterSongRadioItemBinding

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.v10.`object`.SongItem

class SongRadioAdapter(private val clickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by setData, and getItemCount checks isInitialized first, so an adapter with no data
     * yet shows an empty list.
     */
    private lateinit var data: ArrayList<SongItem>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SongViewHolder(
            AdapterSongRadioItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * The safe cast means a holder of another type is silently skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SongViewHolder)?.bind(this.data[position], clickListener)
    }

    fun setData(data: ArrayList<SongItem>) {
        L.i(TAG, "")
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (::data.isInitialized) data.size
        else 0
    }

    class SongViewHolder(private val binding: AdapterSongRadioItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            private fun dispatchSongClick(
                clickListener: OnItemClickListener,
                song: SongItem,
                it: View
            ) {
                clickListener.onSongClick(song)
            }

            private fun dispatchSongCoverClick(
                clickListener: OnItemClickListener,
                song: SongItem,
                it: View
            ) {
                clickListener.onSongCoverClick(song)
            }
        }

        fun bind(song: SongItem, clickListener: OnItemClickListener) {
            binding.imageViewAlbumThumb.load(
                song.getThumbAlbumCoverPicPath(),
                R.drawable.off_line_album
            )
            binding.textViewSongName.text = song.songName
            binding.textViewSingerName.text = song.singerName
            // Chooses the selected icon when RadioHelper reports this song's id as listening under
            // the "song" type. The check runs only during bind, so the icon stays stale until the
            // row is rebound or setData redraws the list.
            binding.imageViewStationIcon.setImageResource(
                if (RadioHelper.isListening(
                        "song",
                        song.songId
                    )
                ) R.drawable.icon_station_selected
                else R.drawable.icon_station_normal
            )
            itemView.setOnClickListener {
                dispatchSongClick(clickListener, song, it)
            }
            // The thumbnail's own listener takes taps on the cover, so those go to
            // onSongCoverClick and not to the row's onSongClick.
            binding.imageViewAlbumThumb.setOnClickListener {
                dispatchSongCoverClick(clickListener, song, it)
            }
        }
    }

    interface OnItemClickListener {
        fun onSongClick(song: SongItem)
        fun onSongCoverClick(song: SongItem)
    }

    companion object {
        val TAG: String = SongRadioAdapter::class.java.simpleName
    }
}
