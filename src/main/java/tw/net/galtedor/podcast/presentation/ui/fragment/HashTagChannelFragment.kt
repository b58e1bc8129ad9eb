/*
 * Shows the channels for one hash tag in a paged two-column grid. onCreate copies the tag id and
 * title from the arguments into the view model. onViewCreated sets the action bar title, builds
 * the adapter and grid, then starts two collectors tied to the view's STARTED state. One collector
 * feeds paging data from the view model into the adapter. The other reads the adapter's load
 * states to switch between progress bar, error panel and list, and to show the count from the
 * first loaded item.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentHashTagChannelBinding
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import org.koin.android.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.BodyFailRestfulException
import tw.net.galtedor.podcast.data.BodyNullException
import tw.net.galtedor.podcast.data.ResponseFailException
import tw.net.galtedor.podcast.domain.model.HashTagChannel
import tw.net.galtedor.podcast.presentation.ui.adapter.HashTagChannelAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.ChannelClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.HashTagChannelViewModel
import tw.net.galtedor.v10.utils.ActionBarUtil

class HashTagChannelFragment : Fragment() {

    companion object {

        val logTag: String? = HashTagChannelFragment::class.simpleName

        const val HASH_TAG_ID= "HASH_TAG_ID"
        const val HASH_TAG_TITLE = "HASH_TAG_TITLE"

        /**
         * Entries are copied into a fresh Bundle, so later changes to the caller's bundle do not
         * reach the arguments; onCreate reads HASH_TAG_ID and HASH_TAG_TITLE from it.
         */
        fun newInstance(bundle: Bundle) = HashTagChannelFragment().apply {
            arguments = Bundle().apply {
                putAll(bundle)
            }
        }
    }

    /**
     * Assigned in setupRecyclerView, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channelAdapter: HashTagChannelAdapter

    // This property is only valid between onCreateView and onDestroyView.
    private var _binding: FragmentHashTagChannelBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: HashTagChannelViewModel by viewModel()

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        // Set in onCreate from HASH_TAG_TITLE, and an empty string when that key is missing.
        val tagName = viewModel.tagName
        ActionBarUtil.Builder(requireActivity() as AppCompatActivity)
            .showBackButton()
            .setTitle(tagName)
            .build()

        // An empty tag gives an empty source; otherwise the tag is prefixed, for example tag
        // "news" gives "標籤頁_news", which goes to the click listener.
        val source = if (tagName.isEmpty())
            tagName
        else
            "標籤頁_$tagName"

        // Must run before the collectors below, because both of them use channelAdapter.
        setupRecyclerView(source, getActionBarHeight())

        val channel = viewModel.channel

        // Fetching data in response to UI events -> repeatOnLifecycle
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts on return, so
            // the adapter only receives data while visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                channel.collect { data ->
                    channelAdapter.submitData(data)
                }
            }
        }

        val loadStateFlow = channelAdapter.loadStateFlow
		
		viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				loadStateFlow.collect { loadState ->
					updateLoadState(loadState)

					// A snapshot is taken on every load state change, so the count refreshes as
					// pages arrive.
					showCount(channelAdapter.snapshot().items)
				}
			}
		}

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is attached before the arguments are read.
        lifecycle.addObserver(CurrentLifecycleObserver())

        // With no arguments, the view model fields keep whatever values they already held.
        arguments?.let {
            viewModel.hashTagId = it.getString(HASH_TAG_ID, "")
            viewModel.tagName = it.getString(HASH_TAG_TITLE, "")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = FragmentHashTagChannelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    fun getActionBarHeight(): Int {
        // Calculate ActionBar height
        val tv = TypedValue()
        // The resolved value is a complex dimension; complexToDimensionPixelSize turns it into
        // pixels, for example 56dp at density 2.0 gives 112.
        requireActivity().theme.resolveAttribute(R.attr.actionBarSize, tv, true)
        return TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    }

    fun getErrorMessage(loadState: LoadState.Error): String {
        // The error is matched by type. UnknownHostException and ConnectException share the
        // network text, and anything unmatched gets the same generic message as BodyNullException.
        val msg: String = when (loadState.error) {
            is ResponseFailException -> {
                getString(
                        com.garlavio.ezpeerplus.v4.R.string.http_fail,
                        (loadState.error as ResponseFailException).code.toString()
                )
            }
            is BodyNullException -> getString(com.garlavio.ezpeerplus.v4.R.string.http_show_error_msg)
            is BodyFailRestfulException -> {
                val bodyFail = loadState.error as BodyFailRestfulException
                // A message from the server is preferred; when it is null or empty, the text shows
                // only the result code.
                if (bodyFail.showMessage.isNullOrEmpty()) {
                    getString(com.garlavio.ezpeerplus.v4.R.string.http_show_result_code, bodyFail.code.toString())
                } else {
                    getString(com.garlavio.ezpeerplus.v4.R.string.http_show_msg, bodyFail.showMessage)
                }
            }
            is UnknownHostException, is ConnectException -> {
                getString(com.garlavio.ezpeerplus.v4.R.string.network_not_available)
            }
            is SocketTimeoutException -> {
                getString(com.garlavio.ezpeerplus.v4.R.string.http_timeout)
            }
            else -> {
                getString(com.garlavio.ezpeerplus.v4.R.string.http_show_error_msg)
            }
        }

        return msg
    }

    private fun setupRecyclerView(source: String, appBarHeight: Int) {

        channelAdapter = HashTagChannelAdapter(ChannelClickListener(requireActivity(), source))
        // Span count 2 lays the channels out in two columns that scroll vertically.
        val layoutManager = GridLayoutManager(requireActivity(), 2).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        binding.recyclerView.apply {
            setLayoutManager(layoutManager)
            adapter = channelAdapter
        }

        binding.recyclerView.addItemDecoration(BottomItemDecoration(appBarHeight))
    }

    fun updateLoadState(combinedLoadStates: CombinedLoadStates) {
		// Only the refresh state decides what is visible, so append or prepend errors leave the
		// list shown. The else branch covers NotLoading.
		when (val refreshState = combinedLoadStates.refresh) {
			is LoadState.Loading -> {
                binding.noNetworkMsg.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
			}
			is LoadState.Error -> {
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                // The error text is set before the panel is made visible.
                binding.errorMsg.text = getErrorMessage(refreshState)
                binding.noNetworkMsg.visibility = View.VISIBLE
			}
			else -> {
                binding.noNetworkMsg.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
			}
		}
	}

    @SuppressLint("SetTextI18n")
    fun showCount(items: List<HashTagChannel>) {
        if (items.isNotEmpty()) {
            // The count is taken from the first item only and has "個" appended. When the list is
            // empty, the previous text stays.
            binding.count.text = items.first().count + "個"
        }
    }
	
}
