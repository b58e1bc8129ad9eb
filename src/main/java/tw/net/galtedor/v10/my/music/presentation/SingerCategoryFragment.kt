/*
 * Shows the singers of a music collection as a three-column grid, or an empty-state view when
 * there are none. onCreate reads the collection and its name from the arguments, onViewCreated
 * builds the grid and its adapter, and onActivityCreated observes the activity-shared view model's
 * singer list before asking it to load. Each list the view model publishes goes through setData,
 * which fills the adapter and toggles the empty view. Tapping a singer stores that singer's songs
 * in the shared view model, then opens SongListFragment for the same collection.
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
import com.garlavio.ezpeerplus.v4.databinding.FragmentSingerCategoryBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.my.music.domain.model.MusicCollection
import tw.net.galtedor.v10.my.music.domain.model.SingerObject
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration

class SingerCategoryFragment : Fragment() {

    /**
     * Taken from the arguments in onCreate, falling back to MusicCollection.ALL; it also decides
     * whether the share menu appears.
     */
    private lateinit var collection: MusicCollection
    private lateinit var collectionName: String
    private var _binding: FragmentSingerCategoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance and
     * its data.
     */
    private val viewModel: MyViewModel by sharedViewModel()
    private lateinit var adapter: SingerCategoryAdapter

    companion object {

        val TAG = SingerCategoryFragment::class.java.simpleName

        /**
         * The bundle keys here must match the ones onCreate reads, or the fragment silently falls
         * back to its defaults.
         */
        fun newInstance(collection: MusicCollection, collectionName: String): SingerCategoryFragment {
            val fragment = SingerCategoryFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("collection", collection)
                putString("collectionName", collectionName)
            }
            return fragment
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        activity?.let {
            // Uses an empty title when the host is not a MyMusicActivity.
            val title = (it as? MyMusicActivity)?.title ?: ""

            ActionBarUtil
                .Builder(it as AppCompatActivity)
                .setTitle(title)
                .showCloseButton()
                .build()
            (it as? MyMusicActivity)?.moveDownCastController()

            // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; this runs
            // after onViewCreated, which has already created the adapter that setData uses.
            viewModel.singerCategoryList.observe(viewLifecycleOwner, Observer {
                setData(it)
            })

            // Starts the load; the result arrives through the observer above, not as a return
            // value.
            viewModel.getSingers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        setHasOptionsMenu(true)
        collection = arguments?.get("collection") as? MusicCollection ?: MusicCollection.ALL
        collectionName = arguments?.get("collectionName") as? String ?: ""
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        L.p()

        // Only the FAVORITE, COLLECTED and MUSIC_LIST collections get the share menu; ALL and any
        // other collection show none.
        if (
            collection == MusicCollection.FAVORITE ||
            collection == MusicCollection.COLLECTED ||
            collection == MusicCollection.MUSIC_LIST
        ) {
            inflater.inflate(R.menu.share_option_menu, menu)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentSingerCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Dropped so the fragment holds no views while it sits on the back stack.
        _binding = null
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
            // Logged on every onStart, using the collection name as the screen name.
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

            // Three spans per row: each type 0 item takes one span, so three singers share a row,
            // while a type 1 item takes all three spans and fills a row alone.
            val gridLayoutManager = GridLayoutManager(it, 3)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // view type 0 takes one column, view type 1 spans the full row
                    return when (adapter.getItemViewType(position)) {
                        0 -> 1
                        1 -> 3
                        else -> -1
                    }
                }
            }
            // setHasFixedSize tells the RecyclerView that adapter content changes do not change
            // its own size.
            binding.singerRecyclerView.setHasFixedSize(true)
            binding.singerRecyclerView.layoutManager = gridLayoutManager

            // The listener captures the host activity, so later clicks can reach its fragment
            // manager.
            adapter = SingerCategoryAdapter(it.applicationContext, object : View.OnClickListener {
                override fun onClick(v: View) {
                    onSingerClick(it, v)
                }
            })

            binding.singerRecyclerView.adapter = adapter
            binding.singerRecyclerView.addItemDecoration(
                    SimpleDividerItemDecoration(it.resources, true))
        }
    }

    fun setData(dataList: List<SingerObject>?) {
        when {
            // A null or empty list shows the no-data view and hides the grid; a list of two
            // singers does the reverse.
            dataList.isNullOrEmpty().not() -> {
                adapter.setData(dataList!!)
                binding.singerNoDataView.visibility = View.GONE
                binding.singerRecyclerView.visibility = View.VISIBLE
            }
            else -> {
                binding.singerNoDataView.visibility = View.VISIBLE
                binding.singerRecyclerView.visibility = View.GONE
            }
        }
    }

    private fun onSingerClick(hostActivity: FragmentActivity, v: View) {
        (v.tag as? SingerObject)?.let { singerObject ->
            L.d(TAG, "singer.name = ${singerObject.name}")
            // The singer's songs are stored in the shared view model before the song list fragment
            // is created.
            viewModel.setCategoryData(
                    "SINGER",
                    singerObject.id,
                    singerObject.songList
            )

            // A singer with a null name opens the song list with an empty title.
            FragmentUtil.startFragmentAllowStateLoss(
                    hostActivity.supportFragmentManager,
                    SongListFragment.newInstance(singerObject.name ?: "", collection, collectionName),
                    R.id.container,
                    true)
        }
    }
}
