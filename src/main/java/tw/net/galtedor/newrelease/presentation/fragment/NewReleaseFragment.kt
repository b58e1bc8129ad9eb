/*
 * Shows new-release albums for one category, with a category bar on top and a quick menu under
 * each album row. The fragment observes NewReleaseViewModel's loading, error, albums and
 * album-info LiveData and updates the view from them. The view model's dataType decides whether
 * loading shows the inline progress bar or a modal dialog, and which error toast appears. A click
 * on an album or on its quick add or download item stores a ListenerType and requests album info.
 * When that info arrives, handleAlbumInfo plays, adds or downloads the songs according to the
 * stored type, then resets it to NONE.
 */
package tw.net.galtedor.newrelease.presentation.fragment

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentNewReleaseBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.koin.androidx.viewmodel.ext.android.viewModel

import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.newrelease.domain.model.Album
import tw.net.galtedor.newrelease.presentation.NewReleaseViewModel
import tw.net.galtedor.newrelease.presentation.adapter.AlbumRecycleViewAdapter
import tw.net.galtedor.radio.RadioHelper
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.listener.OnAddToMusicListClickListener
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.listener.OnDownloadSongClickListener
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.view.component.CategoryBar
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class NewReleaseFragment : Fragment(),
    CategoryBar.Callback,
    AlbumRecycleViewAdapter.ItemClickListener {

    /**
     * Both view models are provided by Koin and scoped to this fragment; viewModel also holds the
     * category id, the expanded row position and the pending listener type.
     */
    private val viewModel: NewReleaseViewModel by viewModel()
    private val mediaViewModel: MediaViewModel by viewModel()

    private lateinit var binding: FragmentNewReleaseBinding

    private lateinit var adapter: AlbumRecycleViewAdapter

    /**
     * Set in onAttach by casting the context, so attaching to any host other than MainActivity
     * throws ClassCastException.
     */
    private lateinit var mainActivity: MainActivity

    /**
     * Assigned only in showProgressDialog; each call replaces it with a new dialog.
     */
    private lateinit var progressDialog: ProgressDialog

    companion object {
        val TAG = NewReleaseFragment::class.java.simpleName
        const val CATEGORY_ID = "categoryId"
        /**
         * The id arrives as a String and is stored as an Int, e.g. "12" becomes 12 under
         * CATEGORY_ID; a non-numeric value such as "abc" is logged and the bundle stays empty.
         */
        @JvmStatic
        fun newInstance(categoryId:String) : NewReleaseFragment {
            L.p()
            val bundle = Bundle()
            try {
                bundle.putInt(CATEGORY_ID, categoryId.toInt())
            }catch (e: NumberFormatException){
                L.e(e)
            }
            val newReleaseFragment = NewReleaseFragment()
            newReleaseFragment.arguments = bundle
            return newReleaseFragment
        }
    }

    /**
     * Action to run when the next album info arrives; NONE makes handleAlbumInfo ignore it.
     */
    enum class ListenerType{ CONTENT, QUICK_ADD, QUICK_DOWNLOAD, NONE }
    /*************************************************************************
     *  android life cycle                                                   *
     *************************************************************************/
    override fun onAttach(context: Context) {
        L.i(TAG,"onAttach")
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG,"onCreate")
        super.onCreate(savedInstanceState)
        // Without arguments the view model keeps whatever category id it already has.
        if(arguments != null) {
            viewModel.setCategoryId(arguments!!)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG,"onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        mainActivity.moveUpCastController()
        mainActivity.showTabBar()
        mainActivity.lockNavigationDrawer()
        ActionBarUtil.Builder(mainActivity)
            .showBackButton()
            .setTitle(mainActivity.getString(R.string.new_release))
            .build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG,"onCreateView")
        binding = FragmentNewReleaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG,"onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        binding.initRecyclerView()
        binding.createCategoryBar()

        // Keeps the progress bar drawn above the recycler view.
        binding.progressBar.bringToFront()

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            when {
                isLoading -> {
                    when (viewModel.dataType){
                        NewReleaseViewModel.LoadingDataType.ALBUMS -> {
                            // The list stays hidden until the albums observer's submitList commit
                            // callback makes it visible again, so an empty result leaves it
                            // hidden.
                            binding.recyclerView.visibility = View.GONE
                            binding.progressBar.visibility = View.VISIBLE
                        }
                        NewReleaseViewModel.LoadingDataType.ALBUM_INFO -> {
                            showProgressDialog()
                        }
                        else -> {}
                    }
                }
                else -> {
                    when (viewModel.dataType){
                        NewReleaseViewModel.LoadingDataType.ALBUMS -> {
                            binding.progressBar.visibility = View.GONE
                        }
                        NewReleaseViewModel.LoadingDataType.ALBUM_INFO -> {
                            dismissProgressDialog()
                        }
                        else -> {}
                    }
                }
            }
        }

        // Album-list failures show the mapped message; album-info failures show a fixed text
        // instead.
        viewModel.error.observe(viewLifecycleOwner) {
            val errorMessage = requireContext().mapErrorMsg(it)
            when (viewModel.dataType){
                NewReleaseViewModel.LoadingDataType.ALBUMS -> {
                    Toast.makeText(mainActivity, errorMessage, Toast.LENGTH_SHORT).show()
                }
                NewReleaseViewModel.LoadingDataType.ALBUM_INFO -> {
                    Toast.makeText(mainActivity, "取得專輯歌曲失敗", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }

        viewModel.albums.observe(viewLifecycleOwner){
            // Empty lists are skipped, so submitList is never called with an empty list here.
            if(it.isNotEmpty()) {
                adapter.submitList(it) {
                    binding.recyclerView.visibility = View.VISIBLE
                }
            }
        }

        viewModel.albumInfo.observe(viewLifecycleOwner){
            val songItems = viewModel.transSongs(it.songs)
            val albumName = it.albumName
            val albumId = it.albumId
            // If either field is null nothing runs and listenerType stays set, so the pending
            // action waits for the next album info.
            if(albumName != null && albumId != null) {
                L.d(TAG,"get infoData")
                handleAlbumInfo(albumName = albumName, songs = songItems, albumId = albumId)
            }
        }

        trackScreenView()
    }

    private fun handleAlbumInfo(albumName: String, songs: List<SongItem>, albumId: String) {
        when (viewModel.listenerType){
            ListenerType.CONTENT -> {
                // Passed to updateQueue as sources, holding a single key mapped to null.
                val artworkMap = SparseArray<String>()
                artworkMap.append(22, null)
                // Marks the album as the preset radio before the queue starts playing it.
                RadioHelper.preSetRadio = Radio(id = albumId, type = "album", name = albumName, saved = false)
                mediaViewModel.updateQueue(
                    title = albumName,
                    list = songs.toMusicList(),
                    startIndex = 0,
                    startActivity = true,
                    sources = artworkMap
                )
                // Resetting to NONE stops a re-delivered albumInfo value, such as the one LiveData
                // hands a new view observer, from repeating the action.
                viewModel.listenerType = ListenerType.NONE
            }
            ListenerType.QUICK_ADD -> {
                // The listener is invoked directly with no view, using a copy of the song list.
                OnAddToMusicListClickListener(context, ArrayList(songs), albumName).onClick(null)
                viewModel.listenerType = ListenerType.NONE
            }
            ListenerType.QUICK_DOWNLOAD ->{
                OnDownloadSongClickListener(context, true, ArrayList(songs)).onClick(null)
                viewModel.listenerType = ListenerType.NONE
            }
            ListenerType.NONE->{}
        }
    }

    /**
     * Opens singer info and also toggles the row's quick-menu state through expandItem.
     */
    override fun onQuickSingerInfoListener(album: Album, position: Int): View.OnClickListener {
        return View.OnClickListener {
            OnSingerInfoListener(context, album.singerId).onClick(it)
            expandItem(position)
        }
    }

    override fun onQuickMenuClickListener(position: Int): View.OnClickListener {
        return View.OnClickListener {
            expandItem(position)
        }
    }

    /**
     * Only the stored expand position shows its menu; -1 matches no row.
     */
    override fun setQuickMenuVisibility(position: Int): Int {
        return if(position == viewModel.getExpandPosition()){ View.VISIBLE }else{ View.GONE }
    }

    override fun onQuickAddListener(album: Album, position: Int): View.OnClickListener {
        return View.OnClickListener {
            // handleAlbumInfo reads the type stored here when the info arrives, so the action
            // follows the most recent click.
            viewModel.getAlbumInfo(album.albumId.toInt())
            viewModel.listenerType = ListenerType.QUICK_ADD
            expandItem(position)
        }
    }

    override fun onQuickDownloadListener(album: Album, position: Int): View.OnClickListener {
        return View.OnClickListener {
            viewModel.getAlbumInfo(album.albumId.toInt())
            viewModel.listenerType = ListenerType.QUICK_DOWNLOAD
            expandItem(position)
        }
    }

    /**
     * Unlike the quick actions, a content click leaves the expanded row unchanged.
     */
    override fun onContentClickListener(album: Album): View.OnClickListener {
        return View.OnClickListener {
            viewModel.getAlbumInfo(album.albumId.toInt())
            viewModel.listenerType = ListenerType.CONTENT
        }
    }

    override fun setAlbumInfoClickListener(albumId: String): OnAlbumInfoClickListener {
        return OnAlbumInfoClickListener(mainActivity, albumId).setIsNewRelease()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onResume() {
        L.i(TAG,"onResume")
        super.onResume()
        // Records this screen as the last one shown in crash reports.
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("last screen", TAG)
        }
    }

    override fun onPause() {
        L.i(TAG,"onPause")
        super.onPause()
        // Redraws the open row and then clears the position, so the open menu is collapsed when
        // the fragment pauses.
        adapter.notifyItemChanged(viewModel.getExpandPosition())
        viewModel.setExpandPosition(-1)
    }

    /**
     * Tracing with row 3 open and row 5 clicked: row 3 is marked changed, the position becomes 5,
     * then row 5 is marked changed. Rebinding happens later, so row 3 draws GONE and row 5 draws
     * VISIBLE. Clicking row 3 while it is open keeps it open.
     */
    private fun expandItem(position: Int){
        adapter.notifyItemChanged(viewModel.getExpandPosition())
        viewModel.setExpandPosition(position)
        adapter.notifyItemChanged(position)
    }

    override fun onStop() {
        L.i(TAG,"onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        L.i(TAG,"onDestroyView")
        super.onDestroyView()

    }

    override fun onDestroy() {
        L.i(TAG,"onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        L.i(TAG,"onDetach")
        super.onDetach()
    }

    /*************************************************************************
     *  CategoryBar.Callback                                                 *
     *************************************************************************/
    override fun onCategoryChangeListener(cateId: Int) {
        viewModel.setCategoryId(cateId)
        viewModel.cleanAlbums()
        viewModel.setExpandPosition(-1)
        adapter.submitList(viewModel.albums.value)
        trackScreenView()
    }

    /*************************************************************************
     *  private methods                                                      *
     *************************************************************************/
    private fun showProgressDialog(){
        // The arguments are context, no title, a wait message, not indeterminate and cancelable;
        // ProgressDialog.show already displays the dialog.
        progressDialog =
            ProgressDialog.show(mainActivity,null, mainActivity.getString(R.string.progressWait),false,true)
        progressDialog.show()
    }

    private fun dismissProgressDialog(){
        // Skips the dismiss when the dialog is no longer showing, for example after the user
        // cancels it.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun FragmentNewReleaseBinding.initRecyclerView() {
        // The fragment itself is the adapter's ItemClickListener, so every row callback comes back
        // here.
        val albumRecycleViewAdapter = AlbumRecycleViewAdapter(this@NewReleaseFragment)
        adapter = albumRecycleViewAdapter
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@NewReleaseFragment.adapter
            // Without an item animator, a changed row redraws at once instead of animating the
            // menu.
            itemAnimator = null
        }
        // Every changed-item notification, including those from expandItem, scrolls the list
        // toward the first changed row.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                // Scrolling to the changed item is best effort only
                try {
                    recyclerView.smoothScrollToPosition(positionStart)
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun FragmentNewReleaseBinding.createCategoryBar(){

        // The bar gets this fragment as its callback, the main category list from SystemConfig and
        // the current category id as the initial selection.
        categoryBar.create(
            this@NewReleaseFragment,
            SystemConfig.getInstance().mainCategoryList,
            viewModel.getCategoryId()
        )
        // Passes the window height to the category bar.
        categoryBar.setScreenHeight(DisplayUtil.getWindowHeight(mainActivity))
    }

    private fun trackScreenView(){
        // The screen name is a fixed prefix joined to the current category's name from the bar.
        val screenNameWithTopic =
            "新歌搶聽_" + binding.categoryBar.getCategoryNameById(viewModel.getCategoryId())
        FATracker.setScreenView(context, screenNameWithTopic, TAG)
        // Loading albums happens here, so both onViewCreated and a category change depend on this
        // call to fetch data.
        viewModel.loadAlbums()
    }

}
