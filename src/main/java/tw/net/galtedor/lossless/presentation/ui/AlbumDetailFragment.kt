/*
 * Shows the albums of one frame in a three-column grid. newAlbumDetailInstance packs the frame tag
 * and title into arguments, and onCreate reads them back. onViewCreated sets up the host activity
 * and the action bar, then attaches the list. If the network is up, it requests data for frameTag
 * and observes the album list, toast messages and loading state, all tied to the view lifecycle.
 * The adapter and the saved scroll state belong to the fragment, not the view. The scroll state is
 * captured in onDestroyView and restored at the next onResume, so a returning view keeps its
 * position.
 */
package tw.net.galtedor.lossless.presentation.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentAlbumDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.presentation.LosslessDetailViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil

class AlbumDetailFragment : Fragment() {
    private val viewModel: LosslessDetailViewModel by viewModel()
    /**
     * This adapter is created with the fragment, so it and its items outlive each view and are
     * reattached in onViewCreated.
     */
    private val adapter: AlbumDetailAdapter = AlbumDetailAdapter()
    private var binding: FragmentAlbumDetailBinding? = null
    private var zoneTag = ""
    private var frameTag = ""
    private var title = ""
    /**
     * Holds the layout manager state from onDestroyView until the next onResume.
     */
    private var listState: Parcelable? = null

    /**
     * Throws before onCreateView and after onDestroyView, because binding is null then.
     */
    private val requireBinding get() = binding!!

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        arguments?.let {
            zoneTag = it.getString("zone_tag", "")
            frameTag = it.getString("frame_tag", "")
            title = it.getString("title", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentAlbumDetailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        L.i(TAG, "onDestroyView")
        // The state must be captured before binding is cleared on the next line. After that,
        // requireBinding would throw.
        listState = requireBinding.albumDetailList.layoutManager?.onSaveInstanceState()
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        // Clearing the state after restoring it stops later resumes of the same view from jumping
        // back to the old scroll position.
        if (listState != null) {
            requireBinding.albumDetailList.layoutManager?.onRestoreInstanceState(listState)
            listState = null
        }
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

        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // If there is no activity, the list gets neither a layout manager nor an adapter.
        activity?.let {
            if (it is MainActivity) {
                //將左邊選單上鎖,無法拉出
                it.lockNavigationDrawer()
                //顯示tab bar
                it.showTabBar()
                //將Cast Controller移至正確高度
                it.moveUpCastController()
            }

            //Set up the action bar with a back button and the title
            (activity as AppCompatActivity).apply {
                // This cast assumes every host is an AppCompatActivity, including hosts that are
                // not MainActivity.
                ActionBarUtil.Builder(this).showBackButton().setTitle(this@AlbumDetailFragment.title).build()
            }
            val layoutManager = GridLayoutManager(view.context, 3)
            requireBinding.albumDetailList.layoutManager = layoutManager
            requireBinding.albumDetailList.adapter = adapter
        }
        // The network is checked only when the view is created. Offline, no observers are
        // registered, so the list stays empty until the view is created again.
        if (NetworkUtil.isNetworkAvailable(requireContext())) {
            //資料載入
            viewModel.loadAlbumDetailData(frameTag)

            //顯示資料內容
            viewModel.albumContentLiveData.observe(viewLifecycleOwner) {
                // The title is passed as the adapter's frame name, which its click events report.
                // The explicit notify is needed because setData does not notify.
                adapter.setData(title, it.list)
                adapter.notifyDataSetChanged()
            }

            //顯示提示訊息
            viewModel.toast.observe(viewLifecycleOwner) {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }

            // The progress bar is shown while loading is true and removed from layout otherwise.
            viewModel.isLoading.observe(viewLifecycleOwner) {
                if (it) {
                    requireBinding.progressBar.visibility = View.VISIBLE
                } else {
                    requireBinding.progressBar.visibility = View.GONE
                }
            }

            // An empty frameTag is only logged. The load above has already been requested with it.
            if (frameTag.isEmpty()) {
                L.i("frame_tag is empty.")
            }
        } else {
            Toast.makeText(context, getContext()?.getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * These argument keys must match the ones onCreate reads. zone_tag is always set to
         * "lossless-music".
         */
        fun newAlbumDetailInstance(frameTag: String, title: String): AlbumDetailFragment {
            val fragment = AlbumDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("zone_tag", "lossless-music")
                putString("frame_tag", frameTag)
                putString("title", title)
            }
            return fragment
        }
    }
}
