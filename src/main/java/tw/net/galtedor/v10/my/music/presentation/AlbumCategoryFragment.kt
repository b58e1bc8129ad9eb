/*
 * Shows a grid of albums for one music collection inside MyMusicActivity, using a view model
 * shared with the host activity. onCreate reads the collection and its display name from the
 * arguments that newInstance writes. onViewCreated then builds the grid and the adapter, and
 * onActivityCreated starts observing albumCategoryList and calls getAlbums. As a result, setData
 * only runs once the binding and the adapter exist. Tapping an album stores its songs in the
 * shared view model and opens a SongListFragment for it, passing on the same collection and name.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentAlbumCategoryBinding

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.my.music.domain.model.AlbumObject
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration

class AlbumCategoryFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; setData and the view setup dereference
     * it with !!, so they must run inside that window.
     */
    private var binding: FragmentAlbumCategoryBinding? = null
    /**
     * Scoped to the host activity, so other fragments of that activity see the category data set
     * in onAlbumClick.
     */
    private val viewModel: MyViewModel by sharedViewModel()
    private lateinit var adapter: AlbumCategoryAdapter
    private lateinit var collection: MusicCollection
    private lateinit var collectionName: String

    companion object {
        private val TAG = AlbumCategoryFragment::class.java.simpleName

        /**
         * The keys "collection" and "collectionName" must match the ones read back in onCreate.
         */
        fun newInstance(collection: MusicCollection, collectionName: String) = AlbumCategoryFragment().apply {
            this.arguments = Bundle().apply {
                this.putSerializable("collection", collection)
                this.putString("collectionName", collectionName)
            }
        }

        /**
         * Declared as an extension on the fragment so the companion can reach viewModel,
         * collection and collectionName. A view without a tag, or with a tag that is not an
         * AlbumObject, is ignored.
         */
        private fun AlbumCategoryFragment.onAlbumClick(activity: FragmentActivity, view: View?) {
            val album = view?.tag as? AlbumObject

            if (album != null) {
                L.d(TAG, "album.name = ${album.name}")
                // The album's songs go into the shared view model under type "ALBUM" and the album
                // id before the song list fragment is started.
                viewModel.setCategoryData("ALBUM", album.id, album.songList)
                // A null album name becomes an empty title for the song list.
                FragmentUtil.startFragmentAllowStateLoss(
                    activity.supportFragmentManager,
                    SongListFragment.newInstance(album.name ?: "", collection, collectionName),
                    R.id.container,
                    true
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        activity?.let {
            val title = (it as? MyMusicActivity)?.title ?: ""
            ActionBarUtil.Builder(it as AppCompatActivity).apply {
                this.setTitle(title)
                this.showCloseButton()
            }.build()
            (it as? MyMusicActivity)?.moveDownCastController()
            // Bound to viewLifecycleOwner, so updates stop after onDestroyView, when binding is
            // null.
            viewModel.albumCategoryList.observe(viewLifecycleOwner, Observer {
                L.p()
                setData(it)
            })
            // Triggers the load whose result reaches setData through the observer above.
            viewModel.getAlbums()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        setHasOptionsMenu(true)
        // A missing or wrongly typed argument falls back to MusicCollection.ALL; a missing name
        // falls back to an empty string.
        arguments?.get("collection").let {
            collection = (it as? MusicCollection) ?: MusicCollection.ALL
        }

        arguments?.get("collectionName").let {
            collectionName = (it as? String) ?: ""
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        L.p()
        // The share menu appears only for FAVORITE, COLLECTED and MUSIC_LIST collections.
        if (MusicCollection.FAVORITE == collection ||
            MusicCollection.COLLECTED == collection ||
            MusicCollection.MUSIC_LIST == collection
        ) {
            inflater.inflate(R.menu.share_option_menu, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")

        binding = FragmentAlbumCategoryBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
        activity?.let {
            // Reports a screen view on every start, using collectionName as the screen name.
            FATracker.setScreenView(it, collectionName, TAG)
        }

    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        activity?.let {
            (it as? MyMusicActivity)?.showCategoryBar()

            // Three columns: view type 0 fills one cell and type 1 a whole row. For example, one
            // type-1 item followed by five type-0 items lays out as a full row, then a row of 3
            // and a row of 2.
            val gridLayoutManager = GridLayoutManager(it, 3).apply {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // adapter is assigned only below, but this lookup is first called during
                        // layout, after the adapter has been set.
                        return when (adapter.getItemViewType(position)) {
                            0 -> 1
                            1 -> 3
                            else -> -1
                        }
                    }
                }
            }
            binding!!.albumRecyclerView.layoutManager = gridLayoutManager
            // The listener captures the activity so that onAlbumClick can reach its
            // supportFragmentManager.
            adapter = AlbumCategoryAdapter(it.applicationContext, View.OnClickListener { view -> onAlbumClick(it, view) })
            binding!!.albumRecyclerView.adapter = adapter
            binding!!.albumRecyclerView.addItemDecoration(SimpleDividerItemDecoration(it.resources, true))
        }
    }

    /**
     * A null or empty list shows the no-data view and hides the grid; otherwise the adapter
     * receives the list and the grid is shown.
     */
    fun setData(data: List<AlbumObject>?) {
        if (data.isNullOrEmpty()) {
            binding!!.albumNoDataView.visibility = View.VISIBLE
            binding!!.albumRecyclerView.visibility = View.GONE
        } else {
            adapter.setData(data)
            binding!!.albumNoDataView.visibility = View.GONE
            binding!!.albumRecyclerView.visibility = View.VISIBLE
        }
    }
}
