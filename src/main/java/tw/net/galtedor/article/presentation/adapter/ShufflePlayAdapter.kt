/*
 * Shows one header row with the track count and total play time, and sends taps on its
 * shuffle-play text to a ShuffleClickListener. The owner passes new totals to setData, which
 * stores them in the adapter's two mutable fields and redraws. onBindViewHolder then hands those
 * fields to the holder's bind, which formats the time and attaches the click handler. The adapter
 * always reports exactly one item, so the row appears even when the count is zero.
 */
package tw.net.galtedor.article.presentation.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ItemArticleShufflePlayBinding
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tw.net.galtedor.article.presentation.ShuffleClickListener

@SuppressLint("NotifyDataSetChanged")
class ShufflePlayAdapter(
    private val listener: ShuffleClickListener,
    private var trackCount: Int = 0,
    private var durationSeconds: Int = 0
) : RecyclerView.Adapter<ShufflePlayAdapter.ShufflePlayViewHolder>() {

    class ShufflePlayViewHolder(val binding: ItemArticleShufflePlayBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun handleShufflePlayClick(clickListener: ShuffleClickListener, it: View) {
                clickListener.doShufflePlay()
            }
        }

        fun bind(listener: ShuffleClickListener, trackCount: Int, durationSeconds: Int) {
            // Splits the total into whole hours, minutes within the hour and seconds within the
            // minute: 3725 seconds gives 1, 2 and 5.
            val duration = durationSeconds.toDuration(DurationUnit.SECONDS)
            val hoursPart = duration.inWholeHours
            val minutesPart = (duration.inWholeMinutes % 60).toInt()
            val secondsPart = (duration.inWholeSeconds % 60).toInt()
            val nanosecondsPart = (duration.inWholeNanoseconds % 1_000_000_000).toInt()
            // The hour format is used only when at least one whole hour exists. Otherwise the hour
            // is dropped, so 125 seconds shows as 2 and 5 beside the track count, which is passed
            // as text.
            binding.textViewTrackLength.text = if (hoursPart > 0) {
                itemView.context.getString(
                    R.string.board_song_list_length,
                    trackCount.toString(),
                    hoursPart,
                    minutesPart,
                    secondsPart
                )
            } else {
                itemView.context.getString(
                    R.string.song_list_length_no_hour,
                    trackCount.toString(),
                    minutesPart,
                    secondsPart
                )
            }
            // The listener is set on every bind because holders are recycled, and each call
            // replaces the previous listener.
            binding.textViewShufflePlay.setOnClickListener {
                handleShufflePlayClick(
                    listener,
                    it
                )
            }
        }
    }

    fun setData(size: Int, totalSeconds: Int) {
        trackCount = size
        durationSeconds = totalSeconds
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ShufflePlayViewHolder,
        position: Int
    ) {
        holder.bind(listener, trackCount, durationSeconds)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShufflePlayViewHolder {
        val v = ItemArticleShufflePlayBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ShufflePlayViewHolder(v)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_article_shuffle_play
    }
}
