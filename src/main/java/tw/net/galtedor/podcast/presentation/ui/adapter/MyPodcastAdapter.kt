/*
 * Renders a "my podcast" screen as a vertical list of sections (recently played episodes, followed
 * channels or podcasters, downloads, collected items), picking a holder from each item's type
 * code. The recent-play and follow sections each host a nested horizontal RecyclerView. Its scroll
 * position is saved into the caller's shared SparseArray whenever scrolling goes idle and restored
 * on the next bind. The playback state (current id and playing flag) is cached here and handed to
 * a fresh episode adapter each time position 0 is rebound. The follow section's channel/podcaster
 * toggle changes adapter-wide state and reports each switch to the click listener.
 */
package tw.net.galtedor.podcast.presentation.ui.adapter

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastCollectBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastDownloadBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastFollowBinding
import com.garlavio.ezpeerplus.v4.databinding.AdapterMyPodcastRecentPlayBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.presentation.ContentSnapHelper
import tw.net.galtedor.podcast.domain.model.MyPodcastContent
import tw.net.galtedor.podcast.presentation.ui.item.decoration.DividerItemDecoration
import tw.net.galtedor.podcast.presentation.ui.item.decoration.FollowItemDecoration
import tw.net.galtedor.podcast.presentation.ui.item.decoration.RecentPlayItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcastEpisodeClickListener
import tw.net.galtedor.podcast.presentation.ui.listener.OnPodcasterClickListener

/**
 * windowWidth is read only to derive the two spacings. followContentType is the initial follow tab
 * and changes when the user toggles it. scrollStates belongs to the caller and is written by the
 * nested layout managers, so positions outlive individual holders.
 */
class MyPodcastAdapter(
    windowWidth: Int,
    private var followContentType: Int,
    private val scrollStates: SparseArray<Parcelable?>,
    private val onMyPodcastClickListener: OnMyPodcastClickListener,
    private val onEpisodeClickListener: OnPodcastEpisodeClickListener,
    private val onChannelClickListener: OnChannelClickListener,
    private val onPodcasterClickListener: OnPodcasterClickListener
) : ListAdapter<MyPodcastContent, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Replaced by every recent-play bind with a non-empty list, so updateEpisode always targets
     * the adapter created by the latest such bind; null until then.
     */
    private var episodeAdapter: CommonEpisodeAdapter? = null
    /**
     * Margin at each screen edge. For example, windowWidth 1080 gives 1080 × 0.03 = 32.4,
     * truncated by toInt to 32 px.
     */
    private val sideSpacing = (windowWidth * SIDE_SPACING_SCALE).toInt()
    /**
     * Gap between follow items. For example, 1080 × 0.024 = 25.92, truncated to 25 px.
     */
    private val intervalSpacing = (windowWidth * INTERVAL_SPACING_SCALE).toInt()
    /**
     * Cached so that each rebuilt episode adapter receives the current playing flag.
     */
    private var playing = false
    private var currentId = ""

    // View types: 0 recent play, 1 follow, 2 download, 3 collect
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // A view type outside 0–3 still gets a holder: a bare View that onBindViewHolder hides.
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> RecentPlayViewHolder(
                AdapterMyPodcastRecentPlayBinding.inflate(layoutInflater, parent, false)
            )
            1 -> MyFollowViewHolder(
                AdapterMyPodcastFollowBinding.inflate(layoutInflater, parent, false)
            )
            2 -> DownloadViewHolder(
                AdapterMyPodcastDownloadBinding.inflate(layoutInflater, parent, false)
            )
            3 -> CollectViewHolder(
                AdapterMyPodcastCollectBinding.inflate(layoutInflater, parent, false)
            )
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * The casts rely on each item's type code matching its MyPodcastContent subclass, because the
     * view type comes from that code in getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder.itemViewType) {
            0 -> {
                val recentPlayViewHolder = holder as RecentPlayViewHolder
                recentPlayViewHolder.bind(item as MyPodcastContent.RecentPlayContent)
            }
            1 -> {
                val followViewHolder = holder as MyFollowViewHolder
                followViewHolder.bind(item as MyPodcastContent.FollowContent)
            }
            2 -> {
                val downloadViewHolder = holder as DownloadViewHolder
                downloadViewHolder.bind(item as MyPodcastContent.DownloadContent)
            }
            3 -> {
                val collectViewHolder = holder as CollectViewHolder
                collectViewHolder.bind(item as MyPodcastContent.CollectContent)
            }
            else -> (holder as EmptyViewHolder).itemView.visibility = View.GONE
        }
    }

    /**
     * Only the two holders that attach listeners, snap helpers and decorations to a nested
     * RecyclerView need to undo them before reuse.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is RecentPlayViewHolder -> holder.onRecycled()
            is MyFollowViewHolder -> holder.onRecycled()
        }
    }

    private inner class RecentPlayViewHolder(
        private val binding: AdapterMyPodcastRecentPlayBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: MyPodcastContent.RecentPlayContent) {
            // Margins are reapplied on every bind because sideSpacing depends on the window width
            // given to this adapter.
            val headerParams = binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams
            headerParams.marginStart = sideSpacing
            headerParams.marginEnd = sideSpacing

            if (content.list.isNotEmpty()) {
                binding.more.setOnClickListener {
                    onMyPodcastClickListener.onClickRecentPlayMore()
                }
                // Two spans in horizontal orientation give two rows that scroll sideways.
                // checkLayoutParams forces each child to 94% of the nested list's width (1000 px →
                // 940 px) and always accepts the params, so part of the next column stays visible.
                val layoutManager = object : GridLayoutManager(itemView.context, 2) {
                    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                        lp?.width = (width * 0.94f).toInt()
                        return true
                    }

                    override fun onScrollStateChanged(state: Int) {
                        super.onScrollStateChanged(state)
                        // Saving only at idle stores the settled position, which the next bind of
                        // this section restores.
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            scrollStates.put(RECENT_PLAY_SCROLL_STATE_INDEX, binding.recyclerView.layoutManager?.onSaveInstanceState())
                        }
                    }
                }
                layoutManager.orientation = GridLayoutManager.HORIZONTAL
                binding.recyclerView.layoutManager = layoutManager
                // A reused holder may still carry decorations, and re-adding them would stack the
                // spacing; onRecycled removes them so the next bind adds them once.
                if (binding.recyclerView.itemDecorationCount == 0) {
                    binding.recyclerView.addItemDecoration(RecentPlayItemDecoration(sideSpacing))
                    binding.recyclerView.addItemDecoration(
                        DividerItemDecoration(itemView.context, R.drawable.podcast_item_divider)
                    )
                }
                // A new adapter is built on every bind, so it must be given the list and the
                // cached playback state below each time.
                episodeAdapter = CommonEpisodeAdapter(onEpisodeClickListener)
                binding.recyclerView.adapter = episodeAdapter
                // SnapHelper.attachToRecyclerView fails if an OnFlingListener is already set, and
                // a rebind would find the previous helper's listener, so it is cleared first.
                binding.recyclerView.onFlingListener = null
                LinearSnapHelper().attachToRecyclerView(binding.recyclerView)
                episodeAdapter?.submitList(content.list)
                episodeAdapter?.setCurrentId(currentId)
                episodeAdapter?.setPlaying(playing)
                // With no saved state the list jumps to the start, so a reused holder does not
                // keep a scroll offset from an earlier bind.
                scrollStates.get(RECENT_PLAY_SCROLL_STATE_INDEX)?.let {
                    layoutManager.onRestoreInstanceState(it)
                } ?: layoutManager.scrollToPosition(0)
                binding.more.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                // With no recent episodes only the empty layout shows, and its button reports a
                // different callback from "more".
                binding.reviewMore.setOnClickListener {
                    onMyPodcastClickListener.onClickRecentPlayReviewMore()
                }
                binding.more.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
        }

        /**
         * Exceptions from the cleanup are swallowed, so recycling never fails here.
         */
        fun onRecycled() {
            L.p()
            try {
                binding.recyclerView.onFlingListener = null
                binding.recyclerView.clearOnScrollListeners()
                // The range end is evaluated once, so removing index 0 that many times clears
                // every decoration even as the count shrinks.
                for (i in 0 until binding.recyclerView.itemDecorationCount) {
                    binding.recyclerView.removeItemDecorationAt(0)
                }
            } catch (e: Exception) {
            }
        }
    }

    private inner class MyFollowViewHolder(
        private val binding: AdapterMyPodcastFollowBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: MyPodcastContent.FollowContent) {
            val headerParams = binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams
            headerParams.marginStart = sideSpacing
            headerParams.marginEnd = sideSpacing

            // The button for the stored type is checked before this bind's listeners are attached.
            if (followContentType == TYPE_CHANNEL) {
                binding.channelButton.isChecked = true
            } else {
                binding.podcasterButton.isChecked = true
            }
            // Writing the adapter-level followContentType lets later binds reopen on the chosen
            // tab; the list is rebuilt from the same content without a new submission.
            binding.channelButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    followContentType = TYPE_CHANNEL
                    onMyPodcastClickListener.onClickFollowChannelType(followContentType)
                    bindList(content)
                }
            }
            binding.podcasterButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    followContentType = TYPE_PODCASTER
                    onMyPodcastClickListener.onClickFollowPodcasterType(followContentType)
                    bindList(content)
                }
            }

            // On failure the list and the empty hint are hidden and only the error message shows;
            // the tab buttons stay active.
            if (content.isSuccess) {
                binding.emptyLayout.setOnClickListener {
                    onMyPodcastClickListener.onClickFollowReviewMore()
                }
                if (binding.recyclerView.itemDecorationCount == 0) {
                    binding.recyclerView.addItemDecoration(FollowItemDecoration(sideSpacing, intervalSpacing))
                }
                bindList(content)
                // The fling listener is cleared before ContentSnapHelper is attached, as in the
                // recent-play section, because a rebind would otherwise meet the previous helper's
                // listener.
                binding.recyclerView.onFlingListener = null
                ContentSnapHelper().attachToRecyclerView(binding.recyclerView)
                binding.errorLayout.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.GONE
                binding.errorMessage.text = content.errorMessage
                binding.errorLayout.visibility = View.VISIBLE
            }
        }

        /**
         * Chooses between the channel and podcaster lists by followContentType. Each branch wires
         * "more" with its own type, builds a fresh layout manager and adapter, and restores from
         * its own scrollStates slot. The empty channel state shows reviewMore, while the empty
         * podcaster state hides it.
         */
        private fun bindList(content: MyPodcastContent.FollowContent) {
            if (followContentType == TYPE_CHANNEL) {
                binding.more.setOnClickListener {
                    onMyPodcastClickListener.onClickFollowMore(TYPE_CHANNEL)
                }
                if (content.channelList.isNotEmpty()) {
                    val layoutManager = createHorizontalLayoutManager(
                        itemView.context, binding.recyclerView, CHANNEL_SCROLL_STATE_INDEX
                    )
                    binding.recyclerView.layoutManager = layoutManager
                    val adapter = MyPodcastFollowChannelAdapter(onChannelClickListener)
                    binding.recyclerView.adapter = adapter
                    adapter.submitList(content.channelList)
                    scrollStates.get(CHANNEL_SCROLL_STATE_INDEX)?.let {
                        layoutManager.onRestoreInstanceState(it)
                    } ?: layoutManager.scrollToPosition(0)
                    binding.more.visibility = View.VISIBLE
                    binding.emptyLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                } else {
                    binding.more.visibility = View.GONE
                    binding.emptyHint.text = itemView.context.getString(R.string.no_podcast_channel)
                    binding.reviewMore.visibility = View.VISIBLE
                    binding.emptyLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            } else {
                binding.more.setOnClickListener {
                    onMyPodcastClickListener.onClickFollowMore(TYPE_PODCASTER)
                }
                if (content.podcasterList.isNotEmpty()) {
                    val layoutManager = createHorizontalLayoutManager(
                        itemView.context, binding.recyclerView, PODCASTER_SCROLL_STATE_INDEX
                    )
                    binding.recyclerView.layoutManager = layoutManager
                    val adapter = MyPodcastFollowPodcasterAdapter(onPodcasterClickListener)
                    binding.recyclerView.adapter = adapter
                    adapter.submitList(content.podcasterList)
                    scrollStates.get(PODCASTER_SCROLL_STATE_INDEX)?.let {
                        layoutManager.onRestoreInstanceState(it)
                    } ?: layoutManager.scrollToPosition(0)
                    binding.more.visibility = View.VISIBLE
                    binding.emptyLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                } else {
                    binding.more.visibility = View.GONE
                    binding.emptyHint.text = itemView.context.getString(R.string.no_podcast_podcaster)
                    binding.reviewMore.visibility = View.GONE
                    binding.emptyLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            }
        }

        /**
         * Each list gets its own manager bound to one scrollStates index, so channel and podcaster
         * positions are kept apart.
         */
        private fun createHorizontalLayoutManager(
            context: Context,
            recyclerView: RecyclerView,
            scrollStatesIndex: Int
        ): LinearLayoutManager {
            return object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // Children take 38.65% of the list width (1000 px → 386 px), so roughly 2.6
                    // items fit before decoration spacing.
                    lp?.width = (width * 0.3865f).toInt()
                    return true
                }

                override fun onScrollStateChanged(state: Int) {
                    super.onScrollStateChanged(state)
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        // This reads the RecyclerView's current manager, which is this one while
                        // it stays attached.
                        scrollStates.put(scrollStatesIndex, recyclerView.layoutManager?.onSaveInstanceState())
                    }
                }
            }
        }

        /**
         * Removes only the first decoration; a follow bind adds at most the single
         * FollowItemDecoration.
         */
        fun onRecycled() {
            L.p()
            binding.recyclerView.onFlingListener = null
            binding.recyclerView.clearOnScrollListeners()
            if (binding.recyclerView.itemDecorationCount > 0) {
                binding.recyclerView.removeItemDecorationAt(0)
            }
        }
    }

    private inner class DownloadViewHolder(
        private val binding: AdapterMyPodcastDownloadBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Margins come from sideSpacing; a click anywhere on the row opens downloads.
         */
        fun bind(content: MyPodcastContent.DownloadContent) {
            (binding.title.layoutParams as ConstraintLayout.LayoutParams).marginStart = sideSpacing
            (binding.arrow.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideSpacing
            binding.count.text = content.count.toString()
            itemView.setOnClickListener {
                onMyPodcastClickListener.onClickDownload()
            }
        }
    }

    private inner class CollectViewHolder(
        private val binding: AdapterMyPodcastCollectBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(content: MyPodcastContent.CollectContent) {
            (binding.title.layoutParams as ConstraintLayout.LayoutParams).marginStart = sideSpacing
            (binding.arrow.layoutParams as ConstraintLayout.LayoutParams).marginEnd = sideSpacing
            // count is nullable here; a null sets null text, which a TextView shows as empty.
            binding.count.text = content.count?.toString()
            itemView.setOnClickListener {
                onMyPodcastClickListener.onClickCollect()
            }
        }
    }

    /**
     * Placeholder for unknown view types; onBindViewHolder sets it to GONE.
     */
    private inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Stores the id and rebinds position 0. If the recent-play section is there, its bind builds a
     * new episode adapter that receives this id.
     */
    fun setCurrentId(id: String) {
        L.d(TAG, "current id = $id")
        this.currentId = id
        notifyItemChanged(0)
    }

    /**
     * Same flow as setCurrentId, but for the playing flag.
     */
    fun setPlaying(playing: Boolean) {
        L.d(TAG, "playing = $playing")
        this.playing = playing
        notifyItemChanged(0)
    }

    /**
     * The type code drives both holder selection and item identity in DIFF_CALLBACK.
     */
    override fun getItemViewType(position: Int): Int = currentList[position].type

    /**
     * Sends a payload-only change to the nested episode adapter for one row, avoiding a rebuild of
     * the section. Does nothing while episodeAdapter is null, and exceptions are ignored.
     */
    fun updateEpisode(index: Int) {
        try {
            episodeAdapter?.notifyItemChanged(index, CommonEpisodeAdapter.ITEM_CHANGE_STATUS)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Callbacks for section-level actions. The follow methods receive TYPE_CHANNEL (0) or
     * TYPE_PODCASTER (1).
     */
    interface OnMyPodcastClickListener {
        fun onClickRecentPlayMore()
        fun onClickRecentPlayReviewMore()
        fun onClickFollowMore(type: Int)
        fun onClickFollowChannelType(type: Int)
        fun onClickFollowPodcasterType(type: Int)
        fun onClickFollowReviewMore()
        fun onClickDownload()
        fun onClickCollect()
    }

    companion object {
        /**
         * Slots in the shared scrollStates array, one per nested horizontal list.
         */
        private const val RECENT_PLAY_SCROLL_STATE_INDEX = 0
        private const val CHANNEL_SCROLL_STATE_INDEX = 1
        private const val PODCASTER_SCROLL_STATE_INDEX = 2
        /**
         * Follow tab codes, stored in followContentType and passed to the listener.
         */
        private const val TYPE_CHANNEL = 0
        private const val TYPE_PODCASTER = 1
        private const val SIDE_SPACING_SCALE = 0.03f
        private const val INTERVAL_SPACING_SCALE = 0.024f

        private val TAG = MyPodcastAdapter::class.java.simpleName
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyPodcastContent>() {
            // Identity is only the type code, so a resubmitted section with new data counts as the
            // same item with changed contents and is rebound in place rather than removed and
            // inserted.
            override fun areItemsTheSame(
                oldItem: MyPodcastContent, newItem: MyPodcastContent
            ): Boolean = oldItem.type == newItem.type

            // Full equality of the content objects decides whether a same-type section needs
            // rebinding.
            override fun areContentsTheSame(
                oldItem: MyPodcastContent, newItem: MyPodcastContent
            ): Boolean = oldItem == newItem
        }
    }
}
