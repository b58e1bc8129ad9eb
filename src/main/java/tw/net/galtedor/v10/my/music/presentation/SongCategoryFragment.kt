/*
 * Shows the songs of one music collection as an expandable, filterable list and lets the user
 * play, download, collect, delete and sort them. It shares state with the hosting activity through
 * three activity-scoped view models. The collection comes in through the fragment arguments.
 * onViewCreated builds the search header, the counter footer, the adapter and the button handlers,
 * and onActivityCreated, which runs after it and relies on those fields, wires the LiveData
 * observers that push list, download and now-playing changes into the views. User actions arrive
 * through the adapter and edit-layout callbacks, and download events arrive through the
 * DownloadManager callback, which is registered only between onResume and onPause; the mode field
 * switches between normal and edit mode.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSongCategoryBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.showCollectSnackbar
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.activity.CastActivity
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.listener.OnBackPressedListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.CommonUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.EditLayout

/**
 * Listens for adapter item actions, edit-layout buttons, back presses while editing and download
 * manager events; each handler either forwards to a view model or the download manager, or changes
 * the edit mode.
 */
class SongCategoryFragment : Fragment(), SongCategoryAdapter.OnItemClickListener,
    EditLayout.OnActionClickListener,
    OnBackPressedListener, DownloadManager.DownloadCallback {

    companion object {
        val TAG: String = SongCategoryFragment::class.java.simpleName

        /**
         * Stores the collection and its display name under the two keys that onCreate reads back;
         * the name is later used for screen tracking and as the target list name when collecting
         * songs.
         */
        fun newInstance(collection: MusicCollection, collectionName: String) =
            SongCategoryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("collection", collection)
                    putString("collectionName", collectionName)
                }
            }
    }

    /**
     * Assigned in onCreateView and cleared in onDestroyView; the binding getter uses !!, so it
     * throws a NullPointerException if it is read while this is null.
     */
    private var _binding: FragmentSongCategoryBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private lateinit var downloadManager: DownloadManager
    private lateinit var collection: MusicCollection
    private lateinit var collectionName: String
    private lateinit var searchView: SearchView
    private lateinit var footerView: LinearLayout
    private lateinit var counterView: TextView
    private lateinit var adapter: SongCategoryAdapter

    /**
     * These are shared with the activity through Koin, so the loaded songs, the filter query and
     * the download state outlive this fragment's view, for example across rotation.
     */
    private val myViewModel: MyViewModel by sharedViewModel()
    private val musicViewModel: MusicViewModel by sharedViewModel()
    private val mediaViewModel: MediaViewModel by sharedViewModel()

    /**
     * Current editing state; after creation only setEditMode changes it, which keeps the edit
     * layout, the adapter, the options menu and the back listener in step with it.
     */
    private var mode = EditLayout.Mode.NORMAL
    /**
     * Pixel height given to the list header when a saved query is shown again; it stays 100 when
     * the theme does not resolve actionBarSize.
     */
    private var actionBarHeight = 100

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        activity?.let { act ->
            (act as? MyMusicActivity)?.apply {
                showCategoryBar()
            }
            // add search view
            val searchHeaderView =
                act.layoutInflater.inflate(R.layout.header_for_my_music_search, null)
            // The search header is added only while the list header container exists and holds no
            // children, so a second pass through here does not stack another search bar.
            val headerView = binding.pullDownListView.listHeaderView
            if (headerView != null) {
                val childCount = headerView.childCount
                L.d(TAG, "child count = $childCount")
                if (childCount <= 0) {
                    binding.pullDownListView.addPullDownView(searchHeaderView)
                }
            }
            searchView = searchHeaderView.findViewById(R.id.searchView)
            // 設定預設提示文字
            searchView.queryHint = act.getString(R.string.searchMyMusic)
            searchView.setIconifiedByDefault(false) // 始終展開搜尋框
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(newText: String): Boolean {
                    L.d(TAG, "onQueryTextSubmit newText = $newText")
                    return false
                }

                // Each keystroke refilters through the view model and drops out of edit mode if it
                // is active; returning false leaves the event to SearchView's default handling.
                override fun onQueryTextChange(query: String): Boolean {
                    L.d(TAG, "onQueryTextChange query = $query")
                    myViewModel.doFilter(query)
                    if (mode != EditLayout.Mode.NORMAL) {
                        setEditMode(EditLayout.Mode.NORMAL)
                    }
                    return false
                }
            })

            // add song counter footer
            footerView = act.layoutInflater.inflate(R.layout.footer_my_song_category_counter, null)
                    as LinearLayout
            // Added as non-selectable, so taps on the song counter are not treated as item clicks.
            binding.pullDownListView.addFooterView(footerView, null, false)
            counterView = footerView.findViewById(R.id.song_counter_view)

            // Any scroll state change hides the soft keyboard; onScroll is left empty.
            binding.pullDownListView.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    CommonUtil.hideKeyboard(act)
                }

                override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }
            })

            val title = (act as? MyMusicActivity)?.title ?: ""
            // The adapter starts in the current mode and reports item actions back to this
            // fragment; the observers set up in onActivityCreated depend on it already existing.
            adapter = SongCategoryAdapter(act, title, mode, this)
            binding.pullDownListView.setAdapter(adapter)

            binding.downloadBtn.setOnClickListener {
                myViewModel.handleByDownloadStatus()
            }
            binding.cancelBtn.setOnClickListener {
                myViewModel.cancelDownloadProcess()
            }
            binding.downloadLayout.setOnClickListener {
                FragmentUtil.startFragmentAllowStateLoss(
                    act.supportFragmentManager,
                    DownloadListFragment(), R.id.container, true
                )
            }
            // 已收藏/自建清單 沒有排序及編輯功能
            if (MusicCollection.FAVORITE == collection
                || MusicCollection.COLLECTED == collection
                || MusicCollection.MUSIC_LIST == collection) {
                // Favorite, collected and user-built lists get the edit bar without icon and sort
                // controls; onCreateOptionsMenu uses the same three collections to decide on the
                // share menu.
                binding.songEditLayout.setNoIconAndSortStyle()
            }
            binding.songEditLayout.setOnActionClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // 開啟選項功能表的回呼
        setHasOptionsMenu(true)

        // A missing or wrongly typed argument falls back to ALL, and a missing name falls back to
        // an empty string.
        collection =
            arguments?.get("collection") as? MusicCollection
                ?: MusicCollection.ALL
        collectionName = arguments?.get("collectionName") as? String
            ?: ""
        L.d(TAG, "collection = $collection, collectionName = $collectionName")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.i(TAG, "onAttach")
        // The singleton is fetched with the application context rather than the activity.
        downloadManager = DownloadManager.getInstance(context.applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentSongCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
        activity?.let { act ->
            // 設定 ActionBar
            val title = (act as? MyMusicActivity)?.title ?: ""
            ActionBarUtil.Builder(act as AppCompatActivity)
                .setTitle(title)
                .showCloseButton()
                .build()

            // Each metadata change marks the now-playing row by its media ID; a missing ID becomes
            // an empty string.
            mediaViewModel.metadata.observe(viewLifecycleOwner) {
                val songId = it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
                // 標記現正播放的歌曲
                adapter.currentSongId = songId
            }
            myViewModel.songCategoryList.observe(viewLifecycleOwner) {
                // 保留已勾選歌曲
                val list = adapter.getSelectedSongList()
                // Selection is held as a flag on each SongItem, so a freshly delivered list would
                // lose it. The ID of each selected song is looked up in the new list and the first
                // match is flagged. For example, with song A selected, a refilter returning A and
                // B comes back with the new A still selected.
                if (list.isNotEmpty()) {
                    for (selected in list) {
                        for (song in it) {
                            if (song.songId == selected.songId) {
                                song.isSelected = true
                                break
                            }
                        }
                    }
                }
                updateSongList(myViewModel.hasData, it)
            }

            // A true value from resetMode returns to normal mode; false is ignored.
            myViewModel.resetMode().observe(viewLifecycleOwner) {
                if (it) {
                    setEditMode(EditLayout.Mode.NORMAL)
                }
            }
            myViewModel.isShowDownloadCenter.observe(viewLifecycleOwner) {
                if (it) {
                    // Showing the download center also hides the no-data view, even if
                    // updateSongList had made it visible.
                    binding.downloadCenterLayout.visibility = View.VISIBLE
                    binding.noDataView.visibility = View.GONE
                } else {
                    binding.downloadCenterLayout.visibility = View.GONE
                }
            }
            myViewModel.downloadSize.observe(viewLifecycleOwner) {
                binding.downloadNum.text = it.toString()
            }
            myViewModel.isDownloading.observe(viewLifecycleOwner) {
                if (it) {
                    binding.downloadBtn.setBackgroundResource(R.drawable.loading_pause)
                } else {
                    binding.downloadBtn.setBackgroundResource(R.drawable.loading_download)
                }
            }
            // Unlike songCategoryList, this only redraws the adapter's current data without
            // replacing it.
            myViewModel.refreshList().observe(viewLifecycleOwner) {
                // 更新清單畫面
                adapter.notifyDataSetChanged()
            }
            musicViewModel.getCollectMessage().observe(viewLifecycleOwner) {
                // 顯示收藏歌曲結果
                showCollectSnackbar(binding.pullDownListView, it) {
                    // The snackbar action sends the song the view model holds, together with its
                    // default list name, to the list picker; nothing opens if no song is held.
                    val song = musicViewModel.collectSong
                    val listName = musicViewModel.defaultMusicListName
                    if (song != null) {
                        val songList = ArrayList<SongItem>().apply {
                            add(song)
                        }
                        // 選擇清單
                        ChooseMusicListActivity.start(
                            requireActivity(),
                            songList,
                            false,
                            listName,
                            false
                        )
                    }
                }
            }
            // 尚未有資料時才讀取
            if (!myViewModel.hasData) {
                // Songs load only once per shared view model. On a recreated fragment the held
                // list is reused, and LiveData delivers it again to the songCategoryList observer.
                myViewModel.loadSongs()

                // 適用於旋轉後仍保留之前的結果
                savedInstanceState?.apply {
                    // A query saved in onSaveInstanceState is applied again only on this
                    // fresh-load path, because a surviving view model still holds its own query.
                    val query = this["query"] as? String

                    if (query != null) {
                        L.d(TAG, "query = $query")
                        myViewModel.doFilter(query)
                    }
                }
            }
            // When a filter is active, the query is put back into the search box without
            // submitting it, and the list header height is taken from the theme's action bar size.
            // For example, a 56dp action bar on a screen with density 3 gives 168 pixels.
            if (!myViewModel.query.isNullOrEmpty()) {
                // 置入搜尋結果
                searchView.setQuery(myViewModel.query, false)
                val typedValue = TypedValue()
                if (act.theme.resolveAttribute(
                        android.R.attr.actionBarSize,
                        typedValue,
                        true
                    )
                ) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        typedValue.data,
                        act.resources.displayMetrics
                    )
                }
                L.d(TAG, "actionBarHeight = $actionBarHeight")
                binding.pullDownListView.setHeaderHeight(actionBarHeight)
            }
        }
    }

    /**
     * Only a non-empty query is saved, so an empty search leaves no key and the lookup in
     * onActivityCreated yields null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        L.p()
        // 保留搜尋結果
        if (!myViewModel.query.isNullOrEmpty()) {
            L.d(TAG, "save query string = ${myViewModel.query}")
            outState.putString("query", myViewModel.query)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        FirebaseCrashlytics.getInstance().setCustomKey(
            "last screen",
            TAG
        )
        // Download-center visibility is checked again on every resume, while download status is
        // refreshed only once songs have loaded.
        myViewModel.checkDownloadCenter()
        if (myViewModel.hasData) {
            myViewModel.refreshDownloadStatus()
        }
        // Registered here and cleared in onPause, so download events reach this fragment only
        // while it is resumed.
        downloadManager.setDownloadCallback(this)
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        downloadManager.setDownloadCallback(null)
        // -1 matches no group index, so onClickShortcutMenu collapses every group before the
        // fragment leaves the foreground.
        onClickShortcutMenu(-1)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        activity?.let {
            // 紀錄畫面
            FATracker.setScreenView(it, collectionName, TAG)
        }
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onPlaySongs(title: String, list: List<SongItem>, startIndex: Int) {
        L.p()
        activity?.apply {
            (this as? MyMusicActivity)?.also {
                // 紀錄事件
                it.sendPlaySongClickEvent()
            }
            // A one-entry SparseArray with a null value under key 23 is passed as the queue's
            // sources. The songs are converted to the media layer's list type, and playback starts
            // at startIndex.
            val optionsArray = SparseArray<String>()
            optionsArray.append(23, null)
            mediaViewModel.updateQueue(
                title,
                list.toMusicList(),
                startIndex,
                sources = optionsArray
            )
        }
    }

    /**
     * The tapped group toggles and every other group collapses, so at most one group stays open.
     * With groups 0 to 3 and groupPos 2, groups 0, 1 and 3 collapse and group 2 flips. Any
     * exception, such as from an uninitialized adapter or a null binding, is logged instead of
     * thrown.
     */
    override fun onClickShortcutMenu(groupPos: Int) {
        L.p()
        try {
            val groupCount = adapter.groupCount
            for (i in 0 until groupCount) {
                if (i == groupPos) {
                    if (binding.pullDownListView.isGroupExpanded(groupPos)) {
                        binding.pullDownListView.collapseGroup(groupPos)
                    } else {
                        binding.pullDownListView.expandGroup(groupPos)
                    }
                } else {
                    binding.pullDownListView.collapseGroup(i)
                }
            }
        } catch (e: Exception) {
            L.e(e)
        }
    }

    override fun onDownload(song: SongItem) {
        L.p()
        activity?.let { act ->
            if (Permission.checkPermission(act as AppCompatActivity, "F0004")) {
                // The download starts only after the permission check passes, and then the open
                // action row is collapsed.
                downloadManager.downloadSong(song)

                collapseAllGroups()
            }
        }
    }

    override fun onAddToMusicList(song: SongItem) {
        L.p()
        activity?.let { act ->
            if (Permission.checkPermission(act as AppCompatActivity, "F1001")) {
                // 紀錄分析事件
                FATracker.logEvent(act, "收藏_歌曲")
                // The song is collected under this collection's name after the permission check
                // and the analytics event.
                musicViewModel.collect(song, collectionName, false)

                collapseAllGroups()
            }
        }
    }

    /**
     * For users whose loginType is 5, the || short-circuits, so they can delete downloads without
     * checkPermission being called.
     */
    override fun onDeleteDownload(song: SongItem) {
        L.p()
        activity?.let { act ->
            if (UserManager.getUser().loginType == 5 ||
                Permission.checkPermission(
                    act as AppCompatActivity,
                    "F0004"
                )
            ) {
                myViewModel.deleteDownloadSongFile(song)

                collapseAllGroups()
            }
        }
    }

    /**
     * The flags are changed on the adapter's own song objects, so notifyDataSetChanged is needed
     * to redraw the check marks.
     */
    override fun onSelectAllClick(isSelected: Boolean) {
        L.p()
        // set every song to the opposite of isSelected
        for (song in adapter.getSongList()) {
            song.isSelected = !isSelected
        }
        adapter.notifyDataSetChanged()
    }

    override fun onAddListClick() {
        L.p()
        activity?.let { act ->
            val list = adapter.getSelectedSongList()
            // An empty selection shows an alert instead. On success the selected songs go to the
            // list picker and edit mode ends; a denied permission leaves edit mode on.
            if (list.isNotEmpty()) {
                L.d(TAG, "list size = ${list.size}")
                if (Permission.checkPermission(
                        act as AppCompatActivity,
                        "F1001"
                    )
                ) {
                    ChooseMusicListActivity.start(act, list, false, collectionName, true)
                    setEditMode(EditLayout.Mode.NORMAL)
                } else {
                    L.d(TAG, "no add list permission")
                }
            } else {
                DialogUtil.showAlertDialog(act, R.string.noSongSelected)
            }
        }
    }

    override fun onDownloadClick() {
        L.p()
        activity?.let { act ->
            if (MusicCollection.DOWNLOADED == collection) {
                // The downloaded collection has nothing left to download, so a toast is shown
                // instead of the confirm dialog.
                Toast.makeText(act, "歌曲皆已下載", Toast.LENGTH_SHORT).show()
            } else {
                val list = adapter.getSelectedSongList()
                if (list.isNotEmpty()) {
                    if (Permission.checkPermission(
                            act as AppCompatActivity,
                            "F0004"
                        )
                    ) {
                        // The selection is captured before the dialog opens. On confirm, the
                        // download runs on a new thread, and edit mode ends right after that
                        // thread starts, without waiting for it.
                        val msg = act.getString(R.string.download_song_confirm, list.size)
                        MaterialAlertDialogBuilder(act).setTitle(R.string.mymusic_alert_dialog_title)
                            .setMessage(msg)
                            .setPositiveButton(R.string.confirm) { dialog: DialogInterface, _: Int ->
                                Thread {
                                    L.d(TAG, "list size = ${list.size}")
                                    downloadManager.downloadMultipleSongs(list, true)
                                }.start()
                                dialog.dismiss()
                                setEditMode(EditLayout.Mode.NORMAL)
                            }
                            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                                dialog.dismiss()
                            }
                            .setCancelable(false)
                            .show()
                    } else {
                        L.d(TAG, "no download permission")
                    }
                } else {
                    DialogUtil.showAlertDialog(act, R.string.noSongSelected)
                }
            }
        }
    }

    override fun onDeleteClick() {
        L.p()
        activity?.let { act ->
            val list = adapter.getSelectedSongList()
            if (list.isNotEmpty()) {
                if (Permission.checkPermission(act as AppCompatActivity, "F1003")) {
                    val msg = act.getString(R.string.delete_songs_confirm, list.size.toString())
                    // Deletion happens only on confirm; with setCancelable(false), neither back
                    // nor an outside tap dismisses the dialog, so the user must choose confirm or
                    // cancel.
                    MaterialAlertDialogBuilder(act).setTitle(R.string.mymusic_alert_dialog_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.confirm) { dialog, _ ->
                            myViewModel.deleteSongs(list)
                            dialog.dismiss()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .setCancelable(false)
                        .show()
                } else {
                    L.d(TAG, "no delete permission")
                }
            } else {
                DialogUtil.showAlertDialog(act, R.string.noSongSelected)
            }
        }
    }

    override fun onSortClick() {
        L.p()
        activity?.let { act ->
            if (myViewModel.hasData) {
                // Sorting needs loaded songs; edit mode is left before the sort screen takes over
                // the container.
                setEditMode(EditLayout.Mode.NORMAL)
                // 開啟排序畫面
                FragmentUtil.startFragmentAllowStateLoss(
                    act.supportFragmentManager,
                    SortSongFragment(), R.id.container, true
                )
            }
        }
    }

    override fun onEditSongListClick() {
        L.p()
        setEditMode(EditLayout.Mode.EDIT)
    }

    /**
     * Refreshes status for every song, whereas onDownloadStatusChange refreshes a single ID and
     * ignores null.
     */
    override fun onAllDownloadStatusChange() {
        L.p()
        myViewModel.refreshDownloadStatus()
    }

    override fun onSaveRadioClick() {
        // no-ops
    }

    override fun onUpdateDownloadProgress() {
        // no-ops
    }

    override fun onUnableDownload(auth: Int) {
        L.p()
        activity?.apply {
            // The event dialog is shown through runOnUiThread, and the manager's last
            // unable-download auth is reset after it is shown.
            runOnUiThread {
                val helper = MusicEventHelper(activity as AppCompatActivity)
                helper.showEvent(auth, null)
                downloadManager.resetLastUnableDownloadAuth()
            }
        }
    }

    override fun onDownloadStatusChange(songId: String?) {
        L.p()
        songId?.let {
            myViewModel.refreshDownloadStatus(songId)
        }
    }

    override fun onDownloadComplete() {
        L.p()
        // Only the downloaded collection checks the download center again when a download
        // finishes.
        if (MusicCollection.DOWNLOADED == collection) {
            activity?.apply {
                runOnUiThread {
                    // 檢查下載中心顯示
                    myViewModel.checkDownloadCenter()
                }
            }
        }
    }

    override fun onShowMessage(message: String?) {
        L.p()
        if (message != null) {
            activity?.apply {
                runOnUiThread {
                    DialogUtil.showAlertDialog(activity, message)
                }
            }
        }
    }

    override fun onSongAuthChange(songId: String?, auth: Int) {
        L.p()
        if (songId != null) {
            myViewModel.changeSongAuth(songId, auth)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        L.p()
        // Only favorite, collected and user-built lists inflate the share menu.
        if (MusicCollection.FAVORITE == collection
            || MusicCollection.COLLECTED == collection
            || MusicCollection.MUSIC_LIST == collection) {
            inflater.inflate(R.menu.share_option_menu, menu)
        }
    }

    /**
     * Called first time when the menu is called, and every call time of invalidateOptionsMenu().
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        L.p()
        // In edit mode any inflated menu is cleared and replaced by a single Done item. Its ID is
        // the R.string.done resource, which onOptionsItemSelected matches to leave edit mode.
        if (EditLayout.Mode.EDIT == mode) {
            menu.clear()
            menu.add(
                0, R.string.done, 0, R.string.done
            ).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        // 完成按鈕
        if (item.itemId == R.string.done) {
            setEditMode(EditLayout.Mode.NORMAL)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is reached only while editing, because setEditMode registers this listener for EDIT and
     * removes it for NORMAL.
     */
    override fun onBackPressed() {
        L.p()
        setEditMode(EditLayout.Mode.NORMAL)
    }

    /**
     * Both arguments are ignored, and the whole list is reloaded.
     */
    override fun onGetNewSong(oldSongId: String?, newSong: SongItem?) {
        L.p()
        myViewModel.reloadSongs()
    }

    /**
     * Does nothing when detached, and the mode then stays unchanged. invalidateOptionsMenu reruns
     * onPrepareOptionsMenu so the Done item appears or disappears. The back listener is swapped
     * only when the host is MyMusicActivity.
     */
    private fun setEditMode(mode: EditLayout.Mode) {
        L.p()
        activity?.let { act ->
            this.mode = mode
            binding.songEditLayout.setMode(mode)
            // 切換為編輯時收合清單
            if (EditLayout.Mode.EDIT == mode) {
                collapseAllGroups()
            }
            adapter.mode = mode
            act.invalidateOptionsMenu()

            if (act is MyMusicActivity) {
                when (mode) {
                    EditLayout.Mode.NORMAL -> {
                        act.setOnBackPressedListener(null)
                    }

                    EditLayout.Mode.EDIT -> {
                        act.setOnBackPressedListener(this)
                        // 紀錄畫面
                        FATracker.setScreenView(
                            act, "編輯模式_" + act.title, TAG
                        )
                    }
                }
            }
        }
    }

    /**
     * Unlike onClickShortcutMenu, this collapses every group without toggling any.
     */
    private fun collapseAllGroups() {
        val groupCount = adapter.groupCount
        for (i in 0 until groupCount) {
            binding.pullDownListView.collapseGroup(i)
        }
    }

    /**
     * Chooses one of three states. With no data loaded, the no-data view shows and the cast
     * controller moves down. With data loaded but an empty list, as after a filter with no hits,
     * the no-match view shows and the footer and edit bar are hidden. Otherwise the counter shows
     * the size, so 12 songs formats numberOfSong with "12", and the cast controller moves up.
     */
    private fun updateSongList(hasData: Boolean, songList: List<SongItem>) {
        L.p()
        if (hasData) {
            L.d(TAG, "list.size = ${songList.size}")
            if (songList.isEmpty()) { // show no match view
                binding.noMatchView.visibility = View.VISIBLE
                footerView.visibility = View.GONE
                binding.songEditLayout.visibility = View.GONE
            } else { // show song list
                binding.noMatchView.visibility = View.GONE
                footerView.visibility = View.VISIBLE
                counterView.text =
                    getString(R.string.numberOfSong, songList.size.toString())
                binding.songEditLayout.visibility = View.VISIBLE
            }
            // show song list
            binding.noDataView.visibility = View.GONE
            adapter.setData(songList)
            binding.pullDownListView.visibility = View.VISIBLE
            (activity as? CastActivity)?.moveUpCastController()
        } else { // show no data view
            L.d(TAG, "no data")
            binding.noDataView.visibility = View.VISIBLE
            binding.noMatchView.visibility = View.GONE
            binding.pullDownListView.visibility = View.GONE
            binding.songEditLayout.visibility = View.GONE
            (activity as? CastActivity)?.moveDownCastController()
        }
    }
}
