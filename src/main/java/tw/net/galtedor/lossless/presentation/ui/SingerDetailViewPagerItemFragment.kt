/*
 * Shows one tab of a frame's singers in a four-column grid. The companion factory stores the frame
 * name and tab type in the arguments, and onCreate reads them back. onViewCreated builds the
 * adapter, asks the view model to load that frame's singers, and observes content, toast and
 * loading state against the view lifecycle. Each content emission is sorted for the tab and pushed
 * into the adapter. Without network only a toast is shown and the grid stays empty. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSingerDetailViewpagerItemBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.domain.model.SingerContent
import tw.net.galtedor.lossless.presentation.LosslessDetailViewModel

class SingerDetailViewPagerItemFragment : Fragment() {
    private var binding: FragmentSingerDetailViewpagerItemBinding? = null
    private lateinit var adapter: SingerDetailViewpagerItemAdapter
    private var tabType = 0
    private var recyclerState: Parcelable? = null
    private var singerList = ArrayList<SingerContent>()
    private var frameName = ""

    /**
     * NONE skips locking; the view model is first read in onViewCreated on the main thread.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LosslessDetailViewModel>()
    }

    /**
     * Only used in log lines; needs an attached context for getString, and any tabType other than
     * HOT gets the "new" label.
     */
    private val title: String
        get() {
            return if (tabType == HOT) {
                getString(R.string.loss_less_singer_hot)
            } else {
                getString(R.string.loss_less_singer_new)
            }
        }

    companion object {
        const val HOT = 0
        const val NEW = 1
        val TAG: String = SingerDetailViewPagerItemFragment::class.java.simpleName

        /**
         * The bundle keys must match those read in onCreate, or the defaults apply silently.
         */
        fun newSingerDetailViewPagerItemInstance(frameName: String, tabType: Int): SingerDetailViewPagerItemFragment {
            val fragment = SingerDetailViewPagerItemFragment()
            val args = Bundle()
            args.putString("frame_name", frameName)
            args.putInt("tab_type", tabType)
            fragment.arguments = args
            return fragment
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated $title")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or missing keys, the frame name stays empty and the tab falls back to
        // HOT.
        arguments?.let { bundle ->
            frameName = bundle.getString("frame_name", "")
            tabType = bundle.getInt("tab_type", HOT)
        }
        L.i(TAG, "onCreate $title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView $title")
        binding = FragmentSingerDetailViewpagerItemBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reads the grid's scroll state before the binding is cleared, so it must stay above the
        // null assignment.
        recyclerState = binding!!.recyclerView.layoutManager?.onSaveInstanceState()
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause $title")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume $title")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart $title")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop $title")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        L.i(TAG, "onViewCreated $title")

        if (activity != null) {
            adapter = SingerDetailViewpagerItemAdapter()
            // singerList is never filled in this class, so the grid starts empty until the view
            // model emits.
            adapter.setData(frameName, singerList)
            binding!!.recyclerView.adapter = adapter
            binding!!.recyclerView.layoutManager = GridLayoutManager(view.context, 4)

            L.d(TAG, "recycler_view $title:" + binding!!.recyclerView)
        }

        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(requireContext())
        if (isNetworkAvailable) {
            // Runs every time the view is recreated, for example on return from the back stack, so
            // the data is fetched again.
            viewModel.loadSingerDetailData(frameName)
            // Observing with viewLifecycleOwner removes the observer at onDestroyView, so these
            // callbacks never touch a null binding.
            viewModel.singerContentLiveData.observe(viewLifecycleOwner) { singerItemRes ->
                val singerItemList = singerItemRes.list

                // HOT orders by ascending sequence (3, 1, 2 becomes 1, 2, 3); NEW orders by
                // descending timestamp (100, 300, 200 becomes 300, 200, 100).
                if (tabType == HOT) {
                    adapter.setData(frameName, singerItemList.sortedBy { it.sequence })
                } else {
                    adapter.setData(frameName, singerItemList.sortedByDescending { it.timestamp })
                }

                // setData does not notify the adapter, so this full refresh is what redraws the
                // grid.
                adapter.notifyDataSetChanged()
            }

            viewModel.toast.observe(viewLifecycleOwner) { message ->
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }

            viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    binding!!.progressBar.visibility = View.VISIBLE
                } else {
                    binding!!.progressBar.visibility = View.GONE
                }
            }
            // Only logs; the load above has already been requested with the empty frame name.
            if (frameName.isEmpty()) {
                L.i("frame_tag is empty.")
            }
        } else {
            // No observers are registered on this branch, so a later return of the network has no
            // effect until the view is recreated.
            Toast.makeText(context, context?.getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show()
        }
    }
}
