/*
 * Lists hashtag episodes in two row kinds, chosen from each episode's id: a full episode row and a
 * tappable reload row. The episode holder's bind first fills the thumbnail, title and rating. It
 * then calls bindAuthorizedState, which either masks and greys the row or shows the normal layout.
 * The normal layout asks EpisodeListener whether this episode is playing, then shows either the
 * playing animation or the playback progress, followed by the download state. Every tap first
 * records the row's position through EpisodeListener.setChosenPosition and then forwards the
 * episode to EpisodeAdapter.OnClickListener. Rows are recycled, so each bind step sets visibility
 * and colours on both of its branches.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastEpisodeBinding
import com.garlavio.ezpeerplus.v4.databinding.NetworkStateItemBinding
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.DownloadInfo
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper

class HashTagEpisodeAdapter(
    private val clickListener: EpisodeAdapter.OnClickListener,
    private val callback: EpisodeListener
) :
    ListAdapter<Episode, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // The id is parsed with toInt, so it must be a numeric string. For example, id "12" gives
        // EPISODE, while "-1" gives ERROR_EPISODE and becomes the reload row.
        return if (getItem(position).id.toInt() >= 0) EPISODE else ERROR_EPISODE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This branches on the holder class created in onCreateViewHolder rather than on the view
        // type, so each holder gets only the bind it supports.
        if (holder is HashTagEpisodeViewHolder) {
            holder.bind(
                position,
                getItem(position) ?: Episode("", "", "", "", "", 0L, 0L, "")
            )
        } else if (holder is ReloadEpisodeViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than EPISODE, which getItemViewType only produces as ERROR_EPISODE,
        // gets the network state layout.
        return if (viewType == EPISODE) {
            val epBinding = AdapterPodcastEpisodeBinding.inflate(inflater, parent, false)
            HashTagEpisodeViewHolder(epBinding)
        } else {
            val itemBinding = NetworkStateItemBinding.inflate(inflater, parent, false)
            ReloadEpisodeViewHolder(itemBinding)
        }
    }

    companion object {
        const val EPISODE = 0
        const val ERROR_EPISODE = 1
        /**
         * Rows are matched by episode id, and a matched row is rebound whenever the whole Episode
         * compares unequal with ==.
         */
        val diffCallback: DiffUtil.ItemCallback<Episode> =
            object : DiffUtil.ItemCallback<Episode>() {
                override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean {
                    return oldItem == newItem
                }
            }
    }

    /**
     * Gives the adapter what it cannot work out on its own: a reload action for the reload row, a
     * place to record which row was tapped, and whether a given episode is the one currently
     * playing.
     */
    interface EpisodeListener {

        fun reload()

        fun setChosenPosition(position: Int)

        fun checkCurrentEpIsPlaying(episode: Episode): Boolean
    }

    inner class HashTagEpisodeViewHolder(private val binding: AdapterPodcastEpisodeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, episode: Episode) {
            // Thumbnail, title and rating are bound the same way whether or not the episode is
            // authorized. Authorization decides everything bound after them.
            bindThumbnail(episode)
            binding.title.text = episode.title
            bindRatingView(episode)

            val resources = itemView.resources
            bindAuthorizedState(episode, resources)
            bindCollectState(episode)

            binding.imageViewEpisodeThumb.setOnClickListener {
                // adapterPosition is read when the tap happens, not when the row is bound, so it
                // reflects the row's current place after list updates. RecyclerView returns
                // NO_POSITION when the row is no longer in the adapter.
                callback.setChosenPosition(adapterPosition)
                clickListener.onPlay(episode)
            }

            binding.animationView.setOnClickListener {
                callback.setChosenPosition(adapterPosition)
                clickListener.onShowPlayer()
            }

            binding.infoLayout.setOnClickListener {
                callback.setChosenPosition(adapterPosition)
                clickListener.onShowDetail(episode)
            }

            binding.downloadLayout.setOnClickListener {
                callback.setChosenPosition(adapterPosition)
                clickListener.onDownload(episode)
            }

            binding.collectButton.setOnClickListener {
                callback.setChosenPosition(adapterPosition)
                clickListener.onCollect(episode)
            }

        }

        fun bindDownloadStatus(downloadInfo: DownloadInfo) {
            // Each status shows either the download button with an icon or the progress layout.
            // UN_DOWNLOAD, DOWNLOAD_FAIL and DOWNLOAD_CANCEL all show the same download icon.
            when (downloadInfo.downloadStatus) {
                DownloadStatus.UN_DOWNLOAD -> {
                    binding.progressLayout.visibility = View.GONE
                    binding.downloadButton.setImageResource(R.drawable.ic_download)
                    binding.downloadButton.visibility = View.VISIBLE
                }

                DownloadStatus.TO_BE_DOWNLOAD -> {
                    binding.progressLayout.visibility = View.VISIBLE
                    binding.downloadButton.visibility = View.GONE
                    // A queued download shows the progress layout at zero before any progress has
                    // arrived.
                    binding.downloadProgress.progress = 0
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
            }

        }

        fun bindPlayProgress(episode: Episode) {
            // The guard means a zero or negative duration never reaches the division. For example,
            // play time 30000 and duration 120000 give 0.25 × 100 = 25. Converting to float keeps
            // the fraction that whole-number division would drop.
            if (episode.duration > 0) {
                binding.playProgress.visibility = View.VISIBLE
                val seekBarProgress =
                    (episode.playInfo.playTime.toFloat() / episode.duration) * 100
                binding.playProgress.progress = seekBarProgress.toInt()
            } else {
                binding.playProgress.visibility = View.GONE
            }
        }

        fun bindAuthorizedState(episode: Episode, resources: Resources) {
            // Unauthorized episodes skip the publish date, the playing state and the download
            // status entirely.
            if (episode.isAuthorized) {
                bindPublishDate(episode)
                bindPlayingState(episode, resources)
                // Made visible here because bindUnauthorizedState hides it, and the row may be
                // recycled from an unauthorized episode.
                binding.playInfo.visibility = View.VISIBLE
                bindDownloadStatus(episode.downloadInfo)
            } else {
                bindUnauthorizedState(resources)
            }
        }

        /**
         * Shows the mask, greys the title and date, and replaces the date with the unauthorized
         * message. It then hides the play, progress, animation, play info and download controls.
         */
        fun bindUnauthorizedState(resources: Resources) {
            binding.maskView.visibility = View.VISIBLE
            binding.title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.gray_8E8E8E
                )
            )
            binding.publishDate.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.gray_8E8E8E
                )
            )
            binding.publishDate.text =
                resources.getString(R.string.episode_unauthorized)
            binding.playButton.visibility = View.GONE
            binding.playProgress.visibility = View.GONE
            binding.animationView.visibility = View.GONE
            binding.playInfo.visibility = View.GONE
            binding.downloadButton.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
        }

        fun bindPlaybackState(episode: Episode, resources: Resources) {
            // A play time of zero or less counts as not started, so only the total duration is
            // shown. Otherwise the progress bar and the remaining time are shown.
            if (episode.playInfo.playTime <= 0) {
                bindTotalDuration(episode)
            } else {
                bindPlayProgress(episode)
                bindPlayInfo(episode, resources)
            }
        }

        fun bindPlayingState(episode: Episode, resources: Resources) {
            // The listener decides which episode is current; the row only reflects its answer.
            if (callback.checkCurrentEpIsPlaying(episode)) {
                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.VISIBLE
                // The animation is started on every bind while this episode plays. The other
                // branch pauses it only if it is running.
                binding.animationView.playAnimation()
                binding.title.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.peach_red
                    )
                )
                binding.playInfo.text = resources.getString(R.string.playing)
            } else {
                // A recycled row may still be animating from the episode it showed before.
                if (binding.animationView.isAnimating) {
                    binding.animationView.pauseAnimation()
                }
                binding.animationView.visibility = View.GONE
                binding.playButton.visibility = View.VISIBLE
                bindPlaybackState(episode, resources)
            }
        }

        fun bindPlayInfo(episode: Episode, resources: Resources) {
            if (!episode.playInfo.finished) {
                // For example, duration 120000 and play time 30000 leave 90000 for the helper to
                // format. If the play time exceeds the duration, the difference is negative and
                // the text is cleared instead.
                val remainingPlayDurationInMillis =
                    episode.duration - episode.playInfo.playTime
                if (remainingPlayDurationInMillis >= 0) {
                    PodcastUIHelper.bindRemainingDurationToTextView(
                        binding.playInfo,
                        remainingPlayDurationInMillis
                    )
                } else {
                    binding.playInfo.text = ""
                }
            } else {
                // A finished episode shows the played label whatever its stored play time is.
                binding.playInfo.text = resources.getString(R.string.played)
            }
        }

        fun bindRatingView(episode: Episode) {
            // The rating is compared as a string: only exactly "1" shows the view, and any other
            // value hides it.
            if (episode.rating == "1") {
                binding.ratingView.visibility = View.VISIBLE
            } else {
                binding.ratingView.visibility = View.GONE
            }
        }

        fun bindTotalDuration(episode: Episode) {
            // Hidden because a row recycled from a started episode may still show its progress
            // bar.
            binding.playProgress.visibility = View.GONE

            if (episode.duration > 0) {
                PodcastUIHelper.bindTotalDurationToTextView(
                    binding.playInfo,
                    episode.duration
                )
            } else {
                binding.playInfo.text = ""
            }
        }

        fun bindPublishDate(episode: Episode) {
            // This also undoes the mask and grey colours that bindUnauthorizedState may have left
            // on a recycled row.
            binding.maskView.visibility = View.GONE
            binding.title.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.gray_282828
                )
            )
            binding.publishDate.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.gray_787878
                )
            )
            binding.publishDate.text =
                PodcastUIHelper.simpleDateFormat.format(episode.publishDate)
        }

        fun bindThumbnail(episode: Episode) {
            binding.imageViewEpisodeThumb.load(
                episode.picSmall,
                R.drawable.off_line_podcast,
                180,
                180
            )
        }

        fun bindCollectState(episode: Episode) {
            // Only the icon changes here; the collect tap is wired in bind whatever the state.
            if ( episode.isCollected ) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }
        }
    }

    inner class ReloadEpisodeViewHolder(private val binding: NetworkStateItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The progressBar is the only click target on this row, and a tap on it asks the
            // listener to reload.
            binding.progressBar.setOnClickListener {
                callback.reload()
            }
        }
    }

}
