/*
 * Shows a list of podcast channels from a Koin-injected view model and opens a channel screen when
 * one is tapped. onViewCreated builds the adapter, then collects the view model's uiState while
 * the view is at least STARTED. Each state sets the action bar title and the progress bar, and
 * once loading ends it also sets the error panel and the list. The play source given to
 * newInstance is stored in the arguments bundle and passed unchanged to every channel screen
 * opened from here.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastNewChannelListBinding
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.mapErrorMsg
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.presentation.ui.adapter.PodcastNewChannelListAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.NewChannelInfoUiState
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastNewChannelListViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil
import androidx.recyclerview.widget.RecyclerView

class PodcastNewChannelListFragment : Fragment() {
    private lateinit var binding: FragmentPodcastNewChannelListBinding
    private lateinit var adapter: PodcastNewChannelListAdapter
    private val viewModel: PodcastNewChannelListViewModel by viewModel()
    /**
     * Read under the same key newInstance writes; it is null when there are no arguments or the
     * stored value was null. NONE mode skips locking, and the value is only read from the click
     * handler.
     */
    private val playSourceArg: String? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("PODCAST_PLAY_SOURCE") as String?
    }

    companion object {
        private val TAG = PodcastNewChannelListFragment::class.java.simpleName

        /**
         * The key used here must stay identical to the one playSourceArg reads.
         */
        fun newInstance(
            playSource: String?,
        ): PodcastNewChannelListFragment {
            return PodcastNewChannelListFragment().apply {
                arguments = Bundle().apply {
                    putString("PODCAST_PLAY_SOURCE", playSource)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(CurrentLifecycleObserver())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        // The third argument is false because the fragment manager attaches the returned root
        // itself. binding is reassigned whenever the view is recreated.
        binding = FragmentPodcastNewChannelListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MainActivity).apply {
            moveUpCastController()
            lockNavigationDrawer()
        }

        // A new adapter is built with every view, so it only ever holds lists delivered to the
        // current view.
        adapter = PodcastNewChannelListAdapter(
            object : PodcastNewChannelListAdapter.OnClickListener {
                override fun onClick(channel: NewChannelInfoUiState.Channel) {
                    PodcastFirebaseLogger.logClickChannel(
                        requireActivity(),
                        channel.channelId,
                        channel.channelName,
                        "列表_最新上架"
                    )

                    FragmentUtil.startFragment(
                        requireActivity().supportFragmentManager,
                        ChannelFragment.newInstance(
                            channel.channelId,
                            playSourceArg,
                        ),
                        R.id.container,
                        null,
                        true,
                    )
                }
            },
        )
        binding.recyclerView.adapter = adapter

        // Collect the UI state while the view is at least STARTED
        viewModel.uiState.also {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection is cancelled when the view drops below STARTED and restarts on
                // return, so the title and visibilities are applied again.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.collect { value ->
                        L.d(TAG, "uiState: $value")
                        // The action bar is rebuilt on every emission, so the title follows
                        // blockTitle even if it changes after loading.
                        ActionBarUtil.Builder(requireActivity() as AppCompatActivity)
                            .showBackButton()
                            .setTitle(value.blockTitle)
                            .build()
                        showLoading(binding.progressBar, value)
                        // While loading, the error panel and list keep their previous visibility.
                        // For example, a loading state that follows an error leaves the error
                        // panel shown beside the spinner.
                        if (!value.isLoading) {
                            showError(binding.noNetworkMsg, value)
                            showChannels(binding.recyclerView, value)
                        }
                    }
                }
            }
        }
    }

    /**
     * Error and list visibility are set independently, so a state with both an error and channels
     * shows both.
     */
    private fun showError(errorView: LinearLayout, uiState: NewChannelInfoUiState) {
        if (uiState.error == null) {
            errorView.visibility = View.GONE
        } else {
            binding.errorMsg.text = requireContext().mapErrorMsg(uiState.error)
            errorView.visibility = View.VISIBLE
        }
    }

    private fun showLoading(loadingView: ProgressBar, uiState: NewChannelInfoUiState) {
        loadingView.visibility = if (uiState.isLoading) View.VISIBLE else View.GONE
    }

    private fun showChannels(channelsView: RecyclerView, uiState: NewChannelInfoUiState) {
        if (uiState.channels.isEmpty()) {
            // An empty list hides the view without submitting anything, so the adapter keeps its
            // old items while hidden.
            channelsView.visibility = View.GONE
        } else {
            // The list is made visible only in the commit callback, after the adapter has applied
            // the new items.
            adapter.submitList(uiState.channels) {
                channelsView.visibility = View.VISIBLE
            }
        }
    }
}
