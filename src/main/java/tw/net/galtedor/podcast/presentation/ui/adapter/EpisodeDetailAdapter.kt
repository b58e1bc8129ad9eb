/*
 * Shows an episode's detail page as one vertical list of mixed rows, each built from an
 * EpisodeDetailContent whose numeric type picks both the row layout and the view holder. The host
 * supplies the list through setData, then sends partial updates: setDuration and setEpisodeInfo
 * patch the episode in row 0, and setCurrentId and setPlaying change the play-button state. These
 * updates assume row 0 holds an EpisodeInfoContent. Taps are passed out through the three listener
 * interfaces or open a new fragment in the activity's container. Theme rows hold a horizontal list
 * whose scroll position is kept in scrollStates so it survives recycling.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailArticleBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailHashTagBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailInfoBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailInterestBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailIntrodutionBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailThemeBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterEpisodeDetailTitleBinding
import com.jakewharton.rxbinding2.view.RxView

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import tw.net.galtedor.article.presentation.fragment.ArticleFragment
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.toLinkifyHtml
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.DownloadInfo
import tw.net.galtedor.podcast.domain.model.DownloadStatus
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDetailContent
import tw.net.galtedor.podcast.domain.model.EpisodeDurationObj
import tw.net.galtedor.podcast.presentation.ui.CenterLinearSnapHelper
import tw.net.galtedor.podcast.presentation.ui.PodcastUIHelper
import tw.net.galtedor.podcast.presentation.ui.fragment.ChannelFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.EpisodeDetailFragment
import tw.net.galtedor.podcast.presentation.ui.fragment.HashTagFragment
import tw.net.galtedor.podcast.presentation.ui.item.decoration.GridItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnMessageShowListener
import tw.net.galtedor.podcast.presentation.ui.listener.OnThemeClickListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.FragmentUtil

@SuppressLint("NotifyDataSetChanged")
class EpisodeDetailAdapter(
    private val fragmentActivity:FragmentActivity,
    private val windowWidth:Int,
    val channelClickListener: OnChannelClickListener,
    val episodeClickListener: OnEpisodeClickListener,
    val showMsgListener: OnMessageShowListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Backing list for every row. It is replaced only by setData, while setDuration and
     * setEpisodeInfo change the episode object inside its first item in place.
     */
    private val contents= mutableListOf<EpisodeDetailContent>()
    /**
     * Saved horizontal scroll positions keyed by item view type, not by position, so every theme
     * row shares the single entry under type 5.
     */
    var scrollStates = SparseArray<Parcelable>()
    /**
     * Together with currentId, decides whether an episode row shows the stop icon and the playing
     * text: both must match for that row to count as playing.
     */
    private var playing = false
    private var currentId:String=""

    /**
     * Every row is rebound because the play-button state in the info row depends on this id.
     */
    fun setCurrentId(id:String) {
        L.d("EpisodeDetailAdapter","current id = $id")
        currentId = id
        notifyDataSetChanged()
    }
    /**
     * Replaces all rows at once. The host's onIntroductionReady is called before the list is
     * swapped, and only when no item has type 1.
     */
    fun setData(list:List<EpisodeDetailContent>) {
        val introductionList = mutableListOf<EpisodeDetailContent>()
        list.forEach {
            // type 1: introduction
            if(it.type == 1) {
                introductionList.add(it)
            }
        }
        if (introductionList.isEmpty()) {
            showMsgListener.onIntroductionReady()
        }
        contents.clear()
        contents.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Fills in the episode duration only when row 0 has none yet (0 or less) and the first
     * reported duration is positive. For example, a stored 0 and a reported 185000 give 185000. A
     * known duration is never overwritten. The cast throws if row 0 is not an EpisodeInfoContent.
     */
    fun setDuration(objList:List<EpisodeDurationObj>) {
        if(contents.size>0) {
            val content = contents[0] as EpisodeDetailContent.EpisodeInfoContent
            if(content.episodeInfo.episode.duration<=0L) {
                val ep = content.episodeInfo.episode
                if(objList.isNotEmpty() && objList[0].duration>0L) {
                    ep.duration = objList[0].duration
                    // A non-null payload tells RecyclerView this is a partial change to row 0.
                    // This adapter only overrides the two-argument onBindViewHolder, so the row is
                    // fully rebound anyway.
                    notifyItemChanged(0, 1)
                }
            }
        }
    }

    /**
     * Copies authorization and download status/progress into the episode held in row 0, but only
     * if the id matches. This keeps late results for another episode from changing the current
     * page. The DownloadInfo object itself is not replaced; its two fields are copied across.
     */
    fun setEpisodeInfo(id:String, isAuthorized:Boolean, downloadInfo: DownloadInfo) {
        L.p()
        if(contents.size>0) {
            val episode = (contents[0] as EpisodeDetailContent.EpisodeInfoContent).episodeInfo.episode
            if(id==episode.id) {
                episode.apply {
                    this.isAuthorized = isAuthorized
                    this.downloadInfo.downloadStatus = downloadInfo.downloadStatus
                    this.downloadInfo.downloadProgress = downloadInfo.downloadProgress
                }
                notifyItemChanged(0, 1)
            }

        }
    }


    /**
     * Like setCurrentId, this rebinds every row so the info row can switch between its play and
     * stop icons.
     */
    fun setPlaying(playing:Boolean) {
        L.d("EpisodeDetailAdapter","playing = $playing")
        this.playing = playing
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * The content's own type number is the view type, so the numbers in onCreateViewHolder and
     * onBindViewHolder must match the types the content classes report.
     */
    override fun getItemViewType(position: Int): Int {
        return contents[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Types 0 to 6 each have their own layout. Any other type gets an empty View, and
        // onBindViewHolder binds nothing to it.
        val viewHolder = when(viewType) {
            0 -> {
                val binding = AdapterEpisodeDetailInfoBinding.inflate(layoutInflater, parent, false)
                EpisodeInfoViewHolder(binding)
            }

            1 -> {
                val binding = AdapterEpisodeDetailIntrodutionBinding.inflate(layoutInflater, parent, false)
                EpisodeIntroductionViewHolder(binding)
            }

            2 -> {
                val binding = AdapterEpisodeDetailHashTagBinding.inflate(layoutInflater, parent, false)
                HashTagViewHolder(binding)
            }

            3 -> {
                val binding = AdapterEpisodeDetailTitleBinding.inflate(layoutInflater, parent, false)
                TitleViewHolder(binding)
            }

            4 -> {
                val binding = AdapterEpisodeDetailInterestBinding.inflate(layoutInflater, parent, false)
                InterestViewHolder(binding)
            }

            5 -> {
                val binding = AdapterEpisodeDetailThemeBinding.inflate(layoutInflater, parent, false)
                ThemeViewHolder(binding)
            }

            6 -> {
                val binding = AdapterEpisodeDetailArticleBinding.inflate(layoutInflater, parent, false)
                ArticleViewHolder(binding)
            }

            else-> {
                DefaultViewHolder(View(parent.context))
            }
        }
        return viewHolder
    }

    /**
     * A theme holder that is being recycled is reset here. The next bind attaches a new snap
     * helper, which adds its own fling and scroll listeners, and adds another spacing decoration.
     * Clearing those now keeps them from piling up on the inner list.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is ThemeViewHolder) {
            holder.binding.recyclerView.onFlingListener = null
            holder.binding.recyclerView.clearOnScrollListeners()
            if(holder.binding.recyclerView.itemDecorationCount> 0) {
                holder.binding.recyclerView.removeItemDecorationAt(0)
            }
        }
    }
    /**
     * Dispatches on the holder's view type and casts the content at the same position to the
     * matching subclass. A type outside 0 to 6 falls through and is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            0 -> (holder as EpisodeInfoViewHolder).bind(contents[position] as EpisodeDetailContent.EpisodeInfoContent)
            1 -> (holder as EpisodeIntroductionViewHolder).bind(contents[position] as EpisodeDetailContent.IntroductionContent)
            2 -> (holder as HashTagViewHolder).bind(contents[position] as EpisodeDetailContent.HashTagContent)
            3 -> (holder as TitleViewHolder).bind(contents[position] as EpisodeDetailContent.TitleContent)
            4 -> (holder as InterestViewHolder).bind(contents[position] as EpisodeDetailContent.InterestContent)
            // SPAN_COUNT decides how many theme cards fit across the inner list's width; see
            // createLinearLayoutManager.
            5 -> (holder as ThemeViewHolder).bind(contents[position] as EpisodeDetailContent.ThemeContent, SPAN_COUNT)
            6 -> (holder as ArticleViewHolder).bind(contents[position] as EpisodeDetailContent.ArticleContent)
        }
    }

    inner class DefaultViewHolder(view:View):RecyclerView.ViewHolder(view)

    /**
     * The top row: episode header, channel link, follow toggle, and play, download, collect and
     * share controls. Because holders are reused, every bind sets each view's visibility, icon and
     * listener again rather than relying on what an earlier bind left behind.
     */
    inner class EpisodeInfoViewHolder(val binding: AdapterEpisodeDetailInfoBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * The title's colors from the layout, captured once per holder, so that an authorized
         * episode can undo the gray applied to an unauthorized one.
         */
        private val defaultTitleColors = binding.title.textColors
        @SuppressLint("CheckResult")
        fun bind(content: EpisodeDetailContent.EpisodeInfoContent) {
            val episodeInfo = content.episodeInfo
            val episode = episodeInfo.episode
            val channel = episodeInfo.channel
            val podcaster = episodeInfo.podcaster
            if(episode.rating == "1") {
                binding.epRRated.visibility = View.VISIBLE
            }
            else {
                binding.epRRated.visibility = View.GONE
            }
            binding.imageViewEpisodeThumb.load(channel.picSmall, R.drawable.off_line_podcast, 180, 180)
            binding.channelLayout.setOnClickListener {
                L.d("firebase event #173")
                PodcastFirebaseLogger.logClickChannel(fragmentActivity, channel.id, channel.name, "單集頁")
                FragmentUtil.startFragment(fragmentActivity.supportFragmentManager, ChannelFragment.newInstance(channel.id, PodcastPlayLogHelper.source), R.id.container, null, true)
            }
            binding.title.text = episode.title
            // A new formatter is built on each bind, using the device's default locale.
            binding.date.text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(episode.publishDate)
            binding.channelTitle.text = channel.name
            binding.channelTopic.text = podcaster.name
            // Runs before isFollow is read, so the button's activated state and styling come from
            // the channel after this sync.
            PodcastDataHelper.syncFollowChannel(channel)
            binding.follow.isActivated = channel.isFollow
            updateFollowState(itemView.context, channel.isFollow)

            // throttleFirst lets only the first click in each 1000 ms window through, so fast
            // repeated taps cannot send several follow/unfollow calls. A new subscription is made
            // on each bind, and its result is not kept.
            val flag = RxView.clicks(binding.follow).throttleFirst(1000, TimeUnit.MILLISECONDS)
            flag.subscribe {
                if(!NetworkUtil.isNetworkAvailable(fragmentActivity)) {
                    showMsgListener.onShowNetworkNotAvailableMsg()
                } else if(3 == UserManager.getUser().loginType) {
                    // login type 3 is a trial account
                    showMsgListener.onShowTrialMsg()
                } else {
                    L.d("firebase event #204")
                    PodcastFirebaseLogger.logFollowPodcastChannelEpisode(fragmentActivity)
                    // The new state is the opposite of channel.isFollow at the time of the click.
                    // This adapter does not write isFollow itself; the follow listener receives
                    // the channel.
                    val followFlag = !channel.isFollow
                    binding.follow.isActivated = followFlag
                    if(followFlag) {
                        channelClickListener.onFollow(channel)
                    }
                    else {
                        channelClickListener.onUnFollow(channel)
                    }
                    updateFollowState(binding.follow.context, binding.follow.isActivated)

                }
            }

            // An unauthorized episode is shown grayed out, with no play, download or progress
            // views. Its listeners are cleared so that a reused holder cannot act on an earlier
            // episode.
            if(!episode.isAuthorized) {
                binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_8E8E8E))
                binding.playButton.visibility = View.GONE
                binding.downloadButton.visibility = View.GONE
                binding.progressLayout.visibility = View.GONE
                binding.playButton.setOnClickListener(null)
                binding.title.setOnClickListener(null)
                binding.downloadButton.setOnClickListener(null)
                binding.collectButton.setOnClickListener(null)
            }
            else {
                binding.title.setTextColor(defaultTitleColors)
                binding.playButton.visibility = View.VISIBLE
                if(episode.id == currentId && playing) {
                    binding.playButton.setImageResource(R.drawable.stop_button)
                    binding.playInfo.text = fragmentActivity.resources.getString(R.string.playing)
                }
                else {
                    binding.playButton.setImageResource(R.drawable.play_button)
                    if (episode.playInfo.playTime <= 0L) {
                        if (episode.duration > 0L) {
                            PodcastUIHelper.bindTotalDurationToTextView(binding.playInfo, episode.duration)
                        }
                        else {
                            binding.playInfo.text = fragmentActivity.resources.getString(R.string.no_play)
                        }
                    }
                    else {
                        if(episode.playInfo.finished) {
                            binding.playInfo.text = fragmentActivity.resources.getString(R.string.played)
                        }
                        else {
                            // For example, duration 600000 and playTime 120000 leave 480000 to
                            // display. A playTime past the duration gives a negative value, and
                            // the text is cleared instead.
                            val remainTime = episode.duration - episode.playInfo.playTime
                            if(remainTime>=0) {
                                PodcastUIHelper.bindRemainingDurationToTextView(binding.playInfo, remainTime)
                            }
                            else {
                                binding.playInfo.text = ""
                            }

                        }
                    }
                }

                val downloadInfo = episode.downloadInfo
                // Queued and in-progress downloads show the progress bar. The progress value is
                // truncated to an Int, so 42.9 shows as 42. Not downloaded, failed and cancelled
                // show the download icon; downloaded shows the downloaded icon. Any other status
                // leaves the views as the last bind set them.
                when(downloadInfo.downloadStatus) {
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
                    DownloadStatus.DOWNLOAD_FAIL-> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    DownloadStatus.DOWNLOAD_CANCEL-> {
                        binding.progressLayout.visibility = View.GONE
                        binding.downloadButton.setImageResource(R.drawable.ic_download)
                        binding.downloadButton.visibility = View.VISIBLE
                    }
                    else-> { }
                }

                if(episode.isCollected) {
                    binding.collectButton.setImageResource(R.drawable.ic_collect_active)
                }
                else {
                    binding.collectButton.setImageResource(R.drawable.ic_collect_normal)
                }
                // Trial accounts get the trial message instead of playback. Otherwise the
                // adapter-wide playing flag is passed, not a check of whether this episode is the
                // current one.
                binding.playButton.setOnClickListener {

                    if (3 == UserManager.getUser().loginType) {
                        showMsgListener.onShowTrialMsg()
                    }
                    else {
                        episodeClickListener.onPlay(episode,playing)
                    }
                }
                binding.downloadButton.setOnClickListener {
                    episodeClickListener.onDownload(episode)
                }

                // Tapping the progress bar goes to the same onDownload callback as the download
                // button, so the listener receives the episode whether or not a download is
                // running.
                binding.downloadProgress.setOnClickListener {
                    episodeClickListener.onDownload(episode)
                }

            }

            // Collect and share are set up after the authorization branch, so they work even for
            // unauthorized episodes.
            binding.collectButton.setOnClickListener {
                episodeClickListener.onCollect(episode)
            }
            binding.shareBtn.setOnClickListener {
                L.d("firebase event #203")
                PodcastFirebaseLogger.logShareEpisode(fragmentActivity, episode.id, episode.title)
                L.d("SampleApp_v4", "share link:${episode.shareLink}")
                episodeClickListener.onShare(episode.shareLink)
            }
        }

        /**
         * Styles the follow button. Followed shows peach-red text with a check icon at the end;
         * not followed shows white text and no icon. setCompoundDrawables draws a drawable only
         * within the bounds already set on it, which is why the icon is given an explicit 16 dp
         * square first.
         */
        fun updateFollowState(context: Context, followFlag: Boolean) {
            if (followFlag) {
                binding.follow.setTextColor(ContextCompat.getColor(context, R.color.peach_red))
                ContextCompat.getDrawable(itemView.context, R.drawable.follow_check)?.let {
                    val imgSize = 16.dp2px(context)
                    it.setBounds(0, 0, imgSize, imgSize)
                    binding.follow.setCompoundDrawables(null, null, it, null)
                }

            } else {
                binding.follow.setCompoundDrawables(null, null, null, null)
                binding.follow.setTextColor(ContextCompat.getColor(context, android.support.wearable.R.color.white))
            }
        }
    }

    /**
     * Turns the plain-text introduction into HTML with clickable links.
     */
    inner class EpisodeIntroductionViewHolder(val binding: AdapterEpisodeDetailIntrodutionBinding):RecyclerView.ViewHolder(binding.root) {
        fun bind(content: EpisodeDetailContent.IntroductionContent) {
            val newLineStr = "<br/>"
            // \r\n is replaced before lone \r and \n, so a Windows line break becomes one <br/>
            // rather than two. For example, "a\r\nb" becomes "a<br/>b".
            val info = content.introduction.replace("\r\n", newLineStr)
            val info02 = info.replace("\r", newLineStr)
            val info03 = info02.replace("\n", newLineStr)
            binding.info.text = (info03.toLinkifyHtml())
            // Without LinkMovementMethod, the links made by toLinkifyHtml would be drawn but would
            // not respond to taps.
            binding.info.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    inner class TitleViewHolder(val binding: AdapterEpisodeDetailTitleBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(content: EpisodeDetailContent.TitleContent) {
            binding.title.text = content.title
        }
    }

    inner class HashTagViewHolder(val binding: AdapterEpisodeDetailHashTagBinding): RecyclerView.ViewHolder(binding.root){
        /**
         * Builds one tapped chip per hashtag, showing "#" plus its name. Each chip opens
         * HashTagFragment with the tag's id and name in the arguments bundle.
         */
        fun bind(content: EpisodeDetailContent.HashTagContent) {
            val hashTagList = content.hashtagList
            // Old chips are removed first, since a reused holder would otherwise add new chips
            // after those from its previous bind.
            binding.flexBox.removeAllViews()
            hashTagList.forEach { hashtagInfo ->
                val tv = LayoutInflater.from(itemView.context).inflate(R.layout.hash_tag_text, null, false)
                tv.findViewById<TextView>(R.id.hash_tag).text = "#${hashtagInfo.name}"
                tv.setOnClickListener {
                    val bundle = Bundle().apply {
                        putString(HashTagFragment.HASH_TAG_ID, hashtagInfo.id)
                        putString(HashTagFragment.HASH_TAG_TITLE, hashtagInfo.name)
                    }
                    FragmentUtil.startFragment(fragmentActivity.supportFragmentManager, HashTagFragment(), R.id.container, bundle, true)
                }
                binding.flexBox.addView(tv)
            }
        }
    }

    /**
     * A row for a related episode. Tapping it logs the click, sets the shared play-log source, and
     * opens a new EpisodeDetailFragment for that episode's id on the back stack.
     */
    inner class InterestViewHolder(val binding: AdapterEpisodeDetailInterestBinding):RecyclerView.ViewHolder(binding.root) {
        fun bind(content: EpisodeDetailContent.InterestContent) {
            val interestInfo = content.interestInfo
            binding.imageViewEpisodeThumb.load(interestInfo.channelPic, R.drawable.off_line_podcast, 180, 180)
            binding.epName.text = interestInfo.epName
            binding.channelName.text = interestInfo.channelName
            if(interestInfo.rating == "1") {
                binding.rRated.visibility = View.VISIBLE
            }
            else {
                binding.rRated.visibility = View.GONE
            }
            itemView.setOnClickListener {
                L.d("firebase event #205")
                PodcastFirebaseLogger.logClickEpisodeSimilar(fragmentActivity, interestInfo.epId, interestInfo.epName, interestInfo.channelName, "單集頁")
                // PodcastPlayLogHelper.source is a shared value. It is set before the new page
                // opens, and the info row later passes it on to ChannelFragment.
                PodcastPlayLogHelper.source = "10"
                val bundle = Bundle().apply {
                    putString(EpisodeDetailFragment.EPISODE_ID, interestInfo.epId)
                }
                FragmentUtil.startFragment(fragmentActivity.supportFragmentManager, EpisodeDetailFragment(), R.id.container, bundle, true)
            }
        }
    }

    /**
     * A horizontal, snapping strip of theme cards inside a row. Everything on the inner list is
     * rebuilt on each bind, including a new PodcastThemeAdapter.
     */
    inner class ThemeViewHolder(val binding: AdapterEpisodeDetailThemeBinding):RecyclerView.ViewHolder(binding.root) {
        fun bind(content: EpisodeDetailContent.ThemeContent, spanCount:Int) {
            val themeInfoList = content.themeInfoList
            val linearLayoutManager =  createLinearLayoutManager(this,spanCount,RecyclerView.HORIZONTAL)
            binding.recyclerView.layoutManager = linearLayoutManager
            // SnapHelper.attachToRecyclerView throws if a fling listener is already set. Clearing
            // it here, and again in onViewRecycled, lets a new CenterLinearSnapHelper attach on
            // every bind.
            binding.recyclerView.onFlingListener = null
            // Restores the position saved by the layout manager's idle callback, so a rebound
            // theme row comes back to where the user left it.
            linearLayoutManager.onRestoreInstanceState(scrollStates.get(itemViewType))
            val snapHelper = CenterLinearSnapHelper()
            snapHelper.attachToRecyclerView(binding.recyclerView)
            val themeClickListener = OnThemeClickListener(fragmentActivity)
            val podcastThemeAdapter = PodcastThemeAdapter(fragmentActivity, themeClickListener).also {it.setData(themeInfoList)}
            binding.recyclerView.adapter = podcastThemeAdapter
            // The gap between cards is 3% of the window width. For example, 1080 × 0.03 = 32.4,
            // truncated to 32 px.
            val spacingInPx = (windowWidth * SPACING_SCALE).toInt()
            binding.recyclerView.addItemDecoration(GridItemDecoration(spacingInPx))
        }
    }

    /**
     * A row for a related article. It opens ArticleFragment for the article's id and title on the
     * back stack.
     */
    inner class ArticleViewHolder(val binding: AdapterEpisodeDetailArticleBinding):RecyclerView.ViewHolder(binding.root) {
        fun bind(content: EpisodeDetailContent.ArticleContent) {
            val articleContent = content.articleInfo
            binding.imageViewArticleThumb.load(articleContent.articlePic, R.drawable.off_line_podcast)
            binding.articleTitle.text = articleContent.articleTitle
            binding.imageViewAuthorThumb.load(articleContent.authorPic, R.drawable.artist_noimg)
            binding.author.text = articleContent.author

            itemView.setOnClickListener {
                L.d("firebase event #207")
                PodcastFirebaseLogger.logClickPodcastEpisodeArticle(fragmentActivity)
                val newFragment = ArticleFragment.newInstance(articleContent.articleId, articleContent.articleTitle)
                FragmentUtil.startFragment(fragmentActivity.supportFragmentManager, newFragment, R.id.container, null, true)
            }
            // Only the item marked last hides its bottom divider, so no divider line is drawn
            // below the final article.
            if(content.isLast) {
                binding.articleDividerBottom.visibility = View.GONE
            }
            else {
                binding.articleDividerBottom.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Builds the theme strip's layout manager. It saves its own state whenever scrolling stops and
     * sizes every child to a fixed share of the list width.
     */
    internal fun createLinearLayoutManager(viewHolder:ThemeViewHolder, itemSize:Int, orientation:Int):LinearLayoutManager {
        return object: LinearLayoutManager(viewHolder.itemView.context) {
            override fun onScrollStateChanged(state: Int) {
                super.onScrollStateChanged(state)
                if(state == RecyclerView.SCROLL_STATE_IDLE) {
                    // The state is stored under the holder's view type, which bind later reads
                    // back with scrollStates.get(itemViewType).
                    scrollStates.put(viewHolder.itemViewType, viewHolder.binding.recyclerView.layoutManager?.onSaveInstanceState())
                }
            }


            /**
             * RecyclerView checks a child's layout params when it adds the child. Overwriting the
             * width here and always returning true sizes every card without swapping in new
             * params. With itemSize 2 and a 1000 px list, each card is (1000 × 0.94 / 2) = 470 px
             * wide.
             */
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // each item takes an equal share of 94% of the list width
                if(lp!=null){
                    val scale = 0.94
                    lp.width = (width*scale/itemSize).toInt()
                }
                return true
            }
        }.also { it.orientation=orientation }
    }
    /**
     * Implemented by the host to carry out follow and unfollow, which the info row's throttled
     * follow button requests.
     */
    interface OnChannelClickListener {
        fun onFollow(channel:Channel)
        fun onUnFollow(channel: Channel)
    }

    /**
     * Implemented by the host to handle the info row's playback, download, collect and share
     * requests. onShare receives the episode's share link as given, which may be null.
     */
    interface OnEpisodeClickListener {
        fun onDownload(ep: Episode)
        fun onCollect(ep: Episode)
        fun onShare(link: String?)
        fun onPlay(ep: Episode, isPlaying:Boolean)
    }

    companion object {
        /**
         * Fraction of the window width used as the spacing between theme cards.
         */
        const val SPACING_SCALE = 0.03
        /**
         * Number of theme cards that share the strip's width.
         */
        private const val SPAN_COUNT = 2
    }


}
