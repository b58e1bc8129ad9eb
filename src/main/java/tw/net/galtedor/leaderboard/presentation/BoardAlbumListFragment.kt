/*
 * Shows an album board and turns row and header clicks into requests on BoardAlbumListViewModel,
 * then acts on results that arrive through three channels. uiState drives the list, the title and
 * the error display. infoUiState delivers one album's songs, which are used according to
 * viewModel.action, set just before the request. The event LiveData delivers whole-board playlists
 * to play. mediaViewModel, musicViewModel, binding, adapter and the loading and error helpers are
 * not declared here and come from the base class.
 */
package tw.net.galtedor.leaderboard.presentation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.leaderboard.domain.model.AlbumItem
import tw.net.galtedor.leaderboard.domain.model.SongItem
import tw.net.galtedor.leaderboard.presentation.adapter.BoardAlbumListAdapter
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardAlbumListViewHolder
import tw.net.galtedor.leaderboard.presentation.viewholder.BoardListHeaderViewHolder
import tw.net.galtedor.leaderboard.presentation.viewmodel.Action
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardAlbumListViewModel
import tw.net.galtedor.leaderboard.presentation.viewmodel.BoardPlayEvent
import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.ShareUtils

/**
 * Lists the albums of one album board. A row plays, collects or downloads that album's songs; the
 * header shares the board or plays the whole board shuffled.
 */
class BoardAlbumListFragment : BoardListFragment(),
    BoardListHeaderViewHolder.Callback, BoardAlbumListViewHolder.Callback {
    companion object {
        private val logTag = BoardAlbumListFragment::class.java.simpleName

        /**
         * Opens a known board by id, with a play-log record. No auto-play key is stored, so this
         * form never auto-plays.
         */
        fun newInstance(type: String, id: Int, tagId: Int, contentPlayLog: ContentPlayLog?): BoardAlbumListFragment =
            BoardAlbumListFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_KEY_BOARD_ID, id)
                    putInt(BUNDLE_KEY_CATEGORY_ID, tagId)
                    putString(BUNDLE_KEY_BOARD_TYPE, type)
                    putParcelable(BUNDLE_KEY_CONTENT_PLAY_LOG, contentPlayLog)
                }
            }

        /**
         * Opens a board by type and category, without a board id. With autoPlay true, the first
         * list that holds albums starts the board playlist with the argument false, as opposed to
         * the true that shufflePlay passes.
         */
        fun newInstance(type: String, tagId: Int, autoPlay: Boolean = false): BoardAlbumListFragment =
            BoardAlbumListFragment().apply {
                arguments = Bundle().apply {
                    putInt(BUNDLE_KEY_CATEGORY_ID, tagId)
                    putString(BUNDLE_KEY_BOARD_TYPE, type)
                    putBoolean(BUNDLE_KEY_AUTO_PLAY, autoPlay)
                }
            }
    }

    override val viewModel: BoardAlbumListViewModel by viewModel()

    /**
     * Maps album id to album name and is filled from every list state, so the queue title prefers
     * the name shown on the board over the name the fetched songs carry.
     */
    private val albumName = HashMap<String, String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(logTag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? MainActivity)?.apply {
            lockNavigationDrawer()
            hideTabBar()
            moveUpCastController()
        }
        // Albums have no multi-select mode.
        binding.editLayout.visibility = View.GONE

        adapter = BoardAlbumListAdapter(this, this)
        binding.recycler.adapter = adapter

        viewModel.event.observe(viewLifecycleOwner) { onPlayEvent(it) }

        val lifecycleOwner = viewLifecycleOwner
        // repeatOnLifecycle cancels both collectors when the view stops and restarts them when it
        // starts again, and the restarted flows deliver their latest value again.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.infoUiState.collect { info ->
                        info.error?.let { error ->
                            Toast.makeText(requireContext(), requireContext().mapErrorMsg(error), Toast.LENGTH_SHORT).show()
                        }
                        if (info.songs.isNotEmpty()) {
                            onAlbumSongs(info.songs)
                            // Clearing the songs stops a re-delivered state from repeating the
                            // play, the add or the download.
                            viewModel.clearSongs()
                        }
                    }
                }
                viewModel.uiState.collect { uiState ->
                    handleLoading(uiState.isLoading)
                    // While loading, only the spinner changes; the error, title and list wait for
                    // the finished state.
                    if (!uiState.isLoading) {
                        handleError(uiState.error)
                        ActionBarUtil.Builder(requireActivity() as androidx.appcompat.app.AppCompatActivity)
                            .showBackButton()
                            .setTitle(uiState.boardName)
                            .setTitleMarquee(true)
                            .build()
                        uiState.boardContents.filterIsInstance<AlbumItem>().forEach { albumName[it.albumId] = it.albumName }
                        // The callback runs after the list diff has been applied, so auto-play
                        // starts only once the albums are in the adapter.
                        adapter.submitList(uiState.boardContents) {
                            // auto_play is removed once used, so later states do not restart it.
                            if (uiState.boardContents.any { it is AlbumItem } && arguments?.getBoolean(BUNDLE_KEY_AUTO_PLAY) == true) {
                                arguments?.remove(BUNDLE_KEY_AUTO_PLAY)
                                viewModel.fetchBoardAlbumPlaylist(false)
                            }
                        }
                    }
                }
            }
        }
        // Called after the collectors are set up; its result reaches the screen through uiState.
        viewModel.fetchAlbumItems()
    }

    private fun onPlayEvent(event: BoardPlayEvent) {
        // A loading event is ignored. An error is shown and ends the handling. A null song list
        // does nothing.
        if (event.isLoading) return
        event.error?.let { handleError(it); return }
        val songs = event.songs ?: return
        // Falls back to the board title in the current uiState when the event carries no name.
        val title = event.boardName ?: viewModel.uiState.value.boardName
        if (event.isShufflePlay) {
            mediaViewModel.updateQueueWithRule(title, songs.toMusicList(), QueueRule.REPEAT_SHUFFLE, 0, true, viewModel.sources)
        } else {
            mediaViewModel.updateQueue(title, songs.toMusicList(), 0, true, viewModel.sources)
        }
    }

    /**
     * The songs of the album last asked for, used as the pending [Action] says.
     */
    private fun onAlbumSongs(songs: List<SongItem>) {
        // The caller passes only a non-empty list, so first() has an element. The name from the
        // board list is preferred over the song's own album name.
        val name = albumName[songs.first().albumId] ?: songs.first().albumName
        when (viewModel.action) {
            Action.PLAY_SONG -> mediaViewModel.updateQueue(name, songs.toMusicList(), 0, true, viewModel.sources)
            Action.ADD_TO_LIST -> ChooseMusicListActivity.start(
                requireActivity(), songs.map { it.toSongItem() }, true, name, true
            )
            Action.DOWNLOAD -> musicViewModel.multipleDownload(songs.map { it.toSongItem() })
        }
    }

    /**
     * action must be set before fetchAlbumInfo, because onAlbumSongs reads it when the songs
     * arrive.
     */
    private fun fetchAlbum(action: Action, albumId: String) {
        viewModel.action = action
        viewModel.fetchAlbumInfo(albumId)
    }

    override fun onClickAlbum(id: String) = fetchAlbum(Action.PLAY_SONG, id)

    override fun onClickAddToList(id: String) {
        // Without the permission, nothing is fetched.
        if (Permission.checkPermission(requireActivity(), "F1001")) fetchAlbum(Action.ADD_TO_LIST, id)
    }

    override fun onClickDownload(id: String) {
        // Without the permission, nothing is fetched.
        if (Permission.checkPermission(requireActivity(), "F0004")) fetchAlbum(Action.DOWNLOAD, id)
    }

    override fun shareLink() {
        if (Permission.checkPermission(requireActivity(), "F0005")) {
            // Uses the share link from the latest uiState.
            ShareUtils.shareLink(requireActivity(), viewModel.uiState.value.shareLink)
        }
    }

    override fun shufflePlay() {
        // true asks for the shuffled playlist. The result comes back through viewModel.event to
        // onPlayEvent, which queues it with REPEAT_SHUFFLE.
        viewModel.fetchBoardAlbumPlaylist(true)
    }
}
