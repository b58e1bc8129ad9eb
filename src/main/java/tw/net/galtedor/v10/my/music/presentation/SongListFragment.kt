/*
 * Shows the songs from the shared MyViewModel in a SongAdapter and handles the adapter's clicks.
 * Play queues the list in MediaViewModel under name. The singer, collect and download actions
 * first pass a permission check and then use the shared view models or DownloadManager; deleting a
 * download is also allowed for login type 5 without the check. MediaViewModel's metadata marks
 * which song is current. name titles the action bar, and collectionName is passed along when a
 * song is collected.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMyMusicSongListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.toMusicList
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.presentation.viewmodel.MediaViewModel
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.singerinfo.fragment.SingerInfoFragment
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * The songs of one singer or album of my music, as the category screens put them into the
 * activity-scoped MyViewModel with setCategoryData before opening this page.
 */
class SongListFragment : Fragment(), SongAdapter.ShortcutItemClickListener,
    SongAdapter.SongClickListener, SongAdapter.AlbumClickListener {

    companion object {
        val TAG: String = SongListFragment::class.java.simpleName

        /**
         * Arguments survive fragment recreation; onCreate reads name and collectionName back from
         * them.
         */
        fun newInstance(name: String, collection: MusicCollection, collectionName: String) =
            SongListFragment().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                    putSerializable("collection", collection)
                    putString("collectionName", collectionName)
                }
            }
    }

    private var _binding: FragmentMyMusicSongListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Rebuilt in each onViewCreated; it must not be used before the first view exists.
     */
    private lateinit var adapter: SongAdapter
    private var name = ""
    private var collectionName = ""

    /**
     * Koin's sharedViewModel returns the activity's instances, the same ones the category screens
     * filled.
     */
    private val myViewModel: MyViewModel by sharedViewModel()
    private val musicViewModel: MusicViewModel by sharedViewModel()
    private val mediaViewModel: MediaViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to empty strings, so the title and queue name are empty
        // rather than null.
        name = arguments?.getString("name") ?: ""
        collectionName = arguments?.getString("collectionName") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyMusicSongListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment serves as all three click listeners of the adapter.
        adapter = SongAdapter(requireContext(), this, this, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        (activity as? AppCompatActivity)?.let {
            ActionBarUtil.Builder(it).setTitle(name).showBackButton().build()
        }
        myViewModel.songList.observe(viewLifecycleOwner) {
            adapter.setData(it)
            // An empty list shows the no-data view instead of an empty list.
            binding.noDataView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        mediaViewModel.metadata.observe(viewLifecycleOwner) {
            // Metadata without a media id passes an empty string rather than null.
            adapter.setCurrentSongId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "")
        }
        // Redraws every row without replacing the list.
        myViewModel.refreshList().observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun playSongs(list: ArrayList<SongItem>, startIndex: Int) {
        L.p()
        (activity as? MyMusicActivity)?.sendPlaySongClickEvent()
        val sources = SparseArray<String>()
        // The single source entry, key 23 with a null value, is passed to updateQueue with the
        // list.
        sources.append(23, null)
        // startIndex picks the first song to play within the converted list.
        mediaViewModel.updateQueue(name, list.toMusicList(), startIndex, sources = sources)
    }

    override fun showInfo(albumId: String) {
        // Nothing happens once the fragment is detached; the recycler view stands in as the
        // clicked view.
        activity?.let { OnAlbumInfoClickListener(it, albumId).onClick(binding.recyclerView) }
    }

    override fun onViewSinger(singerId: String) {
        // Each action returns quietly when the host is missing or is not an AppCompatActivity.
        val act = activity as? AppCompatActivity ?: return
        // If the permission check fails, the singer page does not open.
        if (!Permission.checkPermission(act, "F0000")) return
        val bundle = Bundle()
        bundle.putString("singerId", singerId)
        FragmentUtil.startFragment(act.supportFragmentManager, SingerInfoFragment::class.java, R.id.container, bundle, true)
    }

    override fun onAddToMusicList(song: SongItem) {
        val act = activity as? AppCompatActivity ?: return
        if (Permission.checkPermission(act, "F1001")) {
            musicViewModel.collect(song, collectionName, false)
            // The expanded row closes only after the action went ahead; a refused permission
            // leaves it open.
            adapter.resetExpandPosition()
        }
    }

    override fun onDownload(song: SongItem) {
        val act = activity as? AppCompatActivity ?: return
        if (Permission.checkPermission(act, "F0004")) {
            DownloadManager.getInstance(act).downloadSong(song)
            adapter.resetExpandPosition()
        }
    }

    override fun onDeleteDownload(song: SongItem) {
        val act = activity as? AppCompatActivity ?: return
        // Login type 5 bypasses the permission check for deleting downloaded files.
        if (UserManager.getUser().loginType == 5 || Permission.checkPermission(act, "F0004")) {
            myViewModel.deleteDownloadSongFile(song)
            adapter.resetExpandPosition()
        }
    }
}
