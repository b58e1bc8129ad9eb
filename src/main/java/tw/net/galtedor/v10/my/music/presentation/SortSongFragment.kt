/*
 * A screen for reordering songs taken from the shared MyViewModel and saving the new order.
 * onViewCreated builds the RecyclerView, the adapter and the ItemTouchHelper, and the fragment
 * itself acts as the adapter's drag listener, so a handle press reaches itemTouchHelper.startDrag.
 * onActivityCreated runs after that: it fills the adapter from viewModel.list and watches
 * isSortSuccess. The Done menu item sends the adapter's current order to updateSongOrder, and a
 * true isSortSuccess closes the screen through FragmentUtil. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.my.music.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSortSongsBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration
import tw.net.galtedor.v10.view.component.drag.DragItemTouchHelperCallback
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class SortSongFragment : Fragment(), OnStartDragListener {
    companion object {
        @JvmField
        val TAG: String = SortSongFragment::class.java.simpleName
    }

    private val viewModel: MyViewModel by sharedViewModel()

    private var _binding: FragmentSortSongsBinding? = null
    /**
     * Using this outside that window hits !! on null and throws.
     */
    private val binding get() = _binding!!

    /**
     * Both are set in onViewCreated only when an activity is attached, and reading them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SortSongAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        // The adapter already exists here because onViewCreated ran first.
        activity?.also { activity ->
            adapter.setData(viewModel.list)
            // Observing with viewLifecycleOwner ties the observer to the view, so it stops when
            // the view is destroyed. A false value is ignored.
            viewModel.isSortSuccess
                .observe(viewLifecycleOwner) {
                    if (it) {
                        FragmentUtil.finish(activity.supportFragmentManager, true)
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentSortSongsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Releases view references once the view is gone, because the fragment itself can outlive
        // its view.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        return when (item.itemId) {
            // The item id is the R.string.done resource id itself, matching the id given to
            // menu.add in onPrepareOptionsMenu.
            R.string.done -> {
                // The outcome is not returned here; it comes back through isSortSuccess.
                viewModel.updateSongOrder(adapter.getList())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        L.d(TAG, "onPause")
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing first leaves Done as the only item and keeps repeated calls from adding it
        // twice.
        menu.clear()
        menu.add(0, R.string.done, 0, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Records this screen's TAG under the Crashlytics key "last screen".
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        activity?.also { activity ->
            (activity as? MyMusicActivity)?.hideCategoryBar()
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(activity.resources, true))
            adapter = SortSongAdapter(this)
            binding.recyclerView.adapter = adapter
            // The callback gets the adapter so drag moves are passed on to its onItemMove.
            val callback = DragItemTouchHelperCallback(adapter)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null holder is ignored.
        viewHolder?.also {
            itemTouchHelper.startDrag(it)
        }
    }
}
