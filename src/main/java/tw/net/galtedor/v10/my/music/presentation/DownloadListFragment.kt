/*
 * Shows the activity's current downloads in a list and keeps that list in step with the shared
 * MusicViewModel. onAttach fetches the DownloadManager singleton before onViewCreated reads its
 * downloadSongList into the adapter. LiveData observers bound to the view lifecycle then refresh
 * rows on progress or status changes, swap in combined songs, patch auth on single items and show
 * alerts or auth events. Download service listening runs only from onResume to onPause.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentMyMusicDownloadListBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.common.MusicViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.download.DownloadManager
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.player.helper.MusicEventHelper
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration

class DownloadListFragment : Fragment() {

    companion object {
        val TAG = DownloadListFragment::class.java.simpleName
    }

    private var _binding: FragmentMyMusicDownloadListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onAttach, which runs before onViewCreated reads downloadSongList from it.
     */
    private lateinit var downloadManager: DownloadManager
    private lateinit var adapter: DownloadSongAdapter
    /**
     * Starts as the manager's list and is replaced by the mapped list whenever a combined song
     * arrives.
     */
    private lateinit var songList: List<SongItem>
    /**
     * Koin scopes this to the hosting activity, so other fragments of the same activity share this
     * instance.
     */
    private val musicViewModel by sharedViewModel<MusicViewModel>()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
        activity?.let {
            // The cast requires the host to be an AppCompatActivity.
            ActionBarUtil.Builder(it as AppCompatActivity)
                .setTitle(it.getString(R.string.downloading))
                .showCloseButton()
                .build()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.i(TAG, "onAttach")
        downloadManager = DownloadManager.getInstance(context.applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentMyMusicDownloadListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()

        // Dropped here so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        // Paired with startListenDownloadService in onResume, so the service is observed only
        // while this screen is in front.
        musicViewModel.stopListenDownloadService()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        // Crash reports then name this screen as the last one shown.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        musicViewModel.startListenDownloadService()
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        activity?.let {
            (it as? MyMusicActivity)?.hideCategoryBar()
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(it)
                addItemDecoration(SimpleDividerItemDecoration(it.resources, true))
            }

            adapter = DownloadSongAdapter(it)
            binding.recyclerView.adapter = adapter
            songList = downloadManager.downloadSongList
            adapter.setData(songList)
        }

        musicViewModel.apply {
            getDownloadProgress().observe(viewLifecycleOwner) {
                // The emitted value is not used to find a row, so every visible row is rebound.
                adapter.notifyDataSetChanged()
            }

            checkDownloadStatus().observe(viewLifecycleOwner) {
                adapter.notifyDataSetChanged()
            }

            getAlertMessage().observe(viewLifecycleOwner) {
                DialogUtil.showAlertDialog(requireActivity(), it)
            }

            getCombineSong().observe(viewLifecycleOwner) {
                L.p()
                // Example: a combined song with originalId 7 replaces the item whose songId is 7,
                // and every other item is kept in place.
                val combineSongList = songList.map { song ->
                    if (it.originalId == song.songId)
                        it.song
                    else
                        song
                }
                songList = combineSongList
                adapter.setData(songList)
            }

            getSongAuthChange().observe(viewLifecycleOwner) {
                // Mutates the matching item's auth in place and rebinds only that position; the
                // scan stops at the first songId match.
                for (i in songList.indices) {
                    val song = songList[i]
                    if (song.songId == it.songId) {
                        song.auth = it.auth
                        adapter.notifyItemChanged(i)
                        break
                    }
                }
            }

            getUnableDownloadAuth().observe(viewLifecycleOwner) {
                L.p()
                MusicEventHelper(activity as AppCompatActivity).showEvent(it, null)
                // Clears the manager's record once the event has been shown for it.
                downloadManager.resetLastUnableDownloadAuth()
            }
        }
    }
}
