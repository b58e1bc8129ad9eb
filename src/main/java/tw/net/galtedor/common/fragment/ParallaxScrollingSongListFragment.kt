/*
 * Shows a song list under a header whose cover image scrolls with the app bar, and lets subclasses
 * supply the title, default image, play-log sources and the view model that loads the songs. Song
 * rows, shuffle and shortcut-menu actions go through a SongListAdapter callback to the shared
 * media and music view models. An edit mode swaps the header and menu for a selection toolbar, and
 * back presses return to normal mode. Results come back as LiveData observers and a songs UI state
 * flow collected while the view is started, and all of them are tied to the view lifecycle.
 */
package tw.net.galtedor.common.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentParallaxScrollingSongListBinding
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.common.KickBeforeFail
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.common.SongListViewModel
import tw.net.galtedor.common.adapter.SongListAdapter
import tw.net.galtedor.common.domain.SongListContent
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.showKickBeforeDialog
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.imageloader.load
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.profile.presentation.ui.ProfileActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.view.component.EditLayout

/**
 * A song list fragment with a parallax scrolling header image.
 */
abstract class ParallaxScrollingSongListFragment :
  Fragment(),
  OnBackPressedListener {

  companion object {

    /**
     * Log tag
     */
    private val TAG: String = ParallaxScrollingSongListFragment::class.java.simpleName
  }

  /**
   * Data binding
   */
  private var _binding: FragmentParallaxScrollingSongListBinding? = null
  /**
   * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
   * _binding is only non-null between those two calls.
   */
  val binding get() = checkNotNull(_binding)

  /**
   * Title name of this ActionBar
   */
  abstract val titleName: String

  /**
   * Default cover pic while no cover pic is loaded
   */
  abstract val defaultImage: Int

  /**
   * Music Play log source
   */
  abstract val playLogSource: SparseArray<String>

  /**
   * ViewModel that fetches the song list
   */
  abstract val viewModel: SongListViewModel

  /**
   * RecyclerView Adapter
   */
  protected lateinit var adapter: SongListAdapter

  /**
   * Shared MediaViewModel
   */
  val mediaViewModel by sharedViewModel<MediaViewModel>()

  /**
   * Controller to collect, download songs
   */
  val musicViewModel by sharedViewModel<MusicViewModel>()

  /**
   * Observe metadata change to inform adapter
   */
  private fun onChangeMetaData(metadata: MediaMetadataCompat) {
    // Only metadata whose audio type equals 1 marks a row as current. Any other type clears the
    // mark with an empty id, so no row shows as playing.
    if (metadata.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() ==
      1
    ) {
      // A missing media id also becomes an empty string, which the adapter gets in the same way as
      // a cleared mark.
      val currentMediaID = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
      adapter.currentId = currentMediaID ?: ""
    } else {
      adapter.currentId = ""
    }
  }

  /**
   * MenuProvider that add action menu item on top bar
   */
  private val menuProvider = object : MenuProvider {

    // Only the Done item is handled. Every other item returns false so the host activity can still
    // process it, for example the back button set up in onViewCreated.
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
      var handled = false

      // The Done item uses the string resource R.string.done as its item id, which is why the id
      // check compares against a string resource.
      if (menuItem.itemId == R.string.done) {
        applyMode(EditLayout.Mode.NORMAL)
        handled = true
      }

      return handled
    }

    override fun onPrepareMenu(menu: Menu) {
      super.onPrepareMenu(menu)

      // Runs after each invalidateOptionsMenu call from applyMode. In edit mode every existing
      // item is removed and only Done remains, while normal mode leaves the menu as the host built
      // it.
      if (EditLayout.Mode.EDIT == adapter.mode) {
        menu.clear()
        menu
          .add(
            Menu.NONE,
            R.string.done,
            Menu.NONE,
            R.string.done
          )
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
      }
    }

    // Left empty; every item this provider adds is created in onPrepareMenu, so it follows the
    // current mode.
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }
  }

  /**
   * 切換編輯模式
   */
  fun applyMode(aMode: EditLayout.Mode) {
    // Switches the whole screen between browsing and selecting songs. The header, the scrolling
    // behaviour, the edit bar, the adapter mode and the options menu are updated together, so
    // calling it again with the current mode just reapplies the same state.
    L.d(TAG, "mode = $aMode")

    val params = binding.contentLayout.layoutParams as CoordinatorLayout.LayoutParams

    when (aMode) {
      EditLayout.Mode.NORMAL -> {
        // Leaving edit mode unregisters the back listener, so a back press again leaves the screen
        // instead of calling onBackPressed here.
        setBackPressedListener(null)

        // Clearing selection is posted on the fragment-wide scope on the main dispatcher, so it
        // runs after this call returns. It changes the SongItem flags in place without notifying
        // the adapter.
        scope.launch {
          for (item in adapter.currentList) {
            if (item is SongListContent.SongContent) item.song.isSelected = false
          }
        }

        binding.headerLayout.visibility = View.VISIBLE
        // Restores the offset below the AppBarLayout, so the list scrolls under the parallax
        // header again.
        params.behavior = AppBarLayout.ScrollingViewBehavior()
      }

      EditLayout.Mode.EDIT -> {
        // Collapses any open shortcut menu before rows switch to selection mode.
        adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
        // Registering this fragment means the next back press calls onBackPressed, which leaves
        // edit mode instead of leaving the screen.
        setBackPressedListener(this)

        binding.headerLayout.visibility = View.GONE
        // With the header gone and no behaviour, the content layout is no longer offset by the app
        // bar and fills the space.
        params.behavior = null
      }

      else -> {
      }
    }

    // A changed CoordinatorLayout behaviour only takes effect after a new layout pass.
    binding.contentLayout.requestLayout()
    binding.editLayout.setMode(aMode)

    // The adapter mode must be set before invalidateOptionsMenu, because onPrepareMenu reads
    // adapter.mode to decide whether to show Done.
    adapter.mode = aMode

    requireActivity().invalidateOptionsMenu()
  }

  /**
   * Set [OnBackPressedListener] to [MainActivity] or [MaterialActivity]
   */
  fun setBackPressedListener(aListener: OnBackPressedListener?) {
    // Hosts that are neither MainActivity nor MaterialActivity are left unchanged, so on them back
    // presses never reach this fragment.
    val activity = requireActivity()
    if (activity is MainActivity) {
      activity.setOnBackPressedListener(aListener)
    } else if (activity is MaterialActivity) {
      activity.setOnBackPressedListener(aListener)
    }
  }

  override fun onBackPressed() {
    applyMode(EditLayout.Mode.NORMAL)
  }

  /**
   * Load default cover pic
   */
  open fun initHeader() {
    // A null source makes both views show defaultImage. The background copy is blurred, and the UI
    // state collector replaces both once a cover picture arrives.
    binding.image.load(null, defaultImage)
    binding.headerBackground.load(null, defaultImage, blur = true)
  }

  /**
   * Create scope when [Fragment] construct
   */
  private val job: CompletableJob = Job()
  /**
   * Lives as long as the fragment rather than its view, and is cancelled in onDestroy. Work
   * launched on it can therefore outlast onDestroyView.
   */
  private val scope = CoroutineScope(Dispatchers.Main + job)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    lifecycle.addObserver(CurrentLifecycleObserver())
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    L.i(TAG, "onCreateView")
    _binding = FragmentParallaxScrollingSongListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroy() {
    // Cancels the select and deselect coroutines started through scope.
    job.cancel()
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    L.i(TAG, "onDestroyView")
    // Dropping the binding lets the view tree be collected. After this point any binding access
    // throws.
    _binding = null
  }

  override fun onPause() {
    super.onPause()
    L.i(TAG, "onPause")
    // Pairs with startListenDownloadService in onResume, so download updates are only listened for
    // while the fragment is resumed.
    musicViewModel.stopListenDownloadService()
  }

  override fun onResume() {
    super.onResume()
    L.i(TAG, "onResume")
    musicViewModel.startListenDownloadService()
    // Rechecks download state for every song now in the adapter, because downloads may have
    // changed while the fragment was paused. adapter is always assigned in onViewCreated, which
    // runs before onResume.
    musicViewModel.checkDownloadStatus(null, list = adapter.songList)
  }

  override fun onStart() {
    super.onStart()
    // Registration is limited to onStart through onStop. Because the subscriber is sticky, the
    // last posted UserLoginEvent is delivered again on every registration, which triggers a new
    // fetch.
    EventBus.getDefault().register(this)
  }

  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(this)
    // Collapses any expanded description when the fragment leaves the screen.
    adapter.resetDescriptionExpand()
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onUserLogin(event: Event.UserLoginEvent) {
    L.p()
    // Reloads the list so its contents reflect the logged-in user.
    refreshByUser()
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    L.i(TAG, "onViewCreated")

    requireActivity().run {
      if (this is MainActivity) {
        // The tab bar, drawer lock and cast controller changes only apply when the host is
        // MainActivity.
        hideTabBar()
        lockNavigationDrawer()
        moveUpCastController()
      }

      // The host must be an AppCompatActivity, because the cast throws for any other activity.
      ActionBarUtil.Builder(this as AppCompatActivity)
        .setTitle(titleName)
        .setTitleMarquee(true)
        .showBackButton()
        .setBackgroundColor(R.color.actionbar)
        .build()

      // The menu provider is attached only while the view is at least RESUMED and is removed with
      // the view lifecycle.
      addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    initHeader()
    // The payment and share controls are hidden for every subclass.
    binding.payment.visibility = View.GONE
    binding.shareButton.visibility = View.GONE

    adapter = SongListAdapter(
      object : SongListAdapter.OnClickListener {

        override fun onClickSong(
          songList: List<SongItem>,
          index: Int
        ) {
          // Close shortcut menu
          adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
          // A NO_POSITION index starts playback at the first song. For example, index 3 starts at
          // the fourth song of the list passed in.
          mediaViewModel.updateQueue(
            title = titleName,
            list = songList.toMusicList(),
            startIndex = if (index == RecyclerView.NO_POSITION) 0 else index,
            startActivity = true,
            sources = playLogSource
          )
        }

        override fun onClickShortcutMenu(position: Int) {
          adapter.setSongExpandPosition(position)
          // Scrolls so the newly expanded shortcut menu is visible.
          binding.recyclerView.smoothScrollToPosition(position)
        }

        override fun onClickShuffle(songList: List<SongItem>) {
          // Close shortcut menu
          adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
          // Shuffle always starts at index 0 with the REPEAT_SHUFFLE rule. The queue order is left
          // to updateQueueWithRule.
          mediaViewModel.updateQueueWithRule(
            title = titleName,
            list = songList.toMusicList(),
            rule = QueueRule.REPEAT_SHUFFLE,
            startIndex = 0,
            startActivity = true,
            sources = playLogSource
          )
        }

        override fun onClickSinger(id: String) {
          OnSingerInfoListener(requireActivity(), id).onClick(null)
        }

        override fun onClickAlbum(id: String) {
          OnAlbumInfoClickListener(requireActivity(), id).onClick(null)
        }

        override fun onClickProfile(userId: String) {
          requireActivity().run {
            ProfileActivity.forward(this, userId)
          }
        }
        override fun onCollect(song: SongItem) {
          val activity = requireActivity()
          // Nothing happens when the permission check fails. The tracking event, the menu collapse
          // and the collect call run only after it passes.
          if (Permission.checkPermission(activity, "F1001")) {
            FATracker.logEvent(context, "\u6536\u85cf_\u6b4c\u66f2")
            // Close shortcut menu
            adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
            // The resulting message comes back through getCollectMessage, which shows the snackbar
            // set up below.
            musicViewModel.collect(song, titleName, true)
          }
        }

        override fun onDownload(song: SongItem) {
          val activity = requireActivity()
          // Downloading and deleting a download are gated by the same permission code.
          if (Permission.checkPermission(activity, "F0004")) {
            // Close shortcut menu
            adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
            musicViewModel.download(song)
          }
        }

        override fun onDeleteDownload(song: SongItem) {
          val activity = requireActivity()
          if (Permission.checkPermission(activity, "F0004")) {
            // Close shortcut menu
            adapter.setSongExpandPosition(RecyclerView.NO_POSITION)
            musicViewModel.deleteDownload(song)
          }
        }
      }
    )

    val layoutManager = LinearLayoutManager(view.context)
    layoutManager.orientation = LinearLayoutManager.VERTICAL
    binding.recyclerView.layoutManager = layoutManager
    binding.recyclerView.adapter = adapter
    // Disabling item animations keeps payload refreshes from animating rows.
    binding.recyclerView.itemAnimator = null
    // Deleting is not offered here, and the save radio, delete and sort actions below are left as
    // no-ops.
    binding.editLayout.setDeleteButtonVisibility(false)
    binding.editLayout.setOnActionClickListener(object : EditLayout.OnActionClickListener {
      override fun onSaveRadioClick() {
      }

      override fun onDeleteClick() {
      }

      override fun onAddListClick() {
        requireActivity().run {
          val list = adapter.getSelectedSongList()
          // An empty selection shows an alert and keeps edit mode. A successful hand-off to
          // ChooseMusicListActivity returns to normal mode, while a failed permission check stays
          // in edit mode.
          if (!list.isEmpty()) {
            L.d(TAG, "list size = ${list.size}")
            if (Permission.checkPermission(this, "F1001")) {
              ChooseMusicListActivity.start(
                activity = this,
                songList = list,
                isOnlineSongs = true,
                defaultName = titleName,
                showCollected = true
              )
              applyMode(EditLayout.Mode.NORMAL)
            } else {
              L.d(TAG, "no add list permission")
            }
          } else {
            DialogUtil.showAlertDialog(this, R.string.noSongSelected)
          }
        }
      }

      override fun onSelectAllClick(isDeselect: Boolean) {
        // The flags are flipped off the main thread over the whole songList, and the adapter is
        // then fully redrawn on the main thread. Passing isDeselect as true clears every
        // selection.
        scope.launch(Dispatchers.Default) {
          adapter.songList.onEach { it.isSelected = !isDeselect }
          withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
          }
        }
      }

      override fun onDownloadClick() {
        requireActivity().run {
          val list = adapter.getSelectedSongList()
          if (!list.isEmpty()) {
            if (Permission.checkPermission(this, "F0004")) {
              // Unlike onAddListClick, edit mode is kept after the downloads start.
              musicViewModel.multipleDownload(list)
            } else {
              L.d(TAG, "no download permission")
            }
          } else {
            DialogUtil.showAlertDialog(this, R.string.noSongSelected)
          }
        }
      }

      override fun onSortClick() {
      }

      override fun onEditSongListClick() {
        applyMode(EditLayout.Mode.EDIT)
      }
    })

    // mediaViewModel
    mediaViewModel.metadata.observe(viewLifecycleOwner) { onChangeMetaData(it) }

    // MusicViewModel
    musicViewModel.getCollectMessage().observe(viewLifecycleOwner) { message ->
      binding.recyclerView.run {
        // The snackbar action opens the list chooser for the last collected song, if the view
        // model still holds one, using its default list name.
        showCollectSnackbar(this, message) {
          val song = musicViewModel.collectSong
          val listNameString = musicViewModel.defaultMusicListName
          if (song != null) {
            val songList = ArrayList<SongItem>()
            songList.add(song)
            ChooseMusicListActivity.start(requireActivity(), songList, true, listNameString, false)
          }
        }
      }
    }

    musicViewModel.getShortToast().observe(viewLifecycleOwner) { message ->
      Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    musicViewModel.getLongToast().observe(viewLifecycleOwner) { message ->
      Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
    }

    musicViewModel.getAlertMessage().observe(viewLifecycleOwner) { message ->
      DialogUtil.showAlertDialog(requireActivity(), message)
    }

    // Each song id emitted here triggers a status check of that song against the current adapter
    // list.
    musicViewModel.checkDownloadStatus().observe(viewLifecycleOwner) { songID ->
      musicViewModel.checkDownloadStatus(songID, list = adapter.songList)
    }

    // Payload positions are offset by one; no index refreshes the whole list
    musicViewModel.getRefreshDownload().observe(viewLifecycleOwner) { index ->
      if (index != null) {
        // For example, index 0 refreshes adapter position 1 with only the download payload.
        adapter.refreshByPayload(position = index + 1, payload = SongListAdapter.PAYLOAD_DOWNLOAD)
      } else {
        adapter.notifyDataSetChanged()
      }
    }

    musicViewModel.getResetMode().observe(
      viewLifecycleOwner,
      Observer {
        // The view model can force the screen out of edit mode.
        applyMode(EditLayout.Mode.NORMAL)
      }
    )

    musicViewModel.getCombineSong().observe(viewLifecycleOwner) {
      // A combine-song event reloads the whole list through the subclass view model.
      viewModel.fetchSongList()
    }

    musicViewModel.getSongAuthChange().observe(viewLifecycleOwner) { songAuth ->
      musicViewModel.changeSongAuth(
        songId = songAuth.songId,
        auth = songAuth.auth,
        adapter.songList
      )
    }

    // Uses the same one-position offset as the download refresh, so index 4 refreshes position 5
    // with the auth payload.
    musicViewModel.getRefreshAuth().observe(viewLifecycleOwner) { index ->
      adapter.refreshByPayload(position = index + 1, payload = SongListAdapter.PAYLOAD_AUTH)
    }

    musicViewModel.getUnableDownloadAuth().observe(viewLifecycleOwner) { authStatus ->
      MusicEventHelper(getActivity() as AppCompatActivity).showEvent(authStatus, null)
    }

    // viewModel
    val songsUiState = viewModel.songsUiState
    // repeatOnLifecycle cancels collection at STOPPED and restarts it at STARTED, so the latest
    // state is applied again each time the view returns.
    viewLifecycleOwner.lifecycleScope.launch {
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        songsUiState.collect { uiState ->
          L.p()
          // The progress bar follows isLoading alone and is independent of the error and content
          // branches below.
          if (uiState.isLoading) {
            binding.progressBar.visibility = View.VISIBLE
          } else {
            binding.progressBar.visibility = View.GONE
          }

          if (uiState.error != null) {
            L.p()
            // A KickBeforeFail error only shows the dialog and leaves the current list visible.
            // Any other error hides the list and shows the mapped message instead.
            if (uiState.error is KickBeforeFail) {
              requireActivity().run {
                showKickBeforeDialog()
              }
            } else {
              binding.recyclerView.run {
                visibility = View.GONE
              }
              binding.message.run {
                text = requireContext().mapErrorMsg(uiState.error)
              }
              binding.messageLayout.visibility = View.VISIBLE
            }
            // Reports the error as shown, whichever branch handled it.
            viewModel.errorMessageShown()
          }

          // A null cover picture leaves whatever is already loaded, which is the default image
          // from initHeader until a picture arrives.
          if (uiState.coverPic != null) {
            binding.image.run {
              load(uiState.coverPic, defaultImage)
            }

            binding.headerBackground.run {
              load(uiState.coverPic, defaultImage, blur = true)
            }
          }

          // Content is shown only when both lists are non-empty. Otherwise the previous list and
          // any error message stay as they are, so an empty result never clears the screen.
          if (uiState.songListContents.isNotEmpty() &&
            uiState.songItems.isNotEmpty()
          ) {
            binding.messageLayout.visibility = View.GONE
            // songItems feed the song-level actions such as selection and download checks, while
            // songListContents are the rows the adapter diffs and displays.
            adapter.setSongList(uiState.songItems)
            adapter.submitList(uiState.songListContents)
            binding.recyclerView.run {
              visibility = View.VISIBLE
            }
          }
        }
      }
    }
    // The first fetch is requested after the collector is launched, so its states reach the UI.
    viewModel.fetchSongList()
  }

  /**
   * Refresh data by user
   */
  open fun refreshByUser() {
    // Subclasses can override this to reload something other than the song list when the user logs
    // in.
    viewModel.fetchSongList()
  }

}
