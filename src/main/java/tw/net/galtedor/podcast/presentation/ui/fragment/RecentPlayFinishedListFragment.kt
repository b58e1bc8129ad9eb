/*
 * Shows the user's recently played podcast episodes in a list, choosing unfinished or finished
 * episodes by a flag passed in the fragment arguments, and keeps only authorized episodes.
 * onViewCreated builds the adapter and spacing decorations, asks PodcastRecentPlayedViewModel for
 * the list, and sends each emitted list through the authorization filter into EpisodeAdapter
 * before refreshing the empty-state views. MediaViewModel's metadata and playing state mark the
 * current episode. PodcastPageRefreshViewModel and the static PodcastViewModel sync events push
 * collection and download changes back into the same adapter. PodcastViewModel events also drive
 * the play queue, navigation to the episode detail page, the login snackbar and single-episode
 * download updates.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastRecentPlayedListBinding
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.PodcastTabSelectEvent
import tw.net.galtedor.podcast.presentation.ui.adapter.EpisodeAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.EpisodeDividerDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.OnEpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastPageRefreshViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastRecentPlayedViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class RecentPlayFinishedListFragment : Fragment() {
  companion object {
    private val TAG = RecentPlayFinishedListFragment::class.java.simpleName
    /**
     * The flag is stored under "PLAY_STATUS" and read back in onCreate; passing true makes the
     * list query ask for finished episodes.
     */
    fun newInstance(isPlayFinished: Boolean): RecentPlayFinishedListFragment {
      return RecentPlayFinishedListFragment().apply {
        arguments = Bundle().apply {
          putBoolean("PLAY_STATUS", isPlayFinished)
        }
      }
    }

    /**
     * Goes back first and then posts a sticky PodcastTabSelectEvent with index 0. Because the
     * event is sticky, EventBus also delivers it to a subscriber that registers after the back
     * navigation.
     */
    fun returnToPodcastTab(
        activity: FragmentActivity, view: View) {
      activity.onBackPressed()
      EventBus.getDefault().postSticky(PodcastTabSelectEvent(0))
    }
  }

  private lateinit var adapter: EpisodeAdapter
  /**
   * Set once in onCreate and reused by every queryEpisodeList call, so later re-queries keep the
   * same finished or unfinished mode.
   */
  private var playFinished = false
  private var _binding: FragmentPodcastRecentPlayedListBinding? = null
  /**
   * Throws if used before onCreateView or after onDestroyView, so view work must stay inside the
   * view lifecycle.
   */
  private val binding get() = _binding!!

  /**
   * MediaViewModel，統一管理與媒體相關的資料（metadata、播放狀態），以 sharedViewModel 建立。
   */
  val mediaViewModel by sharedViewModel<MediaViewModel>()

  /**
   * PodcastViewModel 是 Podcast tab 共用的 [ViewModel]，以 sharedViewModel 建立。
   */
  private val podcastViewModel by sharedViewModel<PodcastViewModel>()

  /**
   * [PodcastRecentPlayedViewModel] 是管理最近播放集數列表用的 ViewModel。
   */
  private val recentPlayedViewModel by viewModel<PodcastRecentPlayedViewModel>()

  /**
   * PodcastPageRefreshViewModel 用來同步頁面元件之間的收藏與下載狀態。
   */
  private val pageRefreshViewModel by viewModel<PodcastPageRefreshViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    L.i(TAG, "onCreate")
    setHasOptionsMenu(true)
    // With no arguments bundle the flag stays false.
    playFinished = arguments?.getBoolean("PLAY_STATUS") ?: false
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    L.i(TAG, "onCreateView")
    _binding = FragmentPodcastRecentPlayedListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    L.i(TAG, "onDestroyView")
    super.onDestroyView()
    // Drops the binding so the fragment holds no views while it has no view.
    _binding = null
  }

  override fun onPause() {
    L.i(TAG, "onPause")
    super.onPause()
  }

  override fun onResume() {
    L.i(TAG, "onResume")
    super.onResume()
  }

  override fun onStart() {
    L.i(TAG, "onStart")
    super.onStart()
  }

  override fun onStop() {
    L.i(TAG, "onStop")
    super.onStop()
  }

  @SuppressLint("SetTextI18n")
  private fun updateEmptyState() {
    // Zero items hides the list and the count and shows the clickable empty message instead.
    if (adapter.itemCount <= 0) {
      binding.recyclerView.visibility = View.GONE
      binding.emptyMsg.visibility = View.VISIBLE
      binding.count.visibility = View.GONE
    } else {
      binding.recyclerView.visibility = View.VISIBLE
      binding.emptyMsg.visibility = View.GONE
      binding.count.visibility = View.VISIBLE
      // The count shows the adapter size followed by 集, so 12 visible episodes read "12集".
      binding.count.text = "${adapter.itemCount}集"
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    L.i(TAG, "onViewCreated")
    activity?.let {
      // 建立集數列表
      L.d(TAG, "recycler_view")
      // Every observer registered below calls into this adapter, so it is assigned here before any
      // of them is attached.
      adapter = EpisodeAdapter(
          OnEpisodeClickListener(
              it, podcastViewModel, "最近播放"))
      val manager = LinearLayoutManager(view.context).apply {
        orientation = LinearLayoutManager.VERTICAL
      }
      binding.recyclerView.layoutManager = manager
      binding.recyclerView.adapter = adapter
      // 設置節目資訊的分隔裝飾，並設置與螢幕邊緣需要的間距
      val margin = (DisplayUtil.getWindowWidth(it) * 0.02).toInt()
      val typedValue = TypedValue()
      context?.let { context ->
        context.theme?.let { theme ->
          theme.resolveAttribute(org.koin.android.R.attr.actionBarSize, typedValue, true)
          val actionBarSize =
              TypedValue.complexToDimensionPixelSize(
                  typedValue.data, resources.displayMetrics)+ 20
          binding.recyclerView.addItemDecoration(
              EpisodeDividerDecoration(context, margin, actionBarSize))
        }
      }
      // A second decoration insets every item by the same left and right margin that the divider
      // uses.
      binding.recyclerView.addItemDecoration(
          object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
              outRect.left = margin
              outRect.right = margin
            }
          })
      // 空清單提示，點擊後返回 Podcast 分頁
      binding.emptyMsg.setOnClickListener { v -> returnToPodcastTab(it, v) }
    }

    // 連接到 ViewModel
    recentPlayedViewModel.apply {
      // The query is started before observing; LiveData hands the latest value to the observer as
      // soon as it attaches.
      queryEpisodeList(playFinished)
      episodeList.observe(viewLifecycleOwner) { list ->
        if (list.isNotEmpty()) {
          // Keeps only authorized episodes; for example, five episodes with two unauthorized leave
          // three rows and the count "3集".
          val authorizedList = ArrayList<Episode>()
          list.forEach { episode ->
            if (episode.isAuthorized) {
              authorizedList.add(episode)
            }
          }
          adapter.setData(authorizedList)
        }
        // Runs for every emission, including an empty list, which skips the setData call above.
        updateEmptyState()
      }
    }

    mediaViewModel.apply {
      metadata.observe(viewLifecycleOwner) { metadata ->
        metadata?.let { meta ->
          if (meta.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 2) {
            // Marks the current episode only when the metadata's audio type long equals 2; a
            // missing media id is passed as an empty string.
            adapter.setCurrentId(meta.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
          }
        }
      }

      isPlaying.observe(viewLifecycleOwner, { isPlaying ->
        if (mediaViewModel.metadata.value?.getLong("tw.net.galtedor.media.extensions.metadata.audio_type")?.toInt() == 2) {
          mediaViewModel.metadata.value?.let {
            it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            recentPlayedViewModel.queryEpisodeList(playFinished)
          }
          adapter.setPlaying(isPlaying)
        }
      })
    }

    pageRefreshViewModel.apply {
      // A synced collection list replaces the adapter's content with its authorized subset, and
      // the empty state is refreshed.
      synCollections().observe(viewLifecycleOwner, { list ->
        val authorizedList = ArrayList<Episode>()
        list.forEach { episode ->
          if (episode.isAuthorized) {
            authorizedList.add(episode)
          }
        }
        adapter.setData(authorizedList)
        updateEmptyState()
      })

      // Download status syncs follow the same filter, replace and refresh steps as collection
      // syncs.
      synDownloadStatus().observe(viewLifecycleOwner, { list ->
        val authorizedList = ArrayList<Episode>()
        list.forEach { episode ->
          if (episode.isAuthorized) {
            authorizedList.add(episode)
          }
        }
        adapter.setData(authorizedList)
        updateEmptyState()
      })
    }

    PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner, { event ->
      L.p()
      // Acts only when getContentByKeyIfNotHandled, keyed by this fragment's TAG, returns content.
      // It then hands the already loaded list to the download status update; nothing happens
      // before the first list arrives.
      if (event.getContentByKeyIfNotHandled(TAG) != null) {
        recentPlayedViewModel.episodeList.value?.let {
          updateEmptyState()
          pageRefreshViewModel.updateDownloadStatus(it)
        }
      }
    })

    PodcastViewModel.syncCollectInfo.observe(viewLifecycleOwner, { event ->
      L.p()
      // Same keyed check as the download sync; the loaded list is passed to updateCollections.
      if (event.getContentByKeyIfNotHandled(TAG) != null) {
        recentPlayedViewModel.episodeList.value?.let {
          updateEmptyState()
          pageRefreshViewModel.updateCollections(it)
        }
      }
    })

    // playData rebuilds the media queue from the event's title, converted episode list and start
    // index, tagged with PodcastPlayLogHelper.playSource.
    podcastViewModel.apply {
      // 更換播放佇列
      playData.observe(viewLifecycleOwner, { info ->
        mediaViewModel.updateQueue(
            info.title, info.list.toPodcastList(), info.startIndex,
            sources = PodcastPlayLogHelper.playSource)
      })

      // 進入集內頁
      directEpisodeDetailPage.observe(viewLifecycleOwner, {
        // Opens EpisodeDetailFragment in R.id.container, passing the channel id and episode id in
        // its arguments bundle.
        activity?.let { activity ->
          val bundle = Bundle().apply {
            putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
            putString(EpisodeDetailFragment.EPISODE_ID, it.id)
          }
          FragmentUtil.startFragment(
              activity.supportFragmentManager, EpisodeDetailFragment(),
              R.id.container, bundle, true)
        }
      })

      // 顯示需要登入的提示
      loginSnackbar.observe(viewLifecycleOwner, {
        activity?.let { activity ->
          activity.actionSnackbar(
              binding.fragmentContainer,
              it,
              R.string.login)  {
            // The snackbar action starts login through LoginHelp with Permission.loginTips.
            LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
          }
        }
      })

      // 監聽單一下載事件
      downloadEpisode.observe(viewLifecycleOwner, { episode ->
        L.p()
        // A single download event updates one adapter entry by episode id instead of replacing the
        // whole list.
        adapter.setEpisodeInfo(episode.id, episode.isAuthorized, episode.downloadInfo)
      })
    }
  }
}
