/*
 * Shows a leaderboard's song list and routes taps on its rows and header to playback, collecting,
 * downloading and sharing, with a multi-select edit mode for batch actions. onViewCreated sets up
 * the host activity, the menu, the edit-layout listeners, the adapter and the view-model
 * observers. It then calls fetchSongItems and collects uiState while the view is at least STARTED,
 * passing board contents to the adapter. setEditMode keeps four things in step: the edit layout,
 * the view model's mode, the activity's back-press handler and the options menu. Download state is
 * re-checked on Dispatchers.Default on resume and after download, auth or refresh events. The
 * autoplay flag in the arguments is used once, after the first list commit that holds songs.
 */
package tw.net.galtedor.leaderboard.presentation

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.leaderboard.domain.model.SongContent
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.leaderboard.presentation.adapter.BoardSongListAdapter
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardListHeaderViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardSongListViewHolder
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardListUiState
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardSongListViewModel
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.ShareUtils
import tw.net.galtedor.v10.view.component.EditLayout

/**
 * Receives both the header actions and the per-song row actions from the adapter, because the same
 * instance is passed for both callbacks when the adapter is built.
 */
class BoardSongListFragment : BoardListFragment(),
    BoardListHeaderViewHolder.Callback, BoardSongListViewHolder.Callback {
    companion object {

        private val logTag = BoardSongListFragment::class.java.simpleName

        /**
         * Builds the fragment for a known board id. contentPlayLog may be null and is stored as a
         * parcelable. The filled bundle is copied into a fresh Bundle with putAll before it
         * becomes the arguments.
         */
        fun newInstance(
            type: String,
            id: Int,
            tagId: Int,
            contentPlayLog: ContentPlayLog?
        ): BoardSongListFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_BOARD_ID, id)
            bundle.putInt(BUNDLE_KEY_CATEGORY_ID, tagId)
            bundle.putString(BUNDLE_KEY_BOARD_TYPE, type)
            bundle.putParcelable(BUNDLE_KEY_CONTENT_PLAY_LOG, contentPlayLog)
            return BoardSongListFragment().apply {
                arguments = Bundle().apply {
                    putAll(bundle)
                }
            }
        }

        /**
         * Builds the fragment from a category id alone, with no board id put into the arguments.
         * autoPlay is the one-shot flag that playIfAutoPlay reads and then removes.
         */
        fun newInstance(type: String, tagId: Int, autoPlay: Boolean): BoardSongListFragment {
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_CATEGORY_ID, tagId)
            bundle.putString(BUNDLE_KEY_BOARD_TYPE, type)
            bundle.putBoolean(BUNDLE_KEY_AUTO_PLAY, autoPlay)
            return BoardSongListFragment().apply {
                arguments = Bundle().apply {
                    putAll(bundle)
                }
            }
        }
    }

    override val viewModel: BoardSongListViewModel by viewModel()

    /**
     * Adds nothing when the menu is created. The Done item is added in onPrepareMenu, which runs
     * again each time setEditMode invalidates the options menu.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                // The R.string.done resource id also serves as the menu item id, matching the id
                // passed to menu.add in onPrepareMenu.
                R.string.done -> {
                    setEditMode(EditLayout.Mode.NORMAL)
                    true
                }

                else -> false
            }
        }

        // The mode of the first SongContent stands for the whole list. In edit mode the menu is
        // cleared and holds only Done. In normal mode the menu is left untouched.
        override fun onPrepareMenu(menu: Menu) {
            super.onPrepareMenu(menu)
            if (viewModel.uiState.value.boardContents.isNotEmpty()
                && viewModel.uiState.value.boardContents.filterIsInstance<SongContent>().first().mode == EditLayout.Mode.EDIT) {
                menu.clear()
                menu.add(
                    Menu.NONE,
                    R.string.done,
                    Menu.NONE,
                    R.string.done
                ).apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
            }
        }
    }

    /**
     * Runs as the commit callback of submitList, so it can run again on every uiState emission.
     * Playback starts only when at least one SongItem exists and the flag is set. It queues all
     * songs from index 0. Removing the key makes it one-shot: later emissions, and re-collection
     * after the view starts again, do not restart playback.
     */
    private fun playIfAutoPlay(uiState: BoardListUiState) {
        arguments?.let { args ->
            if (uiState.boardContents.filterIsInstance<SongItem>().isNotEmpty()
                && args.getBoolean(BUNDLE_KEY_AUTO_PLAY)
            ) {
                L.d(logTag, "自動播放")
                mediaViewModel.updateQueue(
                    uiState.boardName,
                    uiState.boardContents.filterIsInstance<SongItem>()
                        .toMusicList(),
                    0,
                    false,
                    viewModel.sources
                )
                args.remove(BUNDLE_KEY_AUTO_PLAY)
            }
        }
    }

    /**
     * NORMAL clears every selection and removes the back-press override. EDIT logs a screen view
     * and makes Back leave edit mode instead of leaving the screen. Any other mode goes straight
     * to the shared steps below.
     */
    private fun setEditMode(mode: EditLayout.Mode) {
        when (mode) {
            EditLayout.Mode.NORMAL -> {
                viewModel.updateIsSelected(false)
                val activity = requireActivity()
                if (activity is MainActivity) {
                    activity.setOnBackPressedListener(null)
                }
            }

            EditLayout.Mode.EDIT -> {
                FATracker.setScreenView(
                    requireContext().applicationContext,
                    viewModel.uiState.value.boardName,
                    logTag
                )
                val activity = requireActivity()
                if (activity is MainActivity) {
                    activity.setOnBackPressedListener {
                        L.d(logTag, "onBackPressed")
                        setEditMode(EditLayout.Mode.NORMAL)
                    }
                }
            }

            else -> Unit
        }
        binding.editLayout.setMode(mode)
        // Int.MIN_VALUE can never equal an adapter position, so after the reset the stored value
        // matches no row.
        viewModel.expandPosition = Int.MIN_VALUE
        viewModel.updateMode(mode)
        // Comes last so that the menu is prepared again after updateMode, which lets onPrepareMenu
        // add or drop the Done item.
        requireActivity().invalidateOptionsMenu()
    }

    private fun showCoachMarkIfNeeded() {
        // The isAdded check keeps requireActivity from throwing when the fragment is detached. The
        // coach mark opens only while the preference flag is set.
        if (isAdded && GarlavioPreferences.getInstance().isShowCoachMarkBoard) {
            val intent = Intent(requireActivity(), CoachMarkActivity::class.java).apply {
                putExtra("bundle_coach_mark_type", 3)
            }
            startActivity(intent)
        }
    }

    /**
     * Collects the song only when checkPermission passes. The board name goes to collect with the
     * song; the snackbar observer in onViewCreated shows the result.
     */
    override fun onClickAddToList(song: SongItem) {
        if (Permission.checkPermission(
                requireActivity(),
                "F1001"
            )
        ) {
            FATracker.logEvent(
                requireContext().applicationContext,
                "收藏_歌曲"
            )
            musicViewModel.collect(
                song.toSongItem(),
                viewModel.uiState.value.boardName,
                true
            )
        }
    }

    /**
     * Uses the same permission code as onClickDownload and onDownloadClick.
     */
    override fun onClickDeleteDownload(song: SongItem) {
        if (Permission.checkPermission(
                requireActivity(),
                "F0004"
            )
        ) musicViewModel.deleteDownload(song.toSongItem())
    }

    override fun onClickDownload(song: SongItem) {
        if (Permission.checkPermission(
                requireActivity(),
                "F0004"
            )
        ) {
            FATracker.logEvent(
                requireContext().applicationContext,
                "下載_歌曲_從下拉快捷列"
            )
            musicViewModel.download(song.toSongItem())
        }
    }

    /**
     * Example: boardId 12 and boardName "Hot" give "官方_12_Hot" as the analytics parameter. The
     * start index comes from indexOf on the SongItems in the current state, so a song that is not
     * in the list gives -1. Any exception from updateQueue is logged and swallowed.
     */
    override fun onClickSong(song: SongItem) {
        val params = Bundle()
        val typeIdName = "官方_${viewModel.boardId}_${viewModel.uiState.value.boardName}"
        params.putString("playlist_type_id_name", typeIdName)
        FATracker.logEvent(
            requireContext().applicationContext,
            "播放_歌單_官方與分享_歌曲",
            params
        )
        try {
            mediaViewModel.updateQueue(
                viewModel.uiState.value.boardName,
                viewModel.uiState.value.boardContents.filterIsInstance<SongItem>().toMusicList(),
                viewModel.uiState.value.boardContents.filterIsInstance<SongItem>().indexOf(song),
                true,
                viewModel.sources
            )
        } catch (e: Exception) {
            L.e(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reads uiState once, then checks download state for each song on Dispatchers.Default. Songs
     * that arrive after this snapshot are not covered by this pass.
     */
    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", logTag)
        FATracker.setScreenView(requireContext().applicationContext, viewModel.uiState.value.boardName, logTag)
        showCoachMarkIfNeeded()
        lifecycleScope.launch(Dispatchers.Default) {
            viewModel.uiState.value.boardContents.filterIsInstance<SongItem>()
                .forEach { item ->
                    viewModel.updateDownload(item.songId)
                }
        }
    }

    /**
     * Paired with onStop, so download-service updates are heard only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        musicViewModel.startListenDownloadService()
    }

    override fun onStop() {
        super.onStop()
        musicViewModel.stopListenDownloadService()
    }

    /**
     * Assumes the host is MainActivity; the unchecked cast throws in any other activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(logTag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // main activity setting
        (requireActivity() as MainActivity).apply {
            lockNavigationDrawer()
            hideTabBar()
            moveUpCastController()
        }

        // 建立menu
        requireActivity().addMenuProvider(
            menuProvider,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )

        // init editLayout
        binding.editLayout.setDeleteButtonVisibility(false)

        // editLayout listener
        binding.editLayout.setOnActionClickListener(object : EditLayout.OnActionClickListener {
            override fun onEditSongListClick() {
                setEditMode(EditLayout.Mode.EDIT)
            }

            override fun onSelectAllClick(isSelected: Boolean) {
                viewModel.updateIsSelected(!isSelected)
            }

            // Converts the selected rows to the v10 object SongItem. It shows an alert and stops
            // when nothing is selected, and stops quietly when permission is denied. Otherwise it
            // opens the list chooser and leaves edit mode.
            override fun onAddListClick() {
                // 是否有選歌曲
                val songs = ArrayList<tw.net.galtedor.v10.`object`.SongItem>()
                val boardContents = viewModel.uiState.value.boardContents
                for (song in boardContents.filterIsInstance<SongItem>()) {
                    if (song.isSelected) {
                        songs.add(song.toSongItem())
                    }
                }
                if (songs.isEmpty()) {
                    DialogUtil.showAlertDialog(requireActivity(), R.string.noSongSelected)
                    return
                }
                if (!Permission.checkPermission(
                        requireActivity(),
                        "F1001"
                    )
                ) {
                    L.d(logTag, "no add list permission")
                    return
                }
                ChooseMusicListActivity.start(
                    requireActivity(),
                    songs,
                    true,
                    viewModel.uiState.value.boardName,
                    true
                )
                setEditMode(EditLayout.Mode.NORMAL)
            }

            // Mirrors onAddListClick but checks the download permission code and starts a batch
            // download before it leaves edit mode.
            override fun onDownloadClick() {
                val songs = ArrayList<tw.net.galtedor.v10.`object`.SongItem>()
                val boardContents = viewModel.uiState.value.boardContents
                for (song in boardContents.filterIsInstance<SongItem>()) {
                    if (song.isSelected) {
                        songs.add(song.toSongItem())
                    }
                }
                if (songs.isEmpty()) {
                    DialogUtil.showAlertDialog(requireActivity(), R.string.noSongSelected)
                    return
                }
                if (!Permission.checkPermission(
                        requireActivity(),
                        "F0004"
                    )
                ) {
                    L.d(logTag, "no download permission")
                    return
                }
                musicViewModel.multipleDownload(songs)
                setEditMode(EditLayout.Mode.NORMAL)
            }

            override fun onSortClick() {
            }

            override fun onDeleteClick() {
            }

            override fun onSaveRadioClick() {
            }
        })

        // The adapter field is assigned here, before the uiState collection below submits any list
        // to it.
        adapter = BoardSongListAdapter(this, this)
        binding.recycler.adapter = adapter

        // Only metadata whose audio_type extra equals 1 updates the playing song. A missing media
        // id becomes an empty string.
        mediaViewModel.metadata.observe(viewLifecycleOwner) {
            if (it.getLong("tw.net.galtedor.media.extensions.metadata.audio_type").toInt() == 1) {
                viewModel.setPlayingMediaId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
                viewModel.updateIsPlaying()
            }
        }

        // The snackbar action opens the list chooser with the last collected song and the default
        // list name. If collectSong is null, the action does nothing.
        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) { message ->
            showCollectSnackbar(
                binding.recycler,
                message,
                View.OnClickListener {
                    val song = musicViewModel.collectSong
                    val listName = musicViewModel.defaultMusicListName
                    if (song != null) {
                        val songs: ArrayList<tw.net.galtedor.v10.`object`.SongItem> = ArrayList()
                        songs.add(song)
                        ChooseMusicListActivity.start(
                            requireActivity(),
                            songs,
                            true,
                            listName,
                            false
                        )
                    }
                }
            )
        }
        // Each emission carries one song id, whose download state is then updated off the main
        // thread.
        musicViewModel.checkDownloadStatus().observe(viewLifecycleOwner) { songId ->
            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.updateDownload(songId)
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
        // Updates the song's auth first, then re-checks its download state, because the download
        // state is checked after the new auth is stored.
        musicViewModel.getSongAuthChange().observe(viewLifecycleOwner) { songAuth ->
            viewModel.updateAuth(songAuth.songId, songAuth.auth)
            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.updateDownload(songAuth.songId)
            }
        }
        musicViewModel.getUnableDownloadAuth().observe(viewLifecycleOwner) { errorCode ->
            MusicEventHelper(requireActivity() as AppCompatActivity)
                .showEvent(errorCode, null)
        }
        // Only a null emission triggers the full updateDownload(); any non-null value returns
        // early.
        musicViewModel.getRefreshDownload().observe(viewLifecycleOwner) {
            if (it != null) return@observe
            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.updateDownload()
            }
        }

        // repeatOnLifecycle cancels the collection when the view stops and restarts it on start.
        // Because uiState is read through .value elsewhere, the current state is emitted again on
        // each restart, so the title and list are reapplied.
        viewModel.fetchSongItems()
        val uiStateFlow = viewModel.uiState
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                uiStateFlow.collect { uiState ->
                    handleLoading(uiState.isLoading)
                    // While loading, only the loading indicator changes. The error, title and list
                    // are applied once loading is false.
                    if (!uiState.isLoading) {
                        handleError(uiState.error)

                        // title
                        ActionBarUtil.Builder(requireActivity() as MainActivity)
                            .showBackButton()
                            .setTitle(uiState.boardName)
                            .setTitleMarquee(true)
                            .build()
                        // 列表
                        adapter.submitList(uiState.boardContents) {
                            playIfAutoPlay(uiState)
                        }
                    }
                }
            }
        }

        // Starts in normal mode, which clears selections, installs no back-press override and
        // prepares the menu without Done.
        setEditMode(EditLayout.Mode.NORMAL)
    }

    /**
     * Toggles the selection of one song by id, while setEditMode and onSelectAllClick change every
     * song at once.
     */
    override fun setIsSelect(isSelected: Boolean, songId: String) {
        viewModel.updateIsSelected(isSelected, songId)
    }

    /**
     * Returns with no analytics event when the list has no songs. Otherwise the event is logged
     * before the permission check, so it is recorded even when sharing is refused.
     */
    override fun shareLink() {
        if (viewModel.uiState.value.boardContents.filterIsInstance<SongItem>().isEmpty()) return
        FATracker.logEvent(
            requireContext().applicationContext,
            "分享_歌單_官方歌單"
        )
        if (Permission.checkPermission(requireActivity(), "F0005")) {
            ShareUtils.shareLink(requireActivity(), viewModel.uiState.value.shareLink)
        }
    }

    /**
     * Logs the same event as onClickSong, then queues every song under REPEAT_SHUFFLE from index
     * 0. Exceptions are logged and swallowed.
     */
    override fun shufflePlay() {
        val params = Bundle()
        val typeIdName = "官方_${viewModel.boardId}_${viewModel.uiState.value.boardName}"
        params.putString("playlist_type_id_name", typeIdName)
        FATracker.logEvent(
            requireContext().applicationContext,
            "播放_歌單_官方與分享_歌曲",
            params
        )
        try {
            mediaViewModel.updateQueueWithRule(
                viewModel.uiState.value.boardName,
                viewModel.uiState.value.boardContents.filterIsInstance<SongItem>().toMusicList(),
                QueueRule.REPEAT_SHUFFLE,
                0,
                true,
                viewModel.sources
            )
        } catch (e: Exception) {
            L.e(e)
        }
    }

    /**
     * Called from a row, this runs the same single-song refresh used by the observers, on
     * Dispatchers.Default.
     */
    override fun updateDownloadStatus(songId: String) {
        lifecycleScope.launch(Dispatchers.Default) {
            viewModel.updateDownload(songId)
        }
    }
}
