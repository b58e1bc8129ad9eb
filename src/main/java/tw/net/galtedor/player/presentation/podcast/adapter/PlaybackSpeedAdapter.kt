/*
 * Lists playback speeds, given as strings, as RecyclerView rows. Each row parses its string to a
 * Float, shows it through the playback_speed format string, and marks it checked and red when it
 * equals the speed stored in GarlavioPreferences. A click only hands that Float to the
 * OnSpeedClickListener. The adapter never writes the preference, so the highlight moves only when
 * rows are bound again.
 */
package tw.net.galtedor.player.presentation.podcast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterItemPlaybackSpeedBinding
import com.garlavio.preferences.GarlavioPreferences

class PlaybackSpeedAdapter(private val speeds: Array<String>,
                           private val clickListener: OnSpeedClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSpeedClickListener {
        fun onItemClick(speed: Float)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AdapterItemPlaybackSpeedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpeedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SpeedViewHolder).bindSpeed(speeds[position].toFloat())
    }

    override fun getItemCount(): Int = speeds.size

    inner class SpeedViewHolder(val binding: AdapterItemPlaybackSpeedBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindSpeed(speed: Float) {
            // Only the row at layout position 0 hides its divider; all other rows show it.
            binding.divider.visibility = if (layoutPosition == 0) View.GONE else View.VISIBLE

            // The stored speed is read on every bind, so each row reflects the preference as it is
            // when that row is bound.
            val checkedSpeed = GarlavioPreferences.getInstance().playbackSpeed

            binding.checkedTextViewSpeed.text = itemView.context.getString(R.string.playback_speed, speed.toString())
            // This is exact Float equality: a stored 1.5f matches the entry "1.5" only because
            // both parse to the same Float.
            if (checkedSpeed == speed) {
                binding.checkedTextViewSpeed.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
            } else {
                binding.checkedTextViewSpeed.setTextColor(ContextCompat.getColor(itemView.context, android.support.wearable.R.color.black))
            }
            binding.checkedTextViewSpeed.isChecked = checkedSpeed == speed
            itemView.setOnClickListener { clickListener.onItemClick(speed) }
        }
    }
}
