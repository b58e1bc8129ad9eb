/*
 * Displays the user's collected podcast episodes in a RecyclerView. It keeps its own list of
 * Episode objects: setData replaces the list, and setDuration and setEpisodeInfo patch the items
 * in place. Two pieces of shared playback state, currentId and playing, are read by every bind to
 * decide which row shows the animated playing indicator, and changing either one rebinds all rows.
 * Each row's look depends first on authorization, and unauthorized episodes are masked with their
 * playback and download controls hidden. Taps on the thumbnail, row and collect button log an
 * analytics event first, and every tap is then forwarded to the OnEpisodeClickListener supplied by
 * the host.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.PodcastMyCollectionsItemBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.DownloadInfo
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDurationObj
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener

/**
 * The suppression is needed because both setters, setData and setDuration rebind the whole list
 * instead of reporting item-level changes.
 */
@SuppressLint("NotifyDataSetChanged")
class MyCollectionsAdapter(val fragmentActivity: FragmentActivity, val clickListener:OnEpisodeClickListener)
    : RecyclerView.Adapter<MyCollectionsAdapter.EpisodeViewHolder>() {

    companion object {
        private val tag = EpisodeAdapter::class.java.simpleName
    }

    /**
     * A row animates only when this is true and its episode id equals currentId, so both values
     * must be set for the indicator to appear.
     */
    var playing = false
        set(value) {
            L.d(tag, "playing = $value")
            field = value
            notifyDataSetChanged()
        }

    /**
     * The Episode instances stored here are the ones passed to setData, so setDuration and
     * setEpisodeInfo change objects the caller may also hold.
     */
    val data = arrayListOf<Episode>()

    /**
     * Changing it rebinds every row, so the previous row drops its indicator and the new one gains
     * it.
     */
    var currentId = ""
        set(value) {
            L.d(tag, "current id = $value")
            field = value
            notifyDataSetChanged()
        }

    /**
     * The elements are copied into the adapter's own list, so later changes to the passed list do
     * not change the rows.
     */
    fun setData(data: List<Episode>) {
        L.d(tag, "data.size = ${data.size}")
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Only positive durations overwrite. If objList holds several entries for one episode, the
     * first one wins, and unmatched episodes keep their value. For example, an entry with duration
     * 0 leaves the existing duration in place.
     */
    fun setDuration(objList: List<EpisodeDurationObj>) {
        for(episode in data) {
            val obj = objList.firstOrNull { it.epId == episode.id }
            if (obj != null && obj.duration > 0) episode.duration = obj.duration
        }
        notifyDataSetChanged()
    }

    /**
     * Updates at most one episode, the first whose id matches, and rebinds only that row. Nothing
     * happens if no id matches.
     */
    fun setEpisodeInfo(id: String, isAuthorized: Boolean, downloadInfo: DownloadInfo) {
        L.p()
        for(episode in data) {
            if(episode.id != id) continue
            val index = data.indexOf(episode)
            episode.isAuthorized = isAuthorized
            episode.downloadInfo.downloadStatus = downloadInfo.downloadStatus
            episode.downloadInfo.downloadProgress = downloadInfo.downloadProgress
            // The payload has no effect because only the two-argument onBindViewHolder is
            // overridden, so the row is fully rebound through bind.
            if(index != -1) notifyItemChanged(index, 1)
            break
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        return EpisodeViewHolder(PodcastMyCollectionsItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int = data.size

    inner class EpisodeViewHolder(val binding: PodcastMyCollectionsItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each branch sets the visibility of every view it touches, because recycled holders would
         * otherwise keep state from an earlier episode.
         */
        fun bind(ep: Episode, position: Int) {

            val res = itemView.resources

            binding.imageViewEpisodeThumb.load(ep.picSmall, R.drawable.off_line_podcast, 180, 180)

            binding.title.text = ep.title

            if(ep.rating == "1") binding.rRated.visibility = View.VISIBLE
            else binding.rRated.visibility = View.GONE

            // Only an isAuthorized of exactly true shows the playable layout. Any other value
            // falls through to the masked branch.
            if(ep.isAuthorized == true) {
                binding.maskView.visibility = View.GONE
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_282828))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_787878))

                binding.publishDate.text = PodcastUIHelper.simpleDateFormat.format(ep.publishDate)
                if(ep.id == currentId && playing) {
                    binding.playButton.visibility = View.GONE
                    binding.playProgress.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.animationView.playAnimation()
                    binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
                    binding.playInfo.text = res.getString(R.string.playing)
                } else {
                    // Pausing before hiding stops an animation still running on a recycled holder
                    // that last showed the playing row.
                    if (binding.animationView.isAnimating) binding.animationView.pauseAnimation()
                    binding.animationView.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE

                    // With no play time yet, the total duration is shown if it is known, and the
                    // text is blank otherwise.
                    if(ep.playInfo.playTime <= 0) {
                        binding.playProgress.visibility = View.GONE
                        if(ep.duration > 0L) PodcastUIHelper.bindTotalDurationToTextView(binding.playInfo, ep.duration)
                        else binding.playInfo.text = ""
                    } else {

                        if (ep.duration > 0L) {
                            binding.playProgress.visibility = View.VISIBLE
                            // The progress is a percentage truncated by toInt. For example,
                            // playTime 30 and duration 120 give 25.
                            val percent = (ep.playInfo.playTime.toFloat() / ep.duration.toFloat()) * 100f
                            binding.playProgress.progress = percent.toInt()
                        } else {
                            binding.playProgress.visibility = View.GONE
                        }

                        if (!ep.playInfo.finished) {
                            // For example, duration 100 and playTime 40 leave 60. A playTime past
                            // the duration, or an unknown duration of 0, gives a negative value
                            // and blank text.
                            val remainingTime = ep.duration - ep.playInfo.playTime
                            if(remainingTime >= 0) PodcastUIHelper.bindRemainingDurationToTextView(binding.playInfo, remainingTime)
                            else binding.playInfo.text = ""
                        } else {
                            binding.playInfo.text = res.getString(R.string.played)
                        }
                    }
                }
                binding.playInfo.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.VISIBLE

            } else {
                binding.maskView.visibility = View.VISIBLE
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                binding.publishDate.text = res.getString(R.string.episode_unauthorized)

                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
            }

            if(ep.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }

            // The handlers capture ep and position from this bind. The adapter's own list, not a
            // copy, is handed over together with the tapped position.
            binding.imageViewEpisodeThumb.setOnClickListener {
                L.d("firebase event #174")
                PodcastFirebaseLogger.logPlayEpisode(fragmentActivity, ep.id, ep.title, "我的收藏")
                clickListener.onPlayList(data, position)
            }

            binding.animationView.setOnClickListener {
                clickListener.onShowPlayer()
            }

            binding.itemLayout.setOnClickListener {
                L.d("firebase event #175")
                PodcastFirebaseLogger.logClickEpisode(fragmentActivity, ep.id, ep.title, "我的收藏")
                clickListener.onShowDetail(ep)
            }

            // The download button and the download progress view both lead to the same onDownload
            // call.
            binding.downloadButton.setOnClickListener {
                clickListener.onDownload(ep)
            }

            binding.downloadProgress.setOnClickListener {
                clickListener.onDownload(ep)
            }

            binding.collectButton.setOnClickListener {
                L.d("firebase event #179")
                PodcastFirebaseLogger.logCollectEpisode(fragmentActivity, ep.id, ep.title, "我的收藏")
                clickListener.onCollect(ep)
            }
        }
    }
}
