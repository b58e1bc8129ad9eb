/*
 * Lists downloaded episodes and forwards row taps to an OnPodcastEpisodeClickListener. The rows
 * come from the submitted Episode list. The adapter also keeps two values that are not part of the
 * list: the current episode id and whether playback is running. Changing either value rebinds
 * every row. Each bind picks one of three row states: unauthorized, the episode currently playing,
 * or idle with its play progress.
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
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcastDownloadListBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcastEpisodeClickListener

@SuppressLint("NotifyDataSetChanged")
class DownloadListAdapter(val onEpisodeClickListener: OnPodcastEpisodeClickListener) :
    ListAdapter<Episode, DownloadListAdapter.DownloadEpisodeViewHolder>(DIFF_CALLBACK) {

    /**
     * currentId and playing together mark the one row that shows the playing animation; both must
     * match during a bind for that state to appear.
     */
    private var currentId: String = ""
    private var playing: Boolean = false

    /**
     * The list items do not change here, so DiffUtil would find no difference;
     * notifyDataSetChanged is needed to redraw the highlight.
     */
    fun setCurrentId(id: String) {
        L.d(TAG, "current id = $id")
        currentId = id
        notifyDataSetChanged()
    }

    /**
     * This rebinds every row for the same reason as setCurrentId, because the animation state
     * depends on this flag.
     */
    fun setPlaying(playing: Boolean) {
        L.d(TAG, "playing = $playing")
        this.playing = playing
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DownloadEpisodeViewHolder, position: Int) {
        val ep = getItem(position)
        holder.bind(ep)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadEpisodeViewHolder {
        val binding = AdapterPodcastDownloadListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadEpisodeViewHolder(binding)
    }

    inner class DownloadEpisodeViewHolder(val binding: AdapterPodcastDownloadListBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(ep: Episode) {
            val res = itemView.resources
            binding.apply {

                imageViewEpisodeThumb.load(ep.picSmall, R.drawable.off_line_podcast, 180, 180)

                title.text = ep.title
                // Unauthorized episodes get a mask and a fixed message. Authorized episodes show
                // either the playing state or the idle progress state.
                if (ep.isAuthorized) {
                    maskView.visibility = View.GONE
                    if (ep.id == currentId && playing) {
                        playButton.visibility = View.GONE
                        playProgress.visibility = View.GONE
                        animationView.visibility = View.VISIBLE
                        animationView.playAnimation()
                        title.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
                        playInfo.text = res.getString(R.string.playing)
                    } else {
                        playButton.visibility = View.VISIBLE
                        // Rows are recycled, so a view that last showed the playing episode may
                        // still be animating; the animation is paused before it is hidden.
                        if (animationView.isAnimating) {
                            animationView.pauseAnimation()
                        }
                        animationView.visibility = View.GONE
                        title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_282828))


                        // A playTime of zero or less means playback has not started, so the row
                        // shows only the total duration, or a blank if the duration is unknown.
                        when {
                            ep.playInfo.playTime <= 0 -> {
                                playProgress.visibility = View.GONE
                                if (ep.duration > 0) {
                                    PodcastUIHelper.bindTotalDurationToTextView(playInfo, ep.duration)
                                } else {
                                    playInfo.text = ""
                                }
                            }
                            else -> {
                                if (ep.duration > 0) {
                                    playProgress.visibility = View.VISIBLE
                                    // Percentage of the episode played; for example, playTime 300
                                    // of duration 1200 gives 25.
                                    val progress = ((ep.playInfo.playTime.toFloat() / ep.duration.toFloat()) * 100).toInt()
                                    playProgress.progress = progress
                                } else {
                                    playProgress.visibility = View.GONE
                                }
                                if (!ep.playInfo.finished) {
                                    // For example, 1200 - 300 leaves 900. A negative result, where
                                    // playTime exceeds duration, leaves the text blank.
                                    val remainingTime = ep.duration - ep.playInfo.playTime

                                    if (remainingTime >= 0) {
                                        PodcastUIHelper.bindRemainingDurationToTextView(playInfo, remainingTime)
                                    } else {
                                        playInfo.text = ""
                                    }

                                } else {
                                    // A finished episode shows the played label instead of any
                                    // remaining time.
                                    playInfo.text = res.getString(R.string.played)
                                }
                            }
                        }
                    }

                    // This runs after both authorized branches and restores the visibility and
                    // color that an unauthorized bind may have changed on this recycled view.
                    playInfo.visibility = View.VISIBLE
                    playInfo.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_787878))
                    size.visibility = View.VISIBLE
                    // Same conversion from bytes to megabytes as in the selection list.
                    size.text = String.format(res.getString(R.string.episode_mb_size), ep.size / 1024.0 / 1024.0)
                } else {
                    maskView.visibility = View.VISIBLE
                    playButton.visibility = View.GONE
                    playProgress.visibility = View.GONE
                    animationView.visibility = View.GONE
                    title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                    playInfo.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                    playInfo.text = res.getString(R.string.episode_unauthorized)
                    size.visibility = View.GONE
                }

                // ratingView is shown only when rating is exactly the string "1"; every other
                // value hides it.
                if ("1" == ep.rating) {
                    ratingView.visibility = View.VISIBLE
                } else {
                    ratingView.visibility = View.GONE
                }

                // layoutPosition is read when the tap happens, so the position matches the row's
                // place in the whole currentList passed along with it.
                imageViewEpisodeThumb.setOnClickListener {
                    onEpisodeClickListener.onPlayList(currentList, layoutPosition)
                }

                animationView.setOnClickListener { onEpisodeClickListener.onShowPlayer() }
                // Listeners are set again on every bind, so each one acts on the episode bound
                // most recently to this row.
                infoLayout.setOnClickListener { onEpisodeClickListener.onShowDetail(ep) }
                deleteButton.setOnClickListener { onEpisodeClickListener.onDeleteDownload(ep) }
            }
        }
    }

    companion object {
        private val TAG = DownloadListAdapter::class.java.simpleName

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Episode>() {
            // Episodes count as the same item by id, and as unchanged when the Episode objects are
            // equal.
            override fun areItemsTheSame(oldItem: Episode, newItem: Episode): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Episode, newItem: Episode): Boolean = oldItem == newItem
        }
    }
}
