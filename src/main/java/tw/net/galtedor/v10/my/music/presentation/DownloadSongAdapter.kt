/*
 * Shows downloaded or queued songs in a RecyclerView, followed by one footer row that states how
 * many songs there are. setData replaces the backing list and redraws every row. The count
 * reported to RecyclerView is one more than the list, so the position equal to list.size is the
 * footer even when the list is empty. getItemViewType decides, by position, whether
 * onCreateViewHolder builds a SongViewHolder or a FooterViewHolder, and onBindViewHolder either
 * binds the SongItem at that position or formats the list size into the footer. SongViewHolder, as
 * an inner class, reads the adapter's context for the progress bar colour.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FooterMyCounterBinding
import com.garlavio.ezpeerplus.v4.databinding.RecyclerMyMusicDownloadSongBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.v10.`object`.SongItem

class DownloadSongAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * Public and mutable, but edits made directly to it are not shown until a notify call runs,
     * which setData does.
     */
    val list = arrayListOf<SongItem>()

    /**
     * The footer is the slot just after the last song: with 3 songs, positions 0 to 2 are songs
     * and position 3 is the footer.
     */
    fun isFooterPosition(position: Int): Boolean {
        return position == list.size
    }

    override fun getItemCount(): Int {
        // The extra row is the footer, so an empty list still yields one row, reading a count of
        // 0.
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooterPosition(position)) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = parent.context.let { LayoutInflater.from(it) }
        // viewType comes from getItemViewType, so any value other than VIEW_TYPE_ITEM is treated
        // as the footer.
        val viewHolder =
            if (viewType == VIEW_TYPE_ITEM) {
                SongViewHolder(RecyclerMyMusicDownloadSongBinding.inflate(layoutInflater, parent, false))
            } else {
                FooterViewHolder(FooterMyCounterBinding.inflate(layoutInflater, parent, false))
            }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_ITEM) {
            (holder as? SongViewHolder)?.bind(list[position])
        } else {
            // The song count is passed as a string argument to the numberOfSong format resource.
            val desc = context.getString(R.string.numberOfSong, "${list.size}")
            (holder as? FooterViewHolder)?.bind(desc)
        }
    }

    /**
     * A null dataSet leaves the current list and display untouched. Otherwise the whole list is
     * replaced and every row is redrawn, without per-item change animations.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataSet: List<SongItem>?) {
        if (dataSet != null) {
            list.clear()
            list.addAll(dataSet)
            notifyDataSetChanged()
        }
    }

    inner class SongViewHolder(val binding: RecyclerMyMusicDownloadSongBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(song: SongItem?) {
            if (song != null) {
                // Holders are reused, so a row hidden for a null song must be made visible again
                // here.
                itemView.isVisible = true
                binding.imageViewAlbumThumb.load(
                    song.thumbAlbumCoverPicPath,
                    R.drawable.off_line_album
                )
                binding.songName.text = song.songName
                binding.singerName.text = song.singerName

                //進度條顏色設定
                val drawable = binding.progressBar.progressDrawable
                drawable.setColorFilter(ContextCompat.getColor(context, R.color.peach_red), PorterDuff.Mode.SRC_IN)
                // The value is converted with toInt, so any fractional part is dropped before it
                // reaches the bar.
                binding.progressBar.progress = song.downloadProgress.toInt()

                // Songs whose auth is 7 or 8 get disabled name texts. Both branches set the state,
                // so a recycled row never keeps the previous song's setting.
                if (song.auth == 7 || song.auth == 8) {
                    binding.songName.isEnabled = false
                    binding.singerName.isEnabled = false
                } else {
                    binding.songName.isEnabled = true
                    binding.singerName.isEnabled = true
                }

                // Only DOWNLOADING and UN_DOWNLOAD hide the status label, and of these only
                // DOWNLOADING shows the progress bar.
                when (song.downloadStatus) {
                    "DOWNLOADING",
                    "UN_DOWNLOAD" -> {
                        binding.downloadStatus.isVisible = false
                        // Clearing the background and text keeps a recycled row from showing the
                        // previous song's badge.
                        binding.downloadStatus.setBackgroundResource(0)
                        binding.downloadStatus.text = null
                        if (song.downloadStatus == "DOWNLOADING") {
                            binding.progressBar.isVisible = true
                        } else {
                            binding.progressBar.isVisible = false
                        }
                    }
                    else -> {
                        // Every other status shows the badge and hides the progress bar. The inner
                        // when picks the label text.
                        binding.downloadStatus.isVisible = true
                        binding.downloadStatus.setBackgroundResource(R.drawable.song_status_background)
                        binding.progressBar.isVisible = false
                        when (song.downloadStatus) {
                            "DOWNLOAD_PAUSE" -> {
                                binding.downloadStatus.setText(R.string.downloadPause)
                            }
                            "DOWNLOAD_FAILED" -> {
                                binding.downloadStatus.setText(R.string.downloadFail)
                            }
                            "DOWNLOADED" -> {
                                binding.downloadStatus.setText(R.string.downloaded)
                            }
                            "TO_BE_DOWNLOAD" -> {
                                binding.downloadStatus.setText(R.string.toBeDownload)
                            }
                        }
                    }
                }
            } else {
                itemView.isVisible = false

            }
        }
    }

    inner class FooterViewHolder(val binding: FooterMyCounterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(desc: String) {
            binding.counterView.text = desc
        }
    }
}
