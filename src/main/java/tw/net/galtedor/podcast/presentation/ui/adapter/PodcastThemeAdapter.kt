/*
 * Shows a list of ThemeInfo entries in a RecyclerView, where each row has an image, a title, a
 * song count and a total duration. The host hands over the data through setData, which replaces
 * the whole backing list and redraws every row. Each bound row gets a click handler that logs an
 * analytics event with the activity and then passes the theme to the OnThemeClickListener.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailThemeItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.ThemeInfo
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnThemeClickListener

class PodcastThemeAdapter(
    val fragmentActivity: FragmentActivity,
    val clickListener: OnThemeClickListener,
) : RecyclerView.Adapter<PodcastThemeAdapter.ThemeViewHolder>() {

    private val themes = ArrayList<ThemeInfo>()
    fun setData(data: List<ThemeInfo>?) {
        // A null list is ignored, so the rows already shown stay, while an empty list clears them.
        data ?: return
        themes.clear()
        themes.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        return ThemeViewHolder(
            AdapterEpisodeDetailThemeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        holder.bind(themes[position])
    }

    override fun getItemCount() = themes.size


    inner class ThemeViewHolder(val binding: AdapterEpisodeDetailThemeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private fun onThemeClicked(themeInfo: ThemeInfo, view: View) {
            L.d("firebase event #206")
            // The analytics event is logged before the listener runs, so it is recorded whatever
            // the listener then does.
            PodcastFirebaseLogger.logClickPodcastEpisodePlayList(fragmentActivity)
            clickListener.onClickChannel(themeInfo)
        }

        @SuppressLint("SetTextI18n")
        fun bind(themeInfo: ThemeInfo) {
            binding.imageViewTrackList.load(themeInfo.themePic, R.drawable.off_line_podcast)
            binding.name.text = themeInfo.themeTitle
            // The label is built by concatenation, so a songCount of 12 gives "共12首歌".
            binding.songCount.text = "共" + themeInfo.songCount + "首歌"
            PodcastUIHelper.bindTotalDurationToTextView(binding.updateFrequency, themeInfo.duration)
            // The handler is set again on every bind, so a recycled row always reports the theme
            // it shows now, not the one it showed before.
            itemView.setOnClickListener { onThemeClicked(themeInfo, it) }
        }
    }
}
