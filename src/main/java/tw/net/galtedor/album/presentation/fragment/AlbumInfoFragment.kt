/*
 * Shows one album's details and song list, plays its songs, starts its radio station, and lets the
 * user select several songs to collect or download. Arguments are read in onAttach. The binding
 * comes from onCreateView, and onViewCreated builds the adapter and progress dialog.
 * onActivityCreated then registers the LiveData observers and passes the album id to
 * AlbumInfoViewModel, whose album and radio results fill the adapter and trigger launch actions.
 * The `mode` field drives the edit bar, the adapter, the back-press hook and the options menu
 * through setEditMode. DownloadManager callbacks are received only between onResume and onPause,
 * and they refresh the list on the handler.
 */
package tw.net.galtedor.album.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentAlbumInfoBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.album.presentation.adapter.AlbumInfoAdapter
import tw.net.galtedor.album.presentation.viewmodel.AlbumInfoViewModel
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.model.toPlaySource
import tw.net.galtedor.radio.presentation.RadioViewModel
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.coachmark.activity.CoachMarkActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.my.music.presentation.MyMusicActivity
import tw.net.galtedor.v10.`object`.AlbumItem
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.search.presentation.fragment.clickDeleteShortcut
import tw.net.galtedor.v10.search.presentation.fragment.clickDownloadShortcut
import tw.net.galtedor.v10.search.presentation.fragment.clickSingerShortcut
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.QuickMenuUtil
import tw.net.galtedor.v10.view.component.EditLayout
import tw.net.galtedor.widget.StationLoadingProgressDialog

class AlbumInfoFragment : Fragment(), AlbumInfoAdapter.ItemClickListener, EditLayout.OnActionClickListener,
        DownloadManager.DownloadCallback, OnBackPressedListener {

    companion object {

        private val TAG = AlbumInfoFragment::class.java.simpleName

        @JvmOverloads
        @JvmStatic
        fun newInstance(albumId: String?, isNewRelease: Boolean = false, autoPlay: Boolean = false, startStation: Boolean = false): AlbumInfoFragment {

            L.p()

            val args = Bundle()
            args.putString("album_id", albumId)
            args.putBoolean("is_new_release", isNewRelease)
            args.putBoolean("auto_play", autoPlay)
            args.putBoolean("start_station", startStation)

            val fragment = AlbumInfoFragment()
            fragment.arguments = args

            return fragment
        }

        /**
         * Variant used when a play log should be attached to song playback; all launch flags are
         * forced to false.
         */
        fun newInstance(albumId: String?, contentPlayLog: ContentPlayLog?): AlbumInfoFragment {

            L.p()

            val args = Bundle()
            args.putString("album_id", albumId)
            args.putParcelable("content_play_log", contentPlayLog)
            args.putBoolean("is_new_release", false)
            args.putBoolean("auto_play", false)
            args.putBoolean("start_station", false)

            val fragment = AlbumInfoFragment()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set in onCreateView and nulled in onDestroyView, so the `!!` accesses hold only while the
     * view exists.
     */
    private var binding: FragmentAlbumInfoBinding? = null
    /**
     * Created in onViewCreated, before onActivityCreated registers the observers that call it.
     */
    private lateinit var adapter: AlbumInfoAdapter

    private var albumId: String? = null
    private var isNewRelease: Boolean = false
    private var contentPlayLog: ContentPlayLog? = null

    /**
     * Created in onViewCreated and dismissed in onDestroyView; stationLoadingObserver shows or
     * hides it.
     */
    private lateinit var progressDialog: StationLoadingProgressDialog

    /**
     * Comes from sharedViewModel, so it is shared with the host activity's scope; the other view
     * models are scoped to this fragment.
     */
    val mediaViewModel: MediaViewModel by sharedViewModel()
    val musicViewModel: MusicViewModel by viewModel()
    private val albumInfoViewModel: AlbumInfoViewModel by viewModel()
    private val radioViewModel: RadioViewModel by viewModel()

    /**
     * No-arg Handler bound to the looper of the thread that creates the fragment; refreshes and
     * dialogs from download callbacks are posted through it.
     */
    private val handler = Handler()

    /**
     * Read by onPrepareOptionsMenu to decide whether to show the Done item.
     */
    private var mode = EditLayout.Mode.NORMAL

    private val loadingObserver = Observer { show: Boolean ->
        L.p()
        if (show) {
            binding!!.progressBar.visibility = View.VISIBLE
        } else {
            binding!!.progressBar.visibility = View.GONE
        }
    }

    /**
     * Each album emission retitles the action bar and reloads the adapter. The description flag is
     * kept in the view model, so a re-delivered album keeps the intro open or closed. The edit
     * bar, hidden in onViewCreated, appears only after the first album arrives.
     */
    private val albumObserver = Observer<AlbumItem> { album ->
        L.p()

        FATracker.setScreenView(activity, "專輯資訊頁_${album.albumName}(${album.albumId})", TAG)

        ActionBarUtil.Builder(activity as AppCompatActivity)
                .showBackButton()
                .setTitle(album.albumName)
                .build()

        L.d(TAG, "content size = ${album.songList?.size}")

        adapter.setData(album, albumInfoViewModel.showDescription)
        this.binding!!.editLayout.visibility = View.VISIBLE
    }

    private val radioObserver = Observer<Radio> { radio ->

        L.p()

        // launch options from newInstance() are consumed only once
        arguments?.run {

            if (getBoolean("start_station")) {

                remove("start_station")
                radioViewModel.loadRadioMusic("album", radio.id, radio.name)
            }

            // The auto_play key is removed only when songs exist; with an empty list it stays for
            // a later radio emission that does have songs.
            val songList = albumInfoViewModel.songList
            if (!songList.isNullOrEmpty()) {
                if(getBoolean("auto_play")) {
                    L.p()
                    remove("auto_play")

                    // preSetRadio is set before the queue update, matching the order used in
                    // onSongClick.
                    RadioHelper.preSetRadio = tw.net.galtedor.radio.domain.model.Radio(radio.id, "album", radio.albumName, false)
                    // Auto-play always starts the queue at index 0.
                    mediaViewModel.updateQueue(radio.name, albumInfoViewModel.musicList, 0, true)
                }
            }
        }
    }

    private val stationLoadingObserver = Observer { show: Boolean ->
        L.p()
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Returns false for null or empty ids and for the current id. For example, with "A" loaded,
     * "A" gives false and "B" gives true.
     */
    fun isDifferentAlbum(albumId: String?): Boolean {

        return !albumId.isNullOrEmpty() && albumId != this.albumId
    }

    private fun refreshList() {

        L.p()
        // Posting moves notifyDataSetChanged onto the handler's looper, since the download
        // callbacks below also call this.
        handler.post { adapter.notifyDataSetChanged() }
    }

    /**
     * NORMAL clears the selection and drops the back-press hook. EDIT collapses any expanded row
     * and registers this fragment so Back leaves edit mode. invalidateOptionsMenu makes
     * onPrepareOptionsMenu swap in the Done item.
     */
    private fun setEditMode(mode: EditLayout.Mode) {

        L.p()

        when (mode) {

            EditLayout.Mode.NORMAL -> {

                albumInfoViewModel.unSelectAllSong()
                setBackPressedListener(null)
            }

            EditLayout.Mode.EDIT -> {

                adapter.collapse()
                setBackPressedListener(this)
            }
        }

        this.mode = mode
        binding!!.editLayout.setMode(mode)
        adapter.setMode(mode)
        activity?.invalidateOptionsMenu()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.p()

        // The host is expected to be a CastActivity; Main and MyMusic hosts also hide their own
        // bars while this page shows.
        activity?.run {

            (this as CastActivity).moveUpCastController()

            when (this) {
                is MainActivity -> {

                    hideTabBar()
                    lockNavigationDrawer()
                }
                is MyMusicActivity -> {

                    hideCategoryBar()
                }
            }
            ActionBarUtil.Builder(this as AppCompatActivity)
                    .showBackButton()
                    .setTitle("專輯資訊")
                    .build()
        }

        // The snackbar action wraps the last collected song in a one-item list and opens the
        // music-list chooser with the view model's default list name.
        musicViewModel.getCollectMessage().observe(viewLifecycleOwner) { scene ->

            showCollectSnackbar(binding!!.recyclerView, scene) {
                val song = musicViewModel.collectSong
                val listType = musicViewModel.defaultMusicListName
                if (song != null) {

                    val songList = ArrayList<SongItem>()
                    songList.add(song)

                    activity?.let {
                        ChooseMusicListActivity.start(it, songList, true, listType, false)
                    }
                }
            }
        }

        albumInfoViewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
        albumInfoViewModel.message.observe(viewLifecycleOwner) { message ->

            activity?.let {
                val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
        albumInfoViewModel.albumLiveData.observe(viewLifecycleOwner, albumObserver)
        albumInfoViewModel.radioLiveData.observe(viewLifecycleOwner, radioObserver)

        // Hands over the id read in onAttach; albumObserver and radioObserver are already
        // registered at this point.
        albumInfoViewModel.setAlbumId(albumId)

        mediaViewModel.metadata.observe(viewLifecycleOwner, adapter::setNowPlaying)

        // The pair's first value supplies the queue title and play source, and the second supplies
        // the queue contents. This is where loadRadioMusic results end up.
        radioViewModel.radio.observe(viewLifecycleOwner) { pair ->

            mediaViewModel.updateRadioQueue(pair.first.fullName, pair.second, sources = pair.first.toPlaySource())
        }

        radioViewModel.isLoading.observe(viewLifecycleOwner, stationLoadingObserver)
        radioViewModel.message.observe(viewLifecycleOwner) { message ->

            Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT).show()
        }

        // The coach mark opens only while the album coach-mark preference is set.
        if (GarlavioPreferences.getInstance().getIsShowCoachMarkAlbum()) {

            CoachMarkActivity.show(activity, 5)
        }
    }

    override fun onAddListClick() {

        L.p()

        // Does nothing when the view model has no selection list; the listener's completion
        // callback returns to normal mode.
        albumInfoViewModel.selectedSongList?.run {

            OnAddToMusicListClickListener(activity, this, albumInfoViewModel.radio?.name) {

                setEditMode(EditLayout.Mode.NORMAL)
            }.onClick(null)
        }
    }

    override fun onAddListMenuClick(song: SongItem) {

        L.p()

        // Logging and collecting happen only when the permission check passes for the host
        // activity.
        activity?.let { activity ->
            if (Permission.checkPermission(activity, "F1001")) {

                FATracker.logEvent(activity, "收藏_歌曲")
                musicViewModel.collect(song, song.albumName, true)

                adapter.collapse()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        L.p()

        // Only these three values are copied into fields; auto_play and start_station stay in the
        // arguments for radioObserver.
        arguments?.let {
            albumId = it.getString("album_id")
            isNewRelease = it.getBoolean("is_new_release")
            contentPlayLog = it.getParcelable("content_play_log")
        }
    }

    override fun onBackPressed() {

        L.p()
        setEditMode(EditLayout.Mode.NORMAL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentAlbumInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDeleteMenuClick(song: SongItem) {

        L.p()

        adapter.collapse()
        clickDeleteShortcut(activity, song)
    }

    override fun onDestroy() {
        super.onDestroy()

        L.p()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        L.p()
        // This must run before binding is nulled, because setEditMode dereferences the binding. It
        // also unhooks the back-press listener from the activity.
        setEditMode(EditLayout.Mode.NORMAL)
        progressDialog.dismiss()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        L.p()
    }

    override fun onDownloadClick() {

        L.p()

        albumInfoViewModel.selectedSongList?.run {

            OnDownloadSongClickListener(activity, true, this) {
                setEditMode(EditLayout.Mode.NORMAL)
            }.onClick(null)
        }
    }

    override fun onDownloadMenuClick(song: SongItem) {

        L.p()

        adapter.collapse()
        clickDownloadShortcut(activity, song)
    }

    override fun onEditSongListClick() {

        L.p()
        setEditMode(EditLayout.Mode.EDIT)
    }

    override fun onExpandMenuClick(position: Int) {

        L.p()
        adapter.setExpandedPosition(position)

        // A rejected scroll position is ignored; the row is still marked expanded.
        try {
            binding!!.recyclerView.smoothScrollToPosition(position)
        } catch (ignore: IllegalArgumentException) {
        }
    }

    override fun onIntroClick(isVisible: Boolean) {

        L.p()
        // Stored in both places so a later albumObserver call passes the same flag back to
        // setData.
        adapter.showDescription = isVisible
        albumInfoViewModel.showDescription = isVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        L.p()

        // The Done item uses the string resource id as its item id, matching the menu.add call in
        // onPrepareOptionsMenu.
        if (item.itemId == R.string.done) {
            setEditMode(EditLayout.Mode.NORMAL)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        L.p()

        // Clearing the callback stops download events from refreshing the list while the fragment
        // is paused.
        val downloadManager = DownloadManager.getInstance(context)
        downloadManager.setDownloadCallback(null)

        adapter.collapse()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        L.p()

        if (mode == EditLayout.Mode.EDIT) {
            // In edit mode the whole menu is replaced by a single Done item.
            menu.clear()
            menu.add(0, R.string.done, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onRadioClick(album: AlbumItem) {

        L.p()

        radioViewModel.loadRadioMusic("album", album.albumId, album.albumName)
    }

    override fun onResume() {
        super.onResume()

        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)

        val downloadManager = DownloadManager.getInstance(context)
        downloadManager.setDownloadCallback(this)
    }

    /**
     * isSelected is the current state, so the call toggles it: true unselects every song and false
     * selects all.
     */
    override fun onSelectAllClick(isSelected: Boolean) {

        L.d(TAG, isSelected.toString())

        if (isSelected) {
            albumInfoViewModel.unSelectAllSong()
        } else {
            albumInfoViewModel.selectAllSong()
        }

        refreshList()
    }

    override fun onSingerClick(singerId: String) {

        L.p()

        if (!QuickMenuUtil.isHideSingerInfo(activity, singerId, null, false)) {
            FATracker.logEvent(activity, "點擊_專輯頁_藝人名")
            OnSingerInfoListener(activity, singerId).onClick(null)
        }
    }

    override fun onSingerMenuClick(song: SongItem) {

        L.p()
        clickSingerShortcut(activity, song)
    }

    override fun onSongClick(song: SongItem) {

        L.p()

        val args = Bundle()
        args.putString("album_id_name", "${song.albumId}_${song.albumName}")
        FATracker.logEvent(context, "播放_專輯頁_歌曲", args)

        // A null song list gives index 0.
        val index = albumInfoViewModel.songList?.indexOf(song) ?: 0

        // Playback is tagged with the play log's type and refId when a type exists. Otherwise
        // new-release albums use the fixed key 22 with no value, and any other case passes an
        // empty array.
        val percentMonitorDB = SparseArray<String>()
        if (contentPlayLog?.type != null) {
            percentMonitorDB.append(contentPlayLog!!.type!!, contentPlayLog!!.refId)
        } else if (isNewRelease) {
            percentMonitorDB.append(22, null)
        }

        RadioHelper.preSetRadio = tw.net.galtedor.radio.domain.model.Radio(song.albumId, "album", song.albumName, false)
        mediaViewModel.updateQueue(song.albumName, albumInfoViewModel.musicList, index, true, percentMonitorDB)
    }

    override fun onStart() {
        super.onStart()

        L.p()
    }

    override fun onStop() {
        super.onStop()

        L.p()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.p()

        binding!!.recyclerView.layoutManager = LinearLayoutManager(activity)

        adapter = AlbumInfoAdapter(this)
        binding!!.recyclerView.adapter = adapter

        binding!!.editLayout.setDeleteButtonVisibility(false)
        binding!!.editLayout.setOnActionClickListener(this)
        binding!!.editLayout.visibility = View.GONE

        progressDialog = StationLoadingProgressDialog(requireContext())
    }

    private fun setBackPressedListener(listener: OnBackPressedListener?) {

        activity?.run {

            // Each activity type declares its own setOnBackPressedListener, so each is cast
            // separately; any other host gets no hook.
            when (val activity = this) {

                is MainActivity -> {
                    activity.setOnBackPressedListener(listener)
                }

                is MyMusicActivity -> {
                    activity.setOnBackPressedListener(listener)
                }

                is MaterialActivity -> {
                    activity.setOnBackPressedListener(listener)
                }
            }
        }
    }

    override fun onAllDownloadStatusChange() {

        refreshList()
    }

    /**
     * No action is needed because the delete button is hidden in onViewCreated.
     */
    override fun onDeleteClick() {
    }

    override fun onDownloadComplete() {
    }

    /**
     * Any status change redraws the whole list whatever songId is given.
     */
    override fun onDownloadStatusChange(songId: String?) {

        refreshList()
    }

    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {
    }

    override fun onSaveRadioClick() {
    }

    override fun onShowMessage(message: String?) {

        // Posted so the dialog is built on the handler's looper, not on the caller's thread.
        handler.post { DialogUtil.showAlertDialog(activity, message) }
    }

    override fun onSongAuthChange(songId: String?, auth: Int) {

        refreshList()
    }

    override fun onSortClick() {
    }

    override fun onUnableDownload(auth: Int) {

        // Skips the work if the fragment is detached or the host is not an AppCompatActivity.
        // Otherwise it shows the auth event and then resets the manager's stored unable-download
        // auth.
        handler.post {

            val activity = activity as? AppCompatActivity ?: return@post
            val eventHelper = MusicEventHelper(activity)
            eventHelper.showEvent(auth, null)

            val downloadManager = DownloadManager.getInstance(context)
            downloadManager.resetLastUnableDownloadAuth()
        }
    }

    override fun onUpdateDownloadProgress() {
    }
}
