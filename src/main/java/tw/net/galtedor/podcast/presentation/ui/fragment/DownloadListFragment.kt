/*
 * Shows the downloaded podcast episodes in a list, marks the episode the shared media player is
 * on, and sends taps to playback, the detail page, login prompts and a manage dialog. The view is
 * inflated in onCreateView, the adapter and decoration are built in onViewCreated, and
 * onActivityCreated then attaches observers on three activity-shared view models before asking the
 * download view model to load. The observers write to both the adapter and the binding, so they
 * depend on onViewCreated having set the adapter and on the binding staying non-null until
 * onDestroyView clears it.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastDownloadListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.toPodcastList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.log.play.podcast.PodcastPlayLogHelper
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.podcast.presentation.ui.adapter.DownloadListAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.PodcastEpisodeItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.EpisodeClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastDownloadListViewModel
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class DownloadListFragment : Fragment() {
  companion object {
    val TAG: String = DownloadListFragment::class.java.simpleName
  }

  /**
   * Koin's sharedViewModel scopes these to the host activity, so other fragments in that activity
   * see the same instances and their LiveData.
   */
  val downloadListViewModel: PodcastDownloadListViewModel by sharedViewModel()
  val podcastViewModel: PodcastViewModel by sharedViewModel()
  val mediaViewModel: MediaViewModel by sharedViewModel()

  /**
   * Assigned only in onViewCreated when activity is non-null; an observer firing before that
   * throws UninitializedPropertyAccessException.
   */
  lateinit var adapter: DownloadListAdapter
  private var _binding: FragmentPodcastDownloadListBinding? = null
  /**
   * Throws NullPointerException outside the window between onCreateView and onDestroyView.
   */
  private val binding get() = _binding!!

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    L.i(TAG, "onActivityCreated")
    activity?.also { activity ->
      (activity as? MainActivity)?.also {
        it.lockNavigationDrawer()
        it.showTabBar()
        it.moveUpCastController()
      }
      ActionBarUtil.Builder(activity as AppCompatActivity).apply {
        setTitle(getString(R.string.download_list))
        showBackButton()
        setBackgroundColor(R.color.actionbar)
      }.build()
    }

    // Only metadata whose audio_type extra equals 2 gives a current id; null metadata or any other
    // type passes an empty id. For example, type 1 with media id "abc" sends "" to the adapter.
    mediaViewModel.metadata.observe(viewLifecycleOwner, {
      var isAudio = false
      it?.also {
        val audioType = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
        isAudio = (2 == audioType)
      }
      adapter.setCurrentId(
        if (isAudio) {
          // Reached only when isAudio is true, which requires the metadata to have been non-null
          // above.
          it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
        } else {
          ""
        }
      )
    })
    // Uses the latest posted metadata rather than waiting for a new one. The playing flag always
    // reaches the adapter, but play info is synced with the download view model only when the
    // audio type is 2.
    mediaViewModel.isPlaying.observe(viewLifecycleOwner, {isPlaying ->
      val metaData = mediaViewModel.metadata.value
      var audioType: Int? = null
      metaData?.also {
        audioType = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
      }
      L.d(TAG, "is playing = $isPlaying, audio type = $audioType")
      adapter.setPlaying(isPlaying)
      metaData?.also {
        val audioTypeSafe = it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt()
        if (2 == audioTypeSafe) {
          downloadListViewModel.syncPlayInfo()
        }
      }
    })

    // Each play request replaces the media queue with its title, converted list and start index,
    // tagged with the play source PodcastPlayLogHelper holds at that moment.
    podcastViewModel.playData.observe(viewLifecycleOwner, Observer {
      mediaViewModel.updateQueue(
        it.title,
        it.list.toPodcastList(),
        it.startIndex,
        sources = PodcastPlayLogHelper.playSource
      )
    })

    // Each event opens EpisodeDetailFragment in R.id.container with the event's channel and
    // episode ids.
    podcastViewModel.directEpisodeDetailPage.observe(viewLifecycleOwner, Observer {
      activity?.also { activity ->
        FragmentUtil.startFragment(
          activity.supportFragmentManager,
          EpisodeDetailFragment(),
          R.id.container,
          Bundle().apply {
            putString(EpisodeDetailFragment.CHANNEL_ID, it.channelId)
            putString(EpisodeDetailFragment.EPISODE_ID, it.id)
          },
          true
        )
      }
    })
    // The event value is the snackbar message, and its login action calls LoginHelp with
    // Permission.loginTips.
    podcastViewModel.loginSnackbar.observe(viewLifecycleOwner, Observer {
      activity?.also {activity ->
        activity.actionSnackbar(binding.fragmentContainer, it, R.string.login) {
          LoginHelp.getInstance().login(activity, false, false, false, Permission.loginTips)
        }
      }
    })

    // This LiveData sits on the PodcastViewModel companion rather than an instance, and every
    // emission triggers a full reload of the download list.
    PodcastViewModel.syncDownloadInfo.observe(viewLifecycleOwner, {
      L.p()
      downloadListViewModel.loadData()
    })

    downloadListViewModel.downloadList.observe(viewLifecycleOwner, Observer {
      // An empty list is not submitted to the adapter, so the adapter keeps its old items while
      // the list is hidden and the message layout is shown.
      if (it.isEmpty()) {
        binding.downloadCount.visibility = View.GONE
        binding.manageDownloadList.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.messageLayout.visibility = View.VISIBLE
      } else {
        adapter.submitList(it)
        // When context is null, a literal pattern is used instead; in both cases the list size
        // fills the %s placeholder, so 3 items show "3" followed by the fixed text.
        binding.downloadCount.text = String.format(context?.getString(R.string.episode_count) ?: "%s集內容", it.size)

        binding.downloadCount.visibility = View.VISIBLE
        binding.manageDownloadList.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        binding.messageLayout.visibility = View.GONE
      }
    })

    // Rebinds every row without diffing, so items that change state in place are redrawn even when
    // the list itself is unchanged.
    downloadListViewModel.refresh.observe(viewLifecycleOwner, Observer {
      adapter.notifyDataSetChanged()
    })

    downloadListViewModel.isLoading.observe(viewLifecycleOwner, Observer {
      if (it) {
        binding.progressBar.visibility = View.VISIBLE
      } else {
        binding.progressBar.visibility = View.GONE
      }
    })

    // Runs after every observer is attached, so the first results and the loading state are
    // caught.
    downloadListViewModel.loadData()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    L.i(TAG, "onCreate")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    L.i(TAG, "onCreateView")
    _binding = FragmentPodcastDownloadListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    L.i(TAG, "onDestroy")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    L.i(TAG, "onDestroyView")
    _binding = null
  }

  override fun onPause() {
    super.onPause()
    L.i(TAG, "onPause")
  }

  override fun onResume() {
    super.onResume()
    L.i(TAG, "onResume")
    // Runs on every resume, so coming back from the detail page or the dialog logs the screen view
    // again.
    FATracker.setScreenView(activity,
      "我的Podcast_下載清單", TAG
    )
  }

  override fun onStart() {
    super.onStart()
    L.i(TAG, "onStart")
  }

  override fun onStop() {
    super.onStop()
    L.i(TAG, "onStop")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    L.i(TAG, "onViewCreated")
    // The adapter is built only when an activity exists, because the click listener it uses takes
    // the activity.
    activity?.also {activity ->
      // 1. define the layout manager
      val linearLayoutManager = LinearLayoutManager(context)
      linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
      // 2. update the recyclerview adapter and decoration
      adapter =
        DownloadListAdapter(EpisodeClickListener(activity, podcastViewModel, "下載清單", "5"))
      binding.recyclerView.layoutManager = linearLayoutManager
      binding.recyclerView.adapter = adapter

      val tv = TypedValue()
      // The decoration offset is the theme's actionBarSize in pixels plus 20. For example, 56dp at
      // density 3 gives 168 + 20 = 188; a null context gives 0.
      val actionBarHeight = context?.theme?.let {
        it.resolveAttribute(org.koin.android.R.attr.actionBarSize, tv, true)
        TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics) + 20
      } ?: 0
      binding.recyclerView.addItemDecoration(
        PodcastEpisodeItemDecoration(activity, actionBarHeight)
      )

      binding.manageDownloadList.setOnClickListener {
        onManageClick(it)
      }
    }

  }

  /**
   * Logs the click to analytics when a context exists, then shows EditDownloadListDialogFragment
   * through the activity's fragment manager using this fragment's TAG.
   */
  private fun onManageClick(view: View) {
    context?.also {
      PodcastFirebaseLogger.logClickMyPodcastDownloadManage(it)
    }

    activity?.also { activity ->
      activity.supportFragmentManager?.also { fragmentManager ->
        EditDownloadListDialogFragment.newInstance().show(fragmentManager, TAG)
      }
    }
  }
}
