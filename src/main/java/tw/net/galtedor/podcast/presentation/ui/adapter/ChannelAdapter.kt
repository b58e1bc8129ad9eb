/*
 * Shows one podcast channel as a RecyclerView list of mixed rows: a header, a description,
 * hashtags, a sort toggle and episodes. Each row comes from a ChannelContent item, and its type
 * number decides the row kind. The list comes in through ListAdapter's submitList and is diffed by
 * DIFF_CALLBACK. getItemViewType, onCreateViewHolder and onBindViewHolder all switch on that same
 * number, and user actions go out to the two listeners; the adapter never changes the list itself.
 * Rows share adapter state: isExpand for the description, currentId and playing to mark the
 * playing episode, and sortType, which the sort row writes and episode clicks read.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterChannelDescriptionBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterChannelEpisodeBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterChannelHashtagBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterChannelHeaderBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterChannelSortBinding
import com.jakewharton.rxbinding2.view.RxView
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.toLinkifyHtml
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.ChannelContent
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Hashtag
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.SortType
import tw.net.galtedor.podcast.domain.model.Topic
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcastEpisodeClickListener
import java.util.concurrent.TimeUnit

/**
 * isExpand is public and mutable. The description row reads it on every bind and sets it to true
 * when tapped, so the expanded state outlives recycling of that row.
 */
class ChannelAdapter(
    var isExpand: Boolean = false,
    val onChannelInfoClickListener: OnChannelInfoClickListener,
    val onEpisodeClickListener: OnPodcastEpisodeClickListener
) : ListAdapter<ChannelContent, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
) {

    /**
     * Id of the episode to mark as current. It is compared with episode.id and only counts
     * together with playing; set through setCurrentId.
     */
    private var currentId: String = ""
    private var playing: Boolean = false
    /**
     * Copied from the last bound sort row and read when an episode artwork is clicked to order the
     * playlist. It stays LATEST_ON_TOP until a sort row has been bound.
     */
    private var sortType: SortType = SortType.LATEST_ON_TOP

    /**
     * Callbacks for the non-episode rows. The adapter picks onFollow or onUnFollow itself from the
     * follow state seen at bind time.
     */
    interface OnChannelInfoClickListener {
        fun onPodcaster(podcaster: Podcaster)
        fun onTopic(topic: Topic)
        fun onHashtag(hashtag: Hashtag)
        fun onSort(sortType: SortType)
        fun onFollow(channel: Channel)
        fun onUnFollow(channel: Channel)
        fun onShare(channelId: String, channelName: String, link: String)
        fun onExpend()
    }

    // View types: 0 header, 1 description, 2 hashtag, 3 sort, 4 episode
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on each item's type matching its subclass; a type 0 item that is
        // not HeaderContent would throw ClassCastException here.
        val content = getItem(position)
        when (holder.itemViewType) {
            0 -> (holder as HeaderViewHolder).bind(content as ChannelContent.HeaderContent)
            1 -> (holder as DescriptionViewHolder).bind(content as ChannelContent.DescriptionContent)
            2 -> (holder as HashTagViewHolder).bind(content as ChannelContent.HashtagContent)
            3 -> (holder as SortViewHolder).bind(content as ChannelContent.SortContent)
            // Episode rows also get their position so the last row can hide its divider.
            4 -> (holder as EpisodeViewHolder).bind(
                content as ChannelContent.EpisodeContent,
                position
            )
            else -> {
                // Any type outside 0 to 4 gets a blank view that is hidden, so unknown content
                // takes no space.
                holder as EmptyViewHolder
                holder.itemView.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The same type number chooses both the holder in onCreateViewHolder and the cast in
        // onBindViewHolder, so it must agree with the item's subclass.
        return currentList[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(
                AdapterChannelHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            1 -> DescriptionViewHolder(
                AdapterChannelDescriptionBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            2 -> HashTagViewHolder(
                AdapterChannelHashtagBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            3 -> SortViewHolder(
                AdapterChannelSortBinding.inflate(inflater, parent, false)
            )
            4 -> EpisodeViewHolder(
                AdapterChannelEpisodeBinding.inflate(inflater, parent, false)
            )
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * Binds channel art, name, podcaster, update frequency, topic, follow button and share button.
     */
    inner class HeaderViewHolder(val binding: AdapterChannelHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bind(content: ChannelContent.HeaderContent) {

            val channel = content.channel
            binding.pic.load(
                channel.picMedium,
                R.drawable.off_line_podcast,
                405,
                405
            )

            binding.name.text = channel.name
            // Podcaster and topic may be null: the text is then cleared and a tap does nothing.
            binding.podcaster.text = channel.podcaster?.name
            binding.podcaster.setOnClickListener {
                channel.podcaster?.let {
                    onChannelInfoClickListener.onPodcaster(it)
                }
            }

            binding.updateFrequency.text = channel.updateFrequency

            binding.topic.text = channel.topic?.name
            binding.topic.setOnClickListener {
                channel.topic?.let {
                    onChannelInfoClickListener.onTopic(it)
                }
            }

            // isActivated follows isFollow; the branch below also sets the text colour and the
            // trailing icon for each state.
            binding.follow.isActivated = channel.isFollow

            if (channel.isFollow) {
                L.p()
                binding.follow.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
                val followCheckIcon = ContextCompat.getDrawable(itemView.context, R.drawable.follow_check)
                followCheckIcon?.let { icon ->
                    val size = 16.dp2px(itemView.context)
                    icon.setBounds(0, 0, size, size)
                    binding.follow.setCompoundDrawables(null, null, icon, null)
                }

            } else {
                L.p()
                binding.follow.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                // Clearing the icon matters because a recycled holder may still show the check
                // icon from a followed channel.
                binding.follow.setCompoundDrawables(null, null, null, null)
            }

            // throttleFirst lets only the first click in each 500 ms window through. The choice
            // between follow and unfollow uses the channel captured at bind time. A new list whose
            // isFollow differs rebinds the header, because the diff compares that flag.
            RxView.clicks(binding.follow).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                if (channel.isFollow) {
                    onChannelInfoClickListener.onUnFollow(channel)
                } else {
                    onChannelInfoClickListener.onFollow(channel)
                }
            }

            // The share button shows only for a non-empty link. The elvis fallback only satisfies
            // the nullable type, since this branch already knows the link is set.
            if (channel.shareLink.isNullOrEmpty()) {
                binding.shareBtn.visibility = View.GONE
            } else {
                binding.shareBtn.visibility = View.VISIBLE
                binding.shareBtn.setOnClickListener {
                    onChannelInfoClickListener.onShare(channel.id, channel.name, channel.shareLink ?: "")
                }
            }
        }
    }

    /**
     * Shows the description as linked HTML, cut to two lines with a read-more marker until the row
     * is tapped.
     */
    inner class DescriptionViewHolder(val binding: AdapterChannelDescriptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Makes sure the layout listener and post below are set up only once per holder, not again
         * on each rebind.
         */
        private var layoutChecked = false

        fun bind(content: ChannelContent.DescriptionContent) {

            // The "\r\n" pair is replaced first so it becomes one break, not two: "a\r\nb" gives
            // "a<br/>b". Replacing "\r" first would turn it into "a<br/>\nb" and then
            // "a<br/><br/>b".
            val html = content.description.replace("\r\n", "<br/>").replace("\r", "<br/>").replace("\n", "<br/>")
            binding.description.text = html.toLinkifyHtml()
            // LinkMovementMethod makes the links produced by toLinkifyHtml respond to taps.
            binding.description.movementMethod = LinkMovementMethod.getInstance()

            if (isExpand) {
                binding.description.maxLines = Int.MAX_VALUE
                binding.readMore.visibility = View.GONE
            } else {

                if (!layoutChecked) {
                    layoutChecked = true
                    // Runs on every layout pass for the life of the view. Once maxLines is no
                    // longer 2 (for example after the tap sets Int.MAX_VALUE), it hides read-more.
                    binding.description.viewTreeObserver.addOnGlobalLayoutListener {
                        if (binding.description.layout != null && binding.description.maxLines != 2) {
                            binding.readMore.visibility = View.GONE
                        }
                    }

                    // Posting waits until the text has been laid out, so lineCount is real. A
                    // 5-line text is cut to 2 with read-more shown; a 2-line text is left alone.
                    // isExpand is checked again in case a tap came first.
                    binding.description.post {
                        if (!isExpand && binding.description.lineCount > 2) {
                            binding.readMore.visibility = View.VISIBLE
                            binding.description.maxLines = 2
                        }
                    }
                }
            }

            // A tap expands in place and sets the adapter-wide isExpand so later binds show the
            // full text. The diff always treats description contents as unchanged, so this row is
            // not redrawn by a new list alone.
            binding.descriptionLayout.setOnClickListener {
                binding.description.maxLines = Int.MAX_VALUE
                binding.readMore.visibility = View.GONE
                binding.description.invalidate()
                isExpand = true
                onChannelInfoClickListener.onExpend()
            }

        }
    }

    /**
     * Fills a flex container with one tappable "#name" chip per hashtag.
     */
    inner class HashTagViewHolder(val binding: AdapterChannelHashtagBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("InflateParams")
        fun bind(content: ChannelContent.HashtagContent) {
            val hashTagList = content.list
            // The container is emptied first because holders are reused; without this, chips from
            // earlier binds would pile up.
            binding.flexBox.removeAllViews()
            hashTagList.forEach { hashtag ->
                val view = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.hashtag_view, null, false)
                view.setOnClickListener {
                    onChannelInfoClickListener.onHashtag(hashtag)
                }
                val hashTagView = view.findViewById<TextView>(R.id.hashtag)
                hashTagView.text = "#${hashtag.name}"
                binding.flexBox.addView(view)
            }
        }
    }

    /**
     * Shows the current episode order and asks for the opposite order when tapped.
     */
    inner class SortViewHolder(val binding: AdapterChannelSortBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bind(content: ChannelContent.SortContent) {

            L.d(TAG, "content.sortType = ${content.sortType}")

            // This write is the only place the adapter's sortType changes, so episode clicks use
            // whatever the last bound sort row held.
            sortType = content.sortType

            // Any value other than LATEST_ON_TOP is labelled old_to_new.
            val sortInfo = when (content.sortType) {
                SortType.LATEST_ON_TOP -> {
                    itemView.context.getString(R.string.new_to_old)
                }
                else -> {
                    itemView.context.getString(R.string.old_to_new)
                }
            }

            binding.sort.text = sortInfo

            RxView.clicks(binding.sort)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Only asks the listener to change the order. The label updates when a new
                    // SortContent arrives, since sort contents are compared by equality.
                    when (content.sortType) {
                        SortType.LATEST_ON_TOP -> {
                            onChannelInfoClickListener.onSort(SortType.EARLIEST_ON_TOP)
                        }
                        else -> {
                            onChannelInfoClickListener.onSort(SortType.LATEST_ON_TOP)
                        }
                    }
                }
        }
    }

    /**
     * Binds one episode row: artwork, title, play state and progress, download state, rating,
     * collect state and click actions.
     */
    inner class EpisodeViewHolder(val binding: AdapterChannelEpisodeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("CheckResult")
        fun bind(content: ChannelContent.EpisodeContent, position: Int) {

            val epList = content.epList
            val episode = content.episode
            val resource = itemView.resources

            binding.pic.load(episode.picSmall, R.drawable.off_line_podcast, 180, 180)
            binding.title.text = episode.title

            // Unauthorized episodes get the mask and lose all play and download controls in the
            // else branch.
            if (episode.isAuthorized) {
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
                binding.publishDate.text = PodcastUIHelper.simpleDateFormat.format(episode.publishDate)

                // The playing animation shows only when this episode's id equals currentId and
                // playing is true; in every other case the play button shows.
                if (episode.id == currentId && playing) {
                    binding.playButton.visibility = View.GONE
                    binding.playProgress.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.animationView.playAnimation()
                    binding.title.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.peach_red
                        )
                    )
                    binding.playInfo.text = resource.getString(R.string.playing)
                } else {
                    // A recycled holder may still be animating from an earlier playing episode, so
                    // the animation is paused before it is hidden.
                    if (binding.animationView.isAnimating) {
                        binding.animationView.pauseAnimation()
                    }
                    binding.animationView.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE

                    if (episode.playInfo.playTime > 0) {

                        if (episode.duration > 0) {
                            binding.playProgress.visibility = View.VISIBLE
                            // Float division keeps small fractions: playTime 30 of duration 120
                            // gives 25, where integer division would give 0.
                            val progress =
                                (episode.playInfo.playTime.toFloat() / episode.duration) * 100
                            binding.playProgress.progress = progress.toInt()
                        } else {
                            binding.playProgress.visibility = View.GONE
                        }

                        if (!episode.playInfo.finished) {
                            // Remaining time is negative when playTime is past duration, for
                            // example duration 0 with playTime 10 gives -10, and the text is then
                            // left blank.
                            val remaining = episode.duration - episode.playInfo.playTime
                            if (remaining >= 0) {
                                binding.playInfo.let {
                                    PodcastUIHelper.bindRemainingDurationToTextView(
                                        it,
                                        remaining
                                    )
                                }
                            } else {
                                binding.playInfo.text = ""
                            }
                        } else {
                            // A finished episode shows "played" and a full bar, though the bar is
                            // only visible when duration is above 0.
                            binding.playInfo.text = resource.getString(R.string.played)
                            binding.playProgress.progress = 100
                        }

                    } else {
                        // A never-played episode hides progress and shows the total duration, or
                        // nothing when duration is not positive.
                        binding.playProgress.visibility = View.GONE
                        if (episode.duration > 0) {
                            binding.playInfo.let {
                                PodcastUIHelper.bindTotalDurationToTextView(
                                    it,
                                    episode.duration
                                )
                            }
                        } else {
                            binding.playInfo.text = ""
                        }
                    }
                }

                binding.playInfo.visibility = View.VISIBLE

                val downloadInfo = episode.downloadInfo
                // Queued and downloading both show the progress bar. Not downloaded, failed and
                // cancelled show the download icon, and downloaded shows the downloaded icon.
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
                }
            } else {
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
                binding.publishDate.text = resource.getString(R.string.episode_unauthorized)
                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
            }

            // The rating marker shows only when rating is exactly the string "1".
            if ("1" == episode.rating) {
                binding.ratingView.visibility = View.VISIBLE
            } else {
                binding.ratingView.visibility = View.GONE
            }
            if (episode.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }

            // Only the row at the last adapter position hides its divider, judged by the position
            // given at bind time.
            if (position == itemCount - 1) {
                binding.bottomDivider.visibility = View.GONE
            } else {
                binding.bottomDivider.visibility = View.VISIBLE
            }

            binding.pic.setOnClickListener {
                // The playlist is epList reversed when the order is LATEST_ON_TOP, and epList as
                // is otherwise. For epList [A, B, C] with LATEST_ON_TOP, tapping B passes [C, B,
                // A] with index 1. indexOf uses equality, so an episode missing from epList gives
                // index -1.
                val data = if (this@ChannelAdapter.sortType == SortType.LATEST_ON_TOP) {
                    epList.reversed()
                } else {
                    epList
                }
                val index = data.indexOf(episode)
                onEpisodeClickListener.onPlayList(data, index)
            }

            binding.animationView.setOnClickListener {
                onEpisodeClickListener.onShowPlayer()
            }

            binding.infoLayout.setOnClickListener {
                onEpisodeClickListener.onShowDetail(episode)
            }

            // Throttled like the other buttons. The status read is the one captured at bind, so a
            // downloaded episode asks for deletion and any other status asks for a download.
            RxView.clicks(binding.downloadLayout)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (DownloadStatus.DOWNLOADED == episode.downloadInfo.downloadStatus) {
                        onEpisodeClickListener.onDeleteDownload(episode)
                    } else {
                        onEpisodeClickListener.onDownload(episode)
                    }
                }

            // Toggles collection based on the isCollected value seen at bind time.
            binding.collectButton.setOnClickListener {
                if (episode.isCollected) {
                    onEpisodeClickListener.onUnCollect(episode)
                } else {
                    onEpisodeClickListener.onCollect(episode)
                }
            }
        }
    }

    /**
     * Only stores the id without notifying, so rows show the change only when they are next bound.
     */
    fun setCurrentId(id: String) {
        L.d(TAG, "current id = $id")
        this.currentId = id
    }

    /**
     * Like setCurrentId, this triggers no rebind by itself.
     */
    fun setPlaying(playing: Boolean) {
        L.d(TAG, "playing = $playing")
        this.playing = playing
    }

    /**
     * Holder for unknown view types, backed by a bare View that onBindViewHolder hides.
     */
    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {

        private val TAG: String = ChannelAdapter::class.java.simpleName

        /**
         * Rows are matched by type alone, so any two episode rows count as the same item and
         * differences between them show up as content changes, not moves.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChannelContent>() {

            override fun areItemsTheSame(oldItem: ChannelContent, newItem: ChannelContent): Boolean {
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(oldItem: ChannelContent, newItem: ChannelContent): Boolean {
                // oldItem can be cast by newItem's type because this is only called for pairs that
                // areItemsTheSame matched, which means equal types.
                return when (newItem.type) {
                    // The header is redrawn only when the follow state flips; changes to other
                    // channel fields do not count.
                    0 -> {
                        (oldItem as ChannelContent.HeaderContent).channel.isFollow ==
                                (newItem as ChannelContent.HeaderContent).channel.isFollow
                    }
                    // Description and hashtag rows never count as changed, so new text or tags in
                    // a later list do not rebind an existing row.
                    1 -> {
                        true
                    }
                    2 -> {
                        true
                    }
                    3 -> {
                        // Sort and episode rows depend on the equals of their content classes, so
                        // any difference equals can see causes a rebind.
                        oldItem == newItem
                    }
                    4 -> {
                        oldItem == newItem
                    }
                    else -> true
                }
            }
        }
    }
}
