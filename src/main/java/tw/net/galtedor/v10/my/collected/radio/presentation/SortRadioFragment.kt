/*
 * Shows a copy of the shared view model's radio list in a vertical list that the user reorders by
 * dragging, then uploads the new order from a Done menu item. The view model is scoped to the host
 * activity, so the list and the loading, toast and sort-success live data come from there.
 * onViewCreated builds the adapter and an ItemTouchHelper, and the adapter calls back onStartDrag
 * to begin a drag. Observers set up in onActivityCreated drive the progress bar and toasts, and
 * close the fragment once the upload succeeds.
 */
package tw.net.galtedor.v10.my.collected.radio.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSortRadioBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.`object`.Radio
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.view.component.SimpleDividerItemDecoration
import tw.net.galtedor.v10.view.component.drag.DragItemTouchHelperCallback
import tw.net.galtedor.v10.view.component.drag.OnStartDragListener

class SortRadioFragment : Fragment(), OnStartDragListener {

    companion object {
        private val TAG = SortRadioFragment::class.java.simpleName
    }

    private var _binding: FragmentSortRadioBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    /**
     * sharedViewModel scopes the instance to the activity, so other fragments of the same activity
     * see the same list and results.
     */
    private val viewModel: RadioViewModel by sharedViewModel()

    /**
     * Both lateinit fields are set only inside activity?.let in onViewCreated; reading them before
     * that throws.
     */
    private lateinit var adapter: SortRadioAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    //*************************************************************************
    // implement OnStartDragListener
    //*************************************************************************
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // Invoked by the adapter, which gets this fragment as its listener; a null holder starts
        // no drag.
        viewHolder?.let { itemTouchHelper.startDrag(it) }
    }

    //*************************************************************************
    // Override Fragment methods
    //*************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Without this the fragment gets no onPrepareOptionsMenu or onOptionsItemSelected calls,
        // so the Done item never appears.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()

        FATracker.setScreenView(activity, "\u6392\u5e8f\u6a21\u5f0f_\u6536\u85cf\u7684\u96fb\u53f0", TAG)
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()

        // Tags crash reports with this screen as the last one seen.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onPause() {
        L.d(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held past its lifetime.
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")

        _binding = FragmentSortRadioBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        activity?.let { activity ->
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.addItemDecoration(SimpleDividerItemDecoration(activity.resources, true))

            // A new list, so the adapter's order never touches viewModel.radioList itself; a null
            // radioList leaves it empty and Done uploads an empty list.
            val dataList = ArrayList<Radio>()
            viewModel.radioList?.let { list ->
                dataList.addAll(list)
            }

            adapter = SortRadioAdapter(dataList, this)
            binding.recyclerView.adapter = adapter

            // The callback is handed the adapter so drag moves are passed on to it.
            val callback: ItemTouchHelper.Callback = DragItemTouchHelperCallback(adapter)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->
            if (activity is MyRadioActivity) {
                activity.hideCastController()
            }
        }

        // Local functions are passed as references to Observer below.
        fun onLoadingChanged(isLoading: Boolean) {
            L.p()
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so these
        // callbacks never touch a null binding.
        viewModel.isLoading.observe(viewLifecycleOwner, Observer(::onLoadingChanged))

        fun showToast(stringID: String?) {
            L.p()
            stringID?.let { stringID ->
                if (stringID.isNotEmpty()) {
                    activity?.let { activity ->
                        val toast = Toast.makeText(activity, stringID, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        }

        viewModel.toast.observe(viewLifecycleOwner, Observer(::showToast))

        fun onSortSuccessChanged(newValue: Boolean) {
            L.p()
            // Only a true value closes the fragment; false is ignored, so the user stays on the
            // sort screen.
            if (newValue) {
                activity?.let { activity ->
                    FragmentUtil.finish(activity.supportFragmentManager, true)
                }
            }
        }

        viewModel.isSortSuccess.observe(viewLifecycleOwner, Observer(::onSortSuccessChanged))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Clearing removes items added by the activity or other fragments, leaving Done as the
        // only action.
        menu.clear()

        // done
        menu.add(0, R.string.done, 0, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        when (item.itemId) {
            R.string.done -> {
                // Uploads the adapter's current order; the outcome comes back through isLoading,
                // toast and isSortSuccess.
                viewModel.uploadMyRadios(adapter.list)
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }
}
