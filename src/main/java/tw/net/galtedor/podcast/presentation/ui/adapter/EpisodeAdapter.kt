/*
 * Shows a list of podcast episodes in a RecyclerView. Each row gets its title, date, play state,
 * download state, rating badge and collect icon, and taps go to the OnClickListener the caller
 * supplies. The adapter keeps its own list of Episode objects, the id of the current episode and a
 * playing flag. setData, setCurrentId and setPlaying replace that state and redraw every row,
 * while setEpisodeInfo edits one episode in place and redraws only its row. EpisodeViewHolder.bind
 * reads this shared state each time a row is bound, so rows reflect state only when it is set
 * through these methods.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastEpisodeBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.DownloadInfo
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper

/**
 * @property clickListener OnClickListener
 * @property episodes ArrayList<Episode>
 * @property playing Boolean
 * @property currentId String
 * @constructor
 */
@SuppressLint("NotifyDataSetChanged")
class EpisodeAdapter(val clickListener: OnClickListener) :
    RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    /**
     * Holds the same Episode objects passed to setData, not copies, so setEpisodeInfo changes
     * those objects directly.
     */
    private val episodes = ArrayList<Episode>()

    /**
     * Exposes the live backing list rather than a copy. Changing it directly does not notify the
     * RecyclerView, so rows change only after a later notify call or rebind.
     */
    val data: ArrayList<Episode>
        get() = episodes

    /**
     * Id of the episode the player is on. A row shows the playing animation only when its id
     * equals this and playing is true.
     */
    private var currentId = ""
    private var playing: Boolean = false

    /**
     * Row tap callbacks; bind wires onPlay, onShowPlayer, onShowDetail, onCollect and onDownload
     * to views in each row.
     */
    interface OnClickListener {
        fun onShowDetail(ep: Episode)
        fun onCollect(ep: Episode)
        fun onDownload(ep: Episode)
        fun onPlay(ep: Episode)
        fun onShowPlayer()
        fun onPlayList(epList: List<Episode>, startIndex: Int)
    }

    /**
     * Every row is redrawn because both the old current row and the new one must change, and the
     * adapter keeps no position for the old row.
     */
    fun setCurrentId(id: String) {
        L.d(TAG, "current id = $id")
        currentId = id
        notifyDataSetChanged()
    }

    /**
     * Clears and then copies the new list into the adapter's own list, so later structural changes
     * to the caller's list do not reach the adapter. An empty list leaves no rows.
     */
    fun setData(data: List<Episode>) {
        L.d(TAG, "data.size = ${data.size}")
        this.episodes.clear()
        this.episodes.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * 更新下載狀態
     * @param id String
     * @param isAuthorized Boolean
     * @param downloadInfo DownloadInfo
     */
    fun setEpisodeInfo(id: String, isAuthorized: Boolean, downloadInfo: DownloadInfo) {
        L.p()
        // Finds the first episode with a matching id. If none matches, nothing is changed and no
        // row is redrawn.
        episodes.find { it.id == id }?.let {
            // The index is needed because notifyItemChanged works by position, not by item.
            val pos = episodes.indexOf(it)
            it.isAuthorized = isAuthorized
            // Only status and progress are copied into the episode's existing DownloadInfo; the
            // object itself is not replaced.
            it.downloadInfo.downloadStatus = downloadInfo.downloadStatus
            it.downloadInfo.downloadProgress = downloadInfo.downloadProgress
            if (pos != -1) {
                // The payload 1 is passed along, but only the two-argument onBindViewHolder is
                // overridden, so RecyclerView still calls bind for the whole row.
                notifyItemChanged(pos, 1)
            }
        }
    }

    fun setPlaying(playing: Boolean) {
        L.d(TAG, "playing = $playing")
        // Rows are redrawn below so the current row switches between the animation and the play
        // button.
        this.playing = playing
        notifyDataSetChanged()
    }

    companion object {
        private val TAG: String = EpisodeAdapter::class.java.simpleName
        /**
         * Rating value that bind compares with Episode.rating to decide whether the rating badge
         * is shown.
         */
        const val ADULT_RATING = "1"
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // Each bind rebuilds the row from the episode plus the adapter's currentId and playing.
        holder.bind(episodes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = AdapterPodcastEpisodeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return EpisodeViewHolder(binding)
    }

    override fun getItemCount() = episodes.size

    /**
     * Inner so that bind can read currentId, playing and clickListener from the adapter.
     */
    inner class EpisodeViewHolder(val binding: AdapterPodcastEpisodeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("CheckResult")
        fun bind(ep: Episode) {
            // Views are recycled, so each branch below sets every visibility and text it uses;
            // otherwise a row would keep state left over from the episode it showed before.
            val resources = itemView.resources
            binding.imageViewEpisodeThumb.load(
                uri = ep.picSmall,
                defaultDrawable = R.drawable.off_line_podcast,
                width = 180,
                height = 180
            )
            binding.title.text = ep.title
            if (ep.isAuthorized) {
                binding.maskView.visibility = View.GONE
                binding.title.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.gray_282828)
                )
                binding.publishDate.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.gray_787878)
                )
                binding.publishDate.text =
                    PodcastUIHelper.simpleDateFormat.format(ep.publishDate)
                // Both conditions must hold. For example, with currentId "abc" and playing false,
                // row "abc" still shows the plain play button.
                if (ep.id == currentId && playing) {
                    binding.playButton.visibility = View.GONE
                    binding.playProgress.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.animationView.playAnimation()
                    binding.title.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.peach_red)
                    )
                    binding.playInfo.text = resources.getString(R.string.playing)
                } else {
                    // Pausing stops a recycled view from continuing an animation it started for
                    // another row.
                    if (binding.animationView.isAnimating) {
                        binding.animationView.pauseAnimation()
                    }
                    binding.animationView.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE
                    // A play time of zero or less counts as not started, so the episode length is
                    // shown instead of progress.
                    if (ep.playInfo.playTime <= 0L) { // 顯示節目長度
                        binding.playProgress.visibility = View.GONE
                        if (ep.duration > 0L) { // 顯示節目長度
                            PodcastUIHelper.bindTotalDurationToTextView(
                                binding.playInfo, ep.duration
                            )
                        } else { // 無法取得節目長度
                            binding.playInfo.text = ""
                        }
                    } else { // 顯示剩餘時間
                        if (ep.duration > 0L) { // 顯示播放進度
                            binding.playProgress.visibility = View.VISIBLE
                            // Float division avoids integer truncation. For example, play time 300
                            // and duration 1200 give 300/1200*100 = 25, so the bar is set to 25.
                            val progress = ep.playInfo.playTime.toFloat() / ep.duration * 100
                            binding.playProgress.progress = progress.toInt()
                        } else {
                            binding.playProgress.visibility = View.GONE
                        }
                        // A finished episode shows the played label and a full bar, overriding the
                        // percentage set just above.
                        if (ep.playInfo.finished) { // 已播放完畢
                            binding.playInfo.text = resources.getString(R.string.played)
                            binding.playProgress.progress = 100
                        } else { // 顯示剩餘時間
                            // For example, duration 1200 and play time 300 leave 900. If the play
                            // time passes the duration, the result is negative and the text is
                            // left blank.
                            val remaining = ep.duration - ep.playInfo.playTime
                            if (remaining >= 0) {
                                PodcastUIHelper.bindRemainingDurationToTextView(
                                    binding.playInfo, remaining
                                )
                            } else {
                                binding.playInfo.text = ""
                            }
                        }
                    }
                }
                binding.playInfo.visibility = View.VISIBLE
                // 更新下載狀態
                val downloadInfo = ep.downloadInfo
                // TO_BE_DOWNLOAD and DOWNLOADING both show the progress bar and hide the button.
                // DOWNLOADED shows the downloaded icon, and the fail and cancel states show the
                // plain download icon like UN_DOWNLOAD.
                when (downloadInfo.downloadStatus) {
                    DownloadStatus.UN_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    DownloadStatus.TO_BE_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    }
                    DownloadStatus.DOWNLOADING -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    }
                    DownloadStatus.DOWNLOADED -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_downloaded)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    DownloadStatus.DOWNLOAD_FAIL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    DownloadStatus.DOWNLOAD_CANCEL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            } else {
                // Unauthorized episodes get the mask and have every play and download control
                // hidden. The collect icon, rating badge and click handlers below are still set
                // for them.
                binding.maskView.visibility = View.VISIBLE
                binding.title.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E)
                )
                binding.publishDate.setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E)
                )
                binding.publishDate.text = resources.getString(R.string.episode_unauthorized)
                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
            }
            // Only the exact value of ADULT_RATING shows the badge; any other rating hides it.
            if (ADULT_RATING == ep.rating) { // 18+
                binding.ratingView.visibility = View.VISIBLE
            } else { // non or 0:全年齡
                binding.ratingView.visibility = View.GONE
            }
            // 更新收藏狀態
            if (ep.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }
            // 播放節目
            binding.imageViewEpisodeThumb.setOnClickListener {
                // Listeners are set again on each bind so they capture the episode this row now
                // shows, not the one the view held before.
                clickListener.onPlay(ep)
            }
            binding.animationView.setOnClickListener {
                clickListener.onShowPlayer()
            }
            // 單集介紹
            binding.infoLayout.setOnClickListener {
                clickListener.onShowDetail(ep)
            }
            // 更新節目收藏狀態
            binding.collectButton.setOnClickListener {
                clickListener.onCollect(ep)
            }
            // 節目下載
            RxView.clicks(binding.downloadLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                // throttleFirst passes the first click and drops further clicks within 500 ms, so
                // a quick double tap calls onDownload once.
                clickListener.onDownload(ep)
            }
        }
    }
}
