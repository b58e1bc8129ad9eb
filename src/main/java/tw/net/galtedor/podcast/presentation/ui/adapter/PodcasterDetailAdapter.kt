/*
 * Renders a podcaster detail page as one vertical list built from a flat list of
 * PodcasterDetailContent items. Each item's Int `type` (0 to 5) is returned by getItemViewType,
 * and it picks the holder in onCreateViewHolder and the cast in onBindViewHolder, so a type must
 * always come with its matching content subclass. setData replaces the list, while setDuration,
 * setEpisodeInfo, setCurrentId, setPlaying and resetExpansion change episode or adapter state and
 * then redraw every row with notifyDataSetChanged. Shared state decides what rows show: currentId
 * and playing pick the playing episode, expanded and introductionBound drive the introduction
 * text, and scrollStates keeps each horizontal channel row's offset by adapter position. User
 * actions leave through the listeners passed to the constructor.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailChannelBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailChannelTitleBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailEpisodeBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailEpisodeTitleBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailInfoBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterPodcasterDetailIntrodutionBinding
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.toLinkifyHtml
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadInfo
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDurationObj
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.podcast.domain.model.PodcasterDetailContent
import tw.net.galtedor.podcast.presentation.ui.CenterLinearSnapHelper
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.item.decoration.GridItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.ChannelClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.OnMessageShowListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

/**
 * Suppressed because every public setter below redraws the whole list with notifyDataSetChanged
 * instead of notifying single item changes.
 */
@SuppressLint("NotifyDataSetChanged")
class PodcasterDetailAdapter constructor(
    val fragmentActivity: FragmentActivity,
    val podcasterClickListener: OnPodcasterClickListener,
    val episodeClickListener: EpisodeAdapter.OnClickListener,
    val source: String,
    val showMsgListener: OnMessageShowListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order. Each item's type must agree with its subclass, because
     * onBindViewHolder casts by type and a mismatch throws ClassCastException.
     */
    private val contentList = arrayListOf<PodcasterDetailContent>()
    /**
     * Saved horizontal scroll state of channel rows, keyed by adapter position and written by the
     * custom layout manager whenever scrolling stops.
     */
    var scrollStates = SparseArray<Parcelable>()
    /**
     * Compared with episode ids when binding. It is empty until setCurrentId is called, so no row
     * shows as playing before then.
     */
    private var currentId = ""
    private var playing = false
    private var expanded = false
    /**
     * Same Episode object as the first EpisodeContent passed to setData, so edits made through
     * setEpisodeInfo show up in that row on redraw. A later setData call with no episodes keeps
     * the previous value.
     */
    private var firstEpisode: Episode? = null
    /**
     * Set once by the first introduction bind and never reset in this class, so the layout
     * observer is attached at most once per adapter.
     */
    private var introductionBound = false

    /**
     * Receives follow, unfollow and share taps from the podcaster info row. onShare may get a null
     * link when the podcaster has none.
     */
    interface OnPodcasterClickListener {
        fun onFollow(podcaster: Podcaster)
        fun onUnFollow(podcaster: Podcaster)
        fun onShare(link: String?)
    }

    /**
     * Maps the content type to its holder. Any unknown type gets an empty View, and
     * onBindViewHolder has no branch for it, so that row stays blank.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // podcaster info
            0 -> {
                PodcasterInfoViewHolder(AdapterPodcasterDetailInfoBinding.inflate(inflater, parent, false))
            }
            // introduction
            1 -> {
                PodcasterIntroductionViewHolder(AdapterPodcasterDetailIntrodutionBinding.inflate(inflater, parent, false))
            }
            // channel title
            2 -> {
                ChannelTitleViewHolder(AdapterPodcasterDetailChannelTitleBinding.inflate(inflater, parent, false))
            }
            // channel list
            3 -> {
                ChannelViewHolder(AdapterPodcasterDetailChannelBinding.inflate(inflater, parent, false))
            }
            // episode title
            4 -> {
                EpisodeTitleViewHolder(AdapterPodcasterDetailEpisodeTitleBinding.inflate(inflater, parent, false))
            }
            // episode
            5 -> {
                EpisodeViewHolder(AdapterPodcasterDetailEpisodeBinding.inflate(inflater, parent, false))
            }
            else -> PlaceholderViewHolder(View(parent.context))
        }
    }

    /**
     * Undoes what ChannelViewHolder.bind attaches: the fling listener, the scroll listeners and
     * one item decoration. Without this, each rebind of a reused holder would stack another
     * GridItemDecoration and widen the spacing again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is ChannelViewHolder) {
            holder.binding.recyclerView.onFlingListener = null
            holder.binding.recyclerView.clearOnScrollListeners()
            if (holder.binding.recyclerView.itemDecorationCount > 0) {
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Visible count for channel rows, capped at two and based on the outer list size, not on
        // the number of channels. For example, 7 rows give 2 and a single-row list gives 1.
        val size = if (contentList.size > 2) 2 else contentList.size
        // holder.itemViewType is the value getItemViewType returned for this position, so the
        // holder cast and the content cast in each branch agree.
        when (holder.itemViewType) {
            0 -> {
                val podcasterInfoViewHolder = holder as PodcasterInfoViewHolder
                val infoContent = contentList[position] as PodcasterDetailContent.PodcasterInfoContent
                podcasterInfoViewHolder.bind(infoContent)
            }
            1 -> {
                val podcasterIntroductionViewHolder = holder as PodcasterIntroductionViewHolder
                val intro = contentList[position] as PodcasterDetailContent.IntroductionContent
                podcasterIntroductionViewHolder.bind(intro)
            }
            2 -> {
                val channelTitleViewHolder = holder as ChannelTitleViewHolder
                val channelTitle = contentList[position] as PodcasterDetailContent.ChannelTitleContent
                channelTitleViewHolder.bind(channelTitle)
            }
            3 -> {
                val channelViewHolder = holder as ChannelViewHolder
                val channel = contentList[position] as PodcasterDetailContent.ChannelContent
                channelViewHolder.bind(channel, position, size)
            }
            4 -> {
                val episodeTitleViewHolder = holder as EpisodeTitleViewHolder
                val title = contentList[position] as PodcasterDetailContent.EpisodeTitleContent
                episodeTitleViewHolder.bind(title)
            }
            5 -> {
                val episodeViewHolder = holder as EpisodeViewHolder
                val episode = contentList[position] as PodcasterDetailContent.EpisodeContent
                episodeViewHolder.bind(episode, position)
            }
        }
    }

    /**
     * Takes the first episode in list order as firstEpisode, then copies the items into
     * contentList and redraws.
     */
    fun setData(list: List<PodcasterDetailContent>) {
        val episodeList = arrayListOf<Episode>()
        list.forEach {
            if (it.type == 5) {
                episodeList.add((it as PodcasterDetailContent.EpisodeContent).episode)
            }
        }
        if (episodeList.isNotEmpty()) {
            firstEpisode = episodeList[0]
        }

        val hasIntroduction = list.any { it.type == 1 }

        // With no introduction row, no introduction holder will ever call setupExpandClick, so
        // readiness is reported here instead.
        if (!hasIntroduction) {
            showMsgListener.onIntroductionReady()
        }

        // The adapter keeps its own ArrayList, but the content objects are the caller's, so
        // setDuration and setEpisodeInfo change those same Episode instances.
        this.contentList.clear()
        this.contentList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * For each episode row, it looks up the first entry with a matching epId. Only a positive
     * duration overwrites the old one: an episode at 0 given 1800 becomes 1800, and an entry with
     * 0 or -1 leaves it unchanged.
     */
    fun setDuration(objList: List<EpisodeDurationObj>) {
        for (content in contentList) {
            if (content.type == 5) {
                val episodeContent = content as PodcasterDetailContent.EpisodeContent
                val durationObj = objList.firstOrNull { it.epId == episodeContent.episode.id }

                if (durationObj != null) {
                    if (durationObj.duration > 0) {
                        episodeContent.episode.duration = durationObj.duration
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Applies only when id matches firstEpisode. It copies authorization, download status and
     * progress into it, then redraws. Any other id is ignored and causes no redraw.
     */
    fun setEpisodeInfo(id: String, isAuthorized: Boolean, downloadInfo: DownloadInfo) {
        L.p()
        if (firstEpisode != null && id == firstEpisode!!.id) {
            firstEpisode!!.isAuthorized = isAuthorized
            firstEpisode!!.downloadInfo.downloadStatus = downloadInfo.downloadStatus
            firstEpisode!!.downloadInfo.downloadProgress = downloadInfo.downloadProgress
            notifyDataSetChanged()
        }
    }

    /**
     * Together with setPlaying, this decides the playing row: an episode shows the animation only
     * when its id equals currentId and playing is true.
     */
    fun setCurrentId(id: String) {
        L.d("PodcasterDetailAdapter", "current id = $id")
        currentId = id
        notifyDataSetChanged()
    }

    fun setPlaying(playing: Boolean) {
        L.d("PodcasterDetailAdapter", "playing = $playing")
        this.playing = playing
        notifyDataSetChanged()
    }

    /**
     * Sets the introduction's expanded state. It is read on the next bind and again in the posted
     * showReadMoreIfLong check.
     */
    fun resetExpansion(isExpand: Boolean) {
        expanded = isExpand
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    /**
     * Returns the content's own type code directly, so the type codes and the onCreateViewHolder
     * cases must stay in sync.
     */
    override fun getItemViewType(position: Int): Int {
        return contentList[position].type
    }

    inner class PodcasterInfoViewHolder(val binding: AdapterPodcasterDetailInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n", "CheckResult")
        fun bind(content: PodcasterDetailContent.PodcasterInfoContent) {
            val podcaster = content.podcasterInfo.podcaster
            // Trims the picture URL before loading it and falls back to the default podcaster
            // icon.
            binding.imageViewPodcaster.load(podcaster.picMedium.trim(), R.drawable.podcaster_default_icon)
            binding.name.text = podcaster.name

            // Prefixes the follow count with a fixed text label.
            binding.followCount.text = "追蹤數:" + podcaster.followCount
            binding.follow.isActivated = podcaster.isFollow
            updateFollowButton(itemView.context, podcaster.isFollow)
            // Click stream throttled to the first tap in each 1000 ms window, so a double tap
            // sends a single follow or unfollow. Each guard below returns before any analytics
            // logging or listener call.
            RxView.clicks(binding.follow)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { o: Any? ->
                    if (!NetworkUtil.isNetworkAvailable(fragmentActivity)) {
                        showMsgListener.onShowNetworkNotAvailableMsg()
                        return@subscribe
                    }

                    // login type 3 is a trial user
                    if (3 == UserManager.getUser().loginType) {
                        showMsgListener.onShowTrialMsg()
                        return@subscribe
                    }
                    L.d("firebase event #208")
                    PodcastFirebaseLogger.logFollowPodcastAuthor(fragmentActivity)
                    // The new activated state is the opposite of podcaster.isFollow. Activated
                    // calls onFollow, otherwise onUnFollow, and the button style is then restyled
                    // to match.
                    binding.follow.isActivated = !podcaster.isFollow
                    if (binding.follow.isActivated) {
                        podcasterClickListener.onFollow(podcaster)
                    } else {
                        podcasterClickListener.onUnFollow(podcaster)
                    }
                    updateFollowButton(binding.follow.context, binding.follow.isActivated)
                }
            // Logs the share event and passes shareLink, which may be null, straight to onShare.
            binding.shareBtn.setOnClickListener { view: View? ->
                L.d("firebase event #236")
                PodcastFirebaseLogger.logSharePodcastAuthor(fragmentActivity)
                val link = podcaster.shareLink
                L.d("PodcasterDetailAdapter", "share link = $link")
                podcasterClickListener.onShare(link)
            }
        }

        /**
         * Followed shows peach-red text with a check icon at the end, and not followed shows white
         * text with no icon. The icon's bounds are set to 16 dp square because
         * setCompoundDrawables draws a drawable at its current bounds.
         */
        private fun updateFollowButton(context: Context, isFollow: Boolean) {
            if (isFollow) {
                binding.follow.setTextColor(ContextCompat.getColor(context, R.color.peach_red))
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.follow_check)
                if (drawable != null) {
                    val size = 16.dp2px(context)
                    drawable.setBounds(0, 0, size, size)
                    binding.follow.setCompoundDrawables(null, null, drawable, null)
                }
            } else {
                binding.follow.setCompoundDrawables(null, null, null, null)
                binding.follow.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    // 第一次進到此頁 introductionBound = false, 然後把它就當成 true 了, 不管有沒有 content
    private fun markIntroductionBound() {
        L.p()
        introductionBound = true
    }

    inner class PodcasterIntroductionViewHolder(val binding: AdapterPodcasterDetailIntrodutionBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Starts collapsed at two lines with "read more" visible, since a reused holder may still
         * be showing a previous expanded state.
         */
        fun bind(content: PodcasterDetailContent.IntroductionContent) {
            binding.readMore.visibility = View.VISIBLE
            binding.info.maxLines = 2
            // \r\n is replaced first so a Windows line ending becomes one <br/>. For example
            // "a\r\nb" gives "a<br/>b", but replacing "\r" first would give "a<br/><br/>b".
            val s1 = content.introduction.replace("\r\n", "<br/>")
            val s2 = s1.replace("\r", "<br/>")
            val s3 = s2.replace("\n", "<br/>")
            binding.info.text = s3.toLinkifyHtml()
            // Makes the links produced by toLinkifyHtml respond to taps.
            binding.info.movementMethod = LinkMovementMethod.getInstance()

            val wasBound = introductionBound
            // The observer is added only for the first introduction bind during the adapter's
            // lifetime. Later binds, including after setData, skip it.
            if (!wasBound) {
                markIntroductionBound()
                // The listener stays registered, so setupExpandClick runs on each global layout
                // pass of this view tree.
                observeLayout(binding.info)
            }
            // Posted so the check runs after the TextView has laid out the new text and lineCount
            // reflects the real wrapping.
            binding.info.post { showReadMoreIfLong() }
            // Expanded overrides the collapsed defaults above. The posted check also sees expanded
            // and keeps "read more" hidden.
            if (expanded) {
                binding.readMore.visibility = View.GONE
                binding.info.maxLines = Int.MAX_VALUE
            }
        }

        private fun observeLayout(tv: TextView) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener { setupExpandClick(tv) }
            tv.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        /**
         * Shows "read more" and clamps to two lines only while collapsed and longer than two
         * lines. For example, 5 lines gives a two-line view with the button, while 2 lines or an
         * expanded state hides the button.
         */
        private fun showReadMoreIfLong() {
            L.p()
            if (!expanded && binding.info.lineCount > 2) {
                binding.readMore.visibility = View.VISIBLE
                binding.info.maxLines = 2
            } else {
                binding.readMore.visibility = View.GONE
            }
        }

        /**
         * Does nothing until the TextView has a layout. After that it reports readiness and makes
         * the whole info area a tap target. Because it runs on every layout pass, the listener may
         * receive onIntroductionReady more than once.
         */
        private fun setupExpandClick(tv: TextView) {
            if (tv.layout == null) {
                return
            }
            showMsgListener.onIntroductionReady()
            binding.infoLayout.setOnClickListener { this.onReadMoreClicked(it) }
        }

        /**
         * Expands in place but leaves `expanded` unchanged, so a later rebind collapses the text
         * again unless the owner calls resetExpansion(true).
         */
        private fun onReadMoreClicked(view: View?) {
            L.p()
            showMsgListener.onIntroductionExpand()
            binding.readMore.visibility = View.GONE
            binding.info.maxLines = Int.MAX_VALUE
            binding.info.invalidate()
        }
    }

    inner class ChannelTitleViewHolder(val binding: AdapterPodcasterDetailChannelTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: PodcasterDetailContent.ChannelTitleContent) {
            val channelTitle = content.channelTitleInfo
            binding.channelTitle.text = channelTitle.title
        }
    }

    // Horizontal layout manager that saves its scroll state when idle and sizes items to the visible count
    private fun createHorizontalLayoutManager(viewHolder: ChannelViewHolder, itemPosition: Int, visibleSize: Int): LinearLayoutManager {
        // A new manager is built for each bind. It captures this holder and the row's adapter
        // position so it can save scroll state under that key.
        val layoutManager = object : LinearLayoutManager(viewHolder.itemView.context) {
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                // On idle, stores the RecyclerView's current layout manager state under the row
                // position. ChannelViewHolder.bind restores it the next time this position is
                // bound.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollStates.put(itemPosition, viewHolder.binding.recyclerView.layoutManager?.onSaveInstanceState())
                }
            }

            // Forces each child's width to 94% of the RecyclerView width divided by visibleSize,
            // and returns true so the modified params are kept. For example, width 1080 with
            // visibleSize 2 gives (1080 × 0.94 / 2).toInt() = 507 px.
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                lp?.width = (this.width * 0.94 / visibleSize).toInt()
                return true
            }
        }
        layoutManager.orientation = RecyclerView.HORIZONTAL
        return layoutManager
    }

    inner class ChannelViewHolder(val binding: AdapterPodcasterDetailChannelBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Order matters: the layout manager is set first, then the snap helper is attached, then
         * saved state is restored into that manager. A missing SparseArray entry comes back as
         * null.
         */
        fun bind(content: PodcasterDetailContent.ChannelContent, itemPosition: Int, visibleDataSize: Int) {
            val horizontalLayout = createHorizontalLayoutManager(this, itemPosition, visibleDataSize)
            // Casts the item context to FragmentActivity, so these rows must be inflated with an
            // activity context.
            val screenWidth = DisplayUtil.getWindowWidth(itemView.context as FragmentActivity)

            val channelList = content.channelList

            binding.recyclerView.layoutManager = horizontalLayout

            CenterLinearSnapHelper().attachToRecyclerView(binding.recyclerView)

            horizontalLayout.onRestoreInstanceState(scrollStates[itemPosition])

            // Clears any fling listener left on the RecyclerView after the snap helper is
            // attached. onViewRecycled clears it again.
            binding.recyclerView.onFlingListener = null

            val activity = itemView.context as FragmentActivity
            // A new click listener and CommonChannelAdapter are created on every bind, with the
            // channel list submitted before the adapter is attached.
            val clickListener = ChannelClickListener(activity, source)
            val channelAdapter: ListAdapter<Channel, CommonChannelAdapter.ChannelViewHolder> = CommonChannelAdapter(clickListener)
            channelAdapter.submitList(channelList)

            binding.recyclerView.adapter = channelAdapter
            // Spacing is 3% of the window width, for example 1080 px gives 32 px. onViewRecycled
            // removes this decoration so it is not added twice.
            binding.recyclerView.addItemDecoration(
                GridItemDecoration(
                    (screenWidth * SPACE_SCALE).toInt()
                )
            )
        }
    }

    inner class EpisodeTitleViewHolder(val binding: AdapterPodcasterDetailEpisodeTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: PodcasterDetailContent.EpisodeTitleContent) {
            val channelEpisodeTitle = content.channelEpisodeTitleInfo
            binding.episodeTitle.text = channelEpisodeTitle.title
        }
    }

    inner class EpisodeViewHolder(val binding: AdapterPodcasterDetailEpisodeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(content: PodcasterDetailContent.EpisodeContent, position: Int) {
            val resources = itemView.resources
            val episode = content.episode
            binding.imageViewEpisodeThumb.load(episode.picSmall, R.drawable.off_line_podcast)
            binding.title.text = episode.title

            // The rating marker is shown only when rating is exactly the string "1".
            if ("1" == episode.rating) {
                binding.rRated.visibility = View.VISIBLE
            } else {
                binding.rRated.visibility = View.GONE
            }

            // The last row of the whole list hides its bottom divider.
            if (position == contentList.size - 1) {
                binding.bottomDivider.visibility = View.GONE
            } else {
                binding.bottomDivider.visibility = View.VISIBLE
            }

            if (episode.isAuthorized) {
                binding.maskView.visibility = View.GONE

                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_282828))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_787878))
                binding.publishDate.text = PodcastUIHelper.simpleDateFormat.format(episode.publishDate)

                // Playing state replaces the play button and progress bar with the running
                // animation and highlights the title.
                if (episode.id == currentId && playing) {
                    binding.playButton.visibility = View.GONE
                    binding.playProgress.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.animationView.playAnimation()
                    binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.peach_red))
                    binding.playInfo.text = resources.getString(R.string.playing)
                } else {
                    // A reused holder may still be animating from an earlier playing row, so the
                    // animation is paused before it is hidden.
                    if (binding.animationView.isAnimating) {
                        binding.animationView.pauseAnimation()
                    }
                    binding.animationView.visibility = View.GONE
                    binding.playButton.visibility = View.VISIBLE

                    // Progress is shown only for an episode that has been started and has a known
                    // duration. For example, playTime 300 with duration 1200 gives 25.
                    if (episode.playInfo.playTime > 0) {
                        if (episode.duration > 0) {
                            binding.playProgress.visibility = View.VISIBLE
                            val progress = episode.playInfo.playTime.toFloat() / episode.duration.toFloat() * 100.0f
                            binding.playProgress.progress = progress.toInt()
                        } else {
                            binding.playProgress.visibility = View.GONE
                            // duration error
                        }

                        // An unfinished episode shows the remaining time, for example 1200 − 300 =
                        // 900. A negative result from a bad duration leaves the text empty.
                        if (!episode.playInfo.finished) {
                            val remainingTime = episode.duration - episode.playInfo.playTime
                            if (remainingTime >= 0) {
                                PodcastUIHelper.bindRemainingDurationToTextView(binding.playInfo, remainingTime)
                            } else {
                                // duration error
                                binding.playInfo.text = ""
                            }
                        } else {
                            binding.playInfo.text = resources.getString(R.string.played)
                        }
                    } else {
                        // An episode that was never started shows its total duration, or empty
                        // text when the duration is not positive.
                        binding.playProgress.visibility = View.GONE
                        if (episode.duration > 0) {
                            PodcastUIHelper.bindTotalDurationToTextView(binding.playInfo, episode.duration)
                        } else {
                            // duration error
                            binding.playInfo.text = ""
                        }
                    }
                }
                binding.playInfo.visibility = View.VISIBLE

                val downloadInfo = episode.downloadInfo
                // Queued and downloading show the progress layout. Downloaded shows the downloaded
                // icon. Not downloaded, failed and cancelled all show the plain download button.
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
                // An unauthorized episode is masked and greyed, and every play, progress and
                // download control is hidden.
                binding.maskView.visibility = View.VISIBLE

                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                binding.publishDate.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                binding.publishDate.text = resources.getString(R.string.episode_unauthorized)

                binding.playButton.visibility = View.GONE
                binding.playProgress.visibility = View.GONE
                binding.animationView.visibility = View.GONE
                binding.playInfo.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
            }

            if (episode.isCollected) {
                binding.collectButton.setImageResource(R.drawable.ic_collect_active)
            } else {
                binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
            }

            // Listeners are rebound on every bind so a reused holder acts on the episode it now
            // shows. Tapping the download progress also calls onDownload.
            binding.imageViewEpisodeThumb.setOnClickListener { view -> episodeClickListener.onPlay(episode) }
            binding.animationView.setOnClickListener { view -> episodeClickListener.onShowPlayer() }
            binding.infoLayout.setOnClickListener { view -> episodeClickListener.onShowDetail(episode) }
            binding.downloadButton.setOnClickListener { view -> episodeClickListener.onDownload(episode) }
            binding.downloadProgress.setOnClickListener { view -> episodeClickListener.onDownload(episode) }
            binding.collectButton.setOnClickListener { view -> episodeClickListener.onCollect(episode) }
        }
    }

    inner class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val SPACE_SCALE = 0.03 // 每一個空白的距離
    }
}
