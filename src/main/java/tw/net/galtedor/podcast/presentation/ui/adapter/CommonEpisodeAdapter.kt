/*
 * Shows podcast episodes as rows with a thumbnail, title, date, play state, download state, rating
 * and collect icon, and sends row taps to an OnPodcastEpisodeClickListener. ListAdapter diffs each
 * submitted list with diffCallback: it matches rows by episode id and redraws a row when its
 * contents differ. The adapter holds one shared play state, currentId plus playing, and bind reads
 * it to decide which row shows the animation. Setting that state does not redraw any row by
 * itself. A change notified with the ITEM_CHANGE_STATUS payload goes to refreshStatus, which
 * updates only the download, lock and collect views instead of running the full bind.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastEpisodeBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcastEpisodeClickListener

/**
 * All row actions go to onEpisodeClickListener through the click lambdas set in bind, so one
 * listener serves every row.
 */
class CommonEpisodeAdapter(val onEpisodeClickListener: OnPodcastEpisodeClickListener) :
        ListAdapter<Episode, CommonEpisodeAdapter.EpisodeViewHolder>(diffCallback) {

    /**
     * Id of the episode treated as current, compared with Episode.id in bind. It is empty until
     * setCurrentId is called.
     */
    private var currentId: String = ""
    /**
     * Only the row whose id equals currentId, and only while this is true, is drawn as now
     * playing.
     */
    private var playing: Boolean = false

    /**
     * Only stores the id. Visible rows keep their old look until they are bound again, so the
     * adapter needs a notify call after this or setPlaying before the change shows.
     */
    fun setCurrentId(id: String) {
        L.d(logTag, "current id = $id")
        currentId = id
    }

    fun setPlaying(playing: Boolean) {
        L.d(logTag, "playing = $playing")
        this.playing = playing
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = AdapterPodcastEpisodeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(binding)
    }

    /**
     * With no payload this falls back to the full bind. Otherwise only the first payload is read.
     */
    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The payload is compared by its string form. Any payload other than "STATUS" leaves
            // the row untouched.
            if (ITEM_CHANGE_STATUS == payloads[0].toString()) {
                val item = getItem(position)
                holder.refreshStatus(item)
            }
        }
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Inner, so bind can read the adapter's currentId, playing and onEpisodeClickListener.
     */
    inner class EpisodeViewHolder(val binding: AdapterPodcastEpisodeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets every view of the row from ep, because a recycled holder still shows the previous
         * episode. That is why each branch sets the visibility of all the views it governs. An
         * unauthorized episode gets the grey mask and loses its play and download controls.
         */
        @SuppressLint("CheckResult")
        fun bind(ep: Episode) {
            val res = itemView.resources
            // The thumbnail is requested at 180 by 180, with an offline placeholder drawable.
            binding.imageViewEpisodeThumb.load(ep.picSmall, R.drawable.off_line_podcast,
                180, 180)
            binding.title.text = ep.title
            if (ep.isAuthorized) {
                binding.maskView.visibility = View.GONE
                binding.title.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_282828))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_787878))
                binding.publishDate.text = PodcastUIHelper.simpleDateFormat.format(ep.publishDate)

                // The playing look needs both the id match and the playing flag. The current
                // episode while paused falls to the else branch and shows normal play info.
                if (ep.id == currentId && playing) {
                    binding.playButton.visibility = View.GONE
                    binding.playProgress.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.animationView.playAnimation()
                    binding.title.setTextColor(ContextCompat.getColor(itemView.context,
                        R.color.peach_red))
                    binding.playInfo.text = res.getString(R.string.playing)
                } else {
                    // Stops an animation still running from a recycled row that was playing.
                    if (binding.animationView.isAnimating) {
                        binding.animationView.pauseAnimation()
                    }
                    binding.animationView.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE
                    // With no recorded play time there is no progress bar. The total duration is
                    // shown only when it is known; otherwise the text is blanked.
                    if (ep.playInfo.playTime <= 0) {
                        binding.playProgress.visibility = View.GONE
                        if (ep.duration > 0) {
                            PodcastUIHelper.bindTotalDurationToTextView(binding.playInfo, ep.duration)
                        } else {
                            binding.playInfo.text = ""
                        }
                    } else {
                        if (ep.duration > 0) {
                            binding.playProgress.visibility = View.VISIBLE
                            // Gives the share of the episode heard, as a percentage. For example,
                            // playTime 30 and duration 120 give 0.25 × 100 = 25. Float division
                            // keeps the result from truncating to 0.
                            val progress = ((ep.playInfo.playTime.toFloat() / ep.duration.toFloat()) * 100f).toInt()
                            binding.playProgress.progress = progress
                        } else {
                            binding.playProgress.visibility = View.GONE
                        }
                        if (!ep.playInfo.finished) {
                            // For example, duration 120 and playTime 30 leave 90. If playTime
                            // exceeds duration the result is negative, and the text is cleared
                            // instead.
                            val remaining = ep.duration - ep.playInfo.playTime
                            if (remaining >= 0) {
                                PodcastUIHelper.bindRemainingDurationToTextView(binding.playInfo, remaining)
                            } else {
                                binding.playInfo.text = ""
                            }
                        } else {
                            // A finished episode shows the played text and a full bar, whatever
                            // playTime holds. The bar is visible only when duration > 0.
                            binding.playInfo.text = res.getString(R.string.played)
                            binding.playProgress.progress = 100
                        }
                    }
                }
                // playInfo is shown on every authorized row, even when its text was cleared above.
                binding.playInfo.visibility = View.VISIBLE

                val downloadInfo = ep.downloadInfo
                // TO_BE_DOWNLOAD and DOWNLOADING show the progress layout filled from
                // downloadProgress. UN_DOWNLOAD, DOWNLOAD_FAIL and DOWNLOAD_CANCEL show the plain
                // download icon, and DOWNLOADED shows the downloaded icon. Any other status leaves
                // these views as they were.
                when (downloadInfo.downloadStatus) {
                    DownloadStatus.UN_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.TO_BE_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    } DownloadStatus.DOWNLOADING -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    } DownloadStatus.DOWNLOADED -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_downloaded)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.DOWNLOAD_FAIL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.DOWNLOAD_CANCEL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            } else {
                binding.maskView.visibility = View.VISIBLE
                binding.title.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_8E8E8E))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_8E8E8E))
                binding.publishDate.text = res.getString(R.string.episode_unauthorized)
                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
            }
            // rating is compared as the string "1". Any other value, null included, hides the
            // rating view.
            if ("1" == ep.rating) {
                binding.ratingView.visibility = View.VISIBLE
            } else {
                binding.ratingView.visibility = View.GONE
            }
            if (ep.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }
            // These listeners capture this ep and are replaced on each bind, so a tap reports the
            // episode from the most recent bind.
            binding.imageViewEpisodeThumb.setOnClickListener {
                onEpisodeClickListener.onPlay(ep)
            }
            binding.animationView.setOnClickListener {
                onEpisodeClickListener.onShowPlayer()
            }
            binding.infoLayout.setOnClickListener {
                onEpisodeClickListener.onShowDetail(ep)
            }
            // throttleFirst lets the first click through and drops further clicks for the next 500
            // ms, so a quick double tap triggers one action.
            RxView.clicks(binding.downloadLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                // Reads the status from the ep captured at bind time. A downloaded episode asks
                // for deletion; any other status asks for a download.
                if (DownloadStatus.DOWNLOADED == ep.downloadInfo.downloadStatus) {
                    onEpisodeClickListener.onDeleteDownload(ep)
                } else {
                    onEpisodeClickListener.onDownload(ep)
                }
            }
            // A collected episode asks to be uncollected; otherwise it asks to be collected.
            binding.collectButton.setOnClickListener {
                if (ep.isCollected) {
                    onEpisodeClickListener.onUnCollect(ep)
                } else {
                    onEpisodeClickListener.onCollect(ep)
                }
            }
        }

        /**
         * Rebinds only the download controls, the locked mask and the collect icon, for the
         * ITEM_CHANGE_STATUS payload. A locked row whose episode is now authorized gets a full bind.
         */
        fun refreshStatus(ep: Episode) {
            val res = itemView.resources

            if (ep.isAuthorized) {
                // A row that was locked is bound in full, so its mask, text colours and play views
                // are cleared as well.
                if (binding.maskView.visibility == View.VISIBLE) {
                    bind(ep)
                    return
                }
                // Uses the same status-to-view mapping as bind, so a new DownloadStatus needs
                // handling in both places.
                val downloadInfo = ep.downloadInfo
                when (downloadInfo.downloadStatus) {
                    DownloadStatus.UN_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.TO_BE_DOWNLOAD -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    } DownloadStatus.DOWNLOADING -> {
                        binding.progressLayout.visibility = View.VISIBLE
                        binding.downloadButton.visibility = View.GONE
                        binding.downloadProgress.progress = downloadInfo.downloadProgress.toInt()
                    } DownloadStatus.DOWNLOADED -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_downloaded)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.DOWNLOAD_FAIL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    } DownloadStatus.DOWNLOAD_CANCEL -> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            } else {
                // Same locked look as in bind. This path can lock a row, and the check above sends
                // unlocking through bind.
                binding.maskView.visibility = View.VISIBLE
                binding.title.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_8E8E8E))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context,
                    R.color.gray_8E8E8E))
                binding.publishDate.text = res.getString(R.string.episode_unauthorized)
                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
            }
            // The collect icon is refreshed in every case. Play info and rating are not touched
            // here.
            if (ep.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }
        }
    }

    companion object {
        /**
         * Tag for the log lines in setCurrentId and setPlaying.
         */
        private val logTag = CommonEpisodeAdapter::class.java.simpleName
        /**
         * Payload string that onBindViewHolder routes to refreshStatus.
         */
        const val ITEM_CHANGE_STATUS = "STATUS"
        private val diffCallback = object :
            DiffUtil.ItemCallback<Episode>() {
            // Rows with the same id count as one item, so it can be moved or updated instead of
            // removed and inserted.
            override fun areItemsTheSame(
                oldItem: Episode,
                newItem: Episode
            ): Boolean =
                oldItem.id == newItem.id

            // Uses Episode's equals. Any difference triggers a rebind without a payload, which is
            // the full bind.
            override fun areContentsTheSame(
                oldItem: Episode,
                newItem: Episode
            ): Boolean =
                oldItem == newItem

        }
    }
}
