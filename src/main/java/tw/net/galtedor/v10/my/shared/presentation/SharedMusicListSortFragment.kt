/*
 * Shows a full-screen dialog where the user drags the songs of a shared music list into a new
 * order and submits it. onAttach copies the arguments written by newInstance into fields, and
 * onViewCreated turns each SharedMusicSong into a SongItem for SortSongAdapter. An ItemTouchHelper
 * built on DragItemTouchHelperCallback moves the rows; the adapter gets this fragment as its
 * OnStartDragListener. Tapping a toolbar menu item sends the comma-joined song IDs to the
 * activity-scoped ProfileViewModel as a "SORT_SONG" update. The dialog closes when the view
 * model's closeSortSongPage LiveData emits.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharedMusicListEditBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.my.music.presentation.SortSongAdapter
import tw.net.galtedor.v10.my.shared.domain.SharedMusicSong
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration
import tw.net.galtedor.v10.view.component.drag.DragItemTouchHelperCallback
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class SharedMusicListSortFragment : DialogFragment(), OnStartDragListener {
    private var _binding: FragmentSharedMusicListEditBinding? = null
    /**
     * Scoped to the activity, so other screens in the same activity share this view model; it is
     * lazy because requireActivity only works once the fragment is attached.
     */
    private val profileViewModelLazy = lazy { ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java) }
    /**
     * Filled from songs in onViewCreated and handed to the adapter.
     */
    private val songItems = ArrayList<SongItem>()
    /**
     * Set in onViewCreated; onStartDrag depends on it being non-null by the time a drag starts.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    var listId: String? = null
    var listName: String? = null
    var listDesc: String? = null
    var listPic: String? = null
    var songs: ArrayList<SharedMusicSong>? = null
    private var tagsId: String? = ""

    companion object {
        val TAG = SharedMusicListSortFragment::class.java.simpleName

        /**
         * The bundle keys must match the ones onAttach reads; the song list is stored as a
         * parcelable list under "list".
         */
        fun newInstance(listID: String?, listName: String?, listDesc: String?, tagsID: String?, songList: ArrayList<SharedMusicSong>) = SharedMusicListSortFragment().apply {
            val param = Bundle()
            param.putString("listId", listID)
            param.putString("listName", listName)
            param.putString("listDesc", listDesc)
            param.putString("tagsId", tagsID)
            param.putParcelableArrayList("list", songList)
            arguments = param
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView, because _binding is cleared when the view
     * is destroyed.
     */
    private val binding get() = _binding!!
    val profileViewModel get() = profileViewModelLazy.value

    private fun dismissFragment(view: View) {
        dismiss()
    }

    /**
     * Joins the adapter's current (dragged) order. Songs with IDs 7, 3 and 9 give "7,3,9,", which
     * is trimmed to "7,3,9"; an empty list gives an empty string. listId must be set, or the !!
     * throws. Returns true so the menu click counts as handled.
     */
    private fun submitSongOrder(adapter:SortSongAdapter, item: MenuItem): Boolean {
        var SortSongsId = ""
        for (song in adapter.getList()) {
            SortSongsId += "${song.songId},"
        }
        SortSongsId = SortSongsId.trimEnd(',')
        L.d(TAG, "SortSongsId :$SortSongsId")

        // update list songs
        profileViewModel.updateSharedMusicList("SORT_SONG", listId!!, listPic, listName, listDesc, tagsId, SortSongsId)

        L.d(TAG, "listID = $listId   listPic = $listPic   listName = $listName   listDesc = $listDesc   tagsID = $tagsId")
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.p()

        // Observed with the view lifecycle, so the observer is removed when the view is destroyed.
        profileViewModel.closeSortSongPage().observe(viewLifecycleOwner, Observer {
            dismiss()
        })
    }

    override fun onAttach(context: Context) {
        L.i(TAG,"onAttach")

        super.onAttach(context)

        // Arguments are read again on every attach, so these fields always match the bundle from
        // newInstance.
        listId = arguments?.getString("listId")
        listName= arguments?.getString("listName")
        listDesc= arguments?.getString("listDesc")
        tagsId = arguments?.getString("tagsId")
        L.d(TAG,"tagsID = $tagsId")
        songs = arguments?.getParcelableArrayList<SharedMusicSong>("list")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG,"onCreate")

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // setStyle only takes effect when called before the dialog is built, which is why it runs
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSharedMusicListEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onResume() {
        super.onResume()

        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    /**
     * Called through OnStartDragListener by the adapter, which got this fragment at construction.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper!!.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        decorateDayNightSystemBar()

        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener { view ->dismissFragment(view) }
        binding.toolbar.inflateMenu(R.menu.toolbar_menu_finish)

        binding.title.text=listName

        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(resources, true))

        // recycler list data adapter
        if (songs?.isNotEmpty()!!) {
            for (sharedSong in songs!!) {
                val song = SongItem()
                song.songName = sharedSong.songName
                song.singerName = sharedSong.singerName
                // The small CD picture becomes the row's thumbnail.
                song.thumbAlbumCoverPicPath = sharedSong.cdPicSmall
                song.songId      = sharedSong.songID

                songItems.add(song)
            }
        }

        L.d(TAG,"DataListSize : ${songItems.size}")
        val adapter = SortSongAdapter(this)
        adapter.setData(songItems)
        binding.recyclerView.adapter = adapter

        // order songs
        val callback: ItemTouchHelper.Callback = DragItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(binding.recyclerView)

        // Any menu item in the toolbar submits the order.
        binding.toolbar.setOnMenuItemClickListener { item -> submitSongOrder(adapter, item) }
    }
}
