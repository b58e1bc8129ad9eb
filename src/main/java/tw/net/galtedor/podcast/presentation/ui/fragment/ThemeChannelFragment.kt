/*
 * Shows a two-column grid of podcast channels for one topic, loaded in pages through
 * PodcastThemeChannelViewModel. newInstance stores the topic id and play source in the arguments,
 * and lazy properties read them back. onViewCreated builds the adapter and grid, subscribes to the
 * view model's LiveData, and only then asks it to load the topic. Loading, first-load failure,
 * paging failure and the topic name each update a separate part of the view, and tapping a channel
 * opens ChannelFragment. The binding exists only between onCreateView and onDestroyView.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastThemeChannelBinding
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.PodcastFirebaseLogger
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Status
import tw.net.galtedor.podcast.presentation.ui.adapter.PagingChannelAdapter
import tw.net.galtedor.podcast.presentation.ui.listener.OnChannelClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastThemeChannelViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.api.ApiDefine
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.FragmentUtil

class ThemeChannelFragment : Fragment() {

    /**
     * Resolved on first access. NONE means it has no locking, so it must only be touched from the
     * main thread.
     */
    private val viewModel: PodcastThemeChannelViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<PodcastThemeChannelViewModel>()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The observers are bound to
     * viewLifecycleOwner, so their binding!! calls only run while the view exists.
     */
    private var binding: FragmentPodcastThemeChannelBinding? = null

    /**
     * Assigned in onViewCreated. The span lookup and every observer read it.
     */
    private lateinit var adapter: PagingChannelAdapter

    /**
     * The key must match the one written in newInstance. It is null when the arguments or the key
     * are missing.
     */
    private val topicId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("TOPIC_ID") as String?
    }

    private val playSource by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("PODCAST_PLAY_SOURCE") as String?
    }
    /**
     * Filled by the topicName observer. Until then a click is logged with an empty suffix after
     * "主題頁_".
     */
    private var topicName = ""


    /**
     * Switches between the list and the no-network message, so exactly one of the two is visible.
     */
    private fun showErrorState(isError: Boolean) {
        if (isError) {
            binding!!.recyclerView.visibility = View.GONE
            binding!!.noNetworkMsg.visibility = View.VISIBLE
        } else {
            binding!!.recyclerView.visibility = View.VISIBLE
            binding!!.noNetworkMsg.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentPodcastThemeChannelBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Drops the reference so the fragment does not keep a destroyed view alive, for example
        // while it sits on the back stack.
        this.binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        activity?.let { hostActivity ->
            L.d(TAG, "recycler_view")
            // Hosts of type MainActivity also lock the drawer, show the tab bar and move the cast
            // controller up.
            if (hostActivity is MainActivity) {
                hostActivity.apply {
                    lockNavigationDrawer()
                    showTabBar()
                    moveUpCastController()
                }
            }
            // MaterialActivity hosts get the container with all padding removed.
            if (hostActivity is MaterialActivity) {
                binding!!.fragmentContainer.setPadding(0, 0, 0, 0)
            }
            // The second lambda is the adapter's retry action, and it forwards to
            // viewModel.retry().
            adapter = PagingChannelAdapter(object : OnChannelClickListener {
                override fun onClickChannel(channel: Channel) {
                    PodcastFirebaseLogger.logClickChannel(hostActivity, channel.id, channel.name, "主題頁_$topicName")
                    // The same play source is passed on, so the channel page is credited to the
                    // same entry point.
                    val fragment = ChannelFragment.newInstance(channel.id, playSource)
                    FragmentUtil.startFragment(
                        hostActivity.supportFragmentManager,
                        fragment,
                        R.id.container,
                        null,
                        true
                    )
                }
            }, { viewModel.retry() })

            val layoutManager = GridLayoutManager(view.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Only the adapter's extra row, at the last position, spans both columns.
                        // For example, with 5 channels plus an extra row, positions 0–4 take 1
                        // span and position 5 takes 2. Without an extra row, every cell takes 1
                        // span.
                        return if (adapter.hasExtraRow()) {
                            if (adapter.isLastPosition(position)) {
                                spanCount
                            } else {
                                1
                            }
                        } else {
                            1
                        }
                    }
                }
                orientation = GridLayoutManager.VERTICAL
            }
            binding!!.recyclerView.layoutManager = layoutManager
            binding!!.recyclerView.adapter = adapter

        }

        // Each new paged list replaces the adapter's content.
        viewModel.channelTopicList.observe(viewLifecycleOwner, Observer {
            L.p()
            adapter.submitList(it)
        })
        viewModel.networkFailed.observe(viewLifecycleOwner, Observer { networkState ->
            L.p()
            // A paging failure keeps the list on screen and hands the state to the adapter, which
            // shows it in its extra row.
            showErrorState(false)
            adapter.setNetworkState(networkState)
        })

        viewModel.networkInitial.observe(viewLifecycleOwner, Observer { state ->
            L.p()
            // A failed first load hides the list, shows the no-network area and fills errorMsg.
            if (state.status === Status.FAILED) {
                L.p()
                showErrorState(true)
                val code = state.code
                var msg = state.msg
                // An empty server message is replaced by a description looked up from the result
                // code. If that lookup returns "UNKNOWN", the code is shown in a formatted string.
                // For example, with code "500" the text is http_show_result_code with "500", and
                // with no code it is the generic http_show_error_msg.
                if (msg.isEmpty()) {
                    msg = if (msg.isEmpty()) {
                        //為空，先以resultCode來找錯誤訊息
                        val resultMsg = ApiDefine.getResultCodeDesc(code)
                        if ("UNKNOWN" == resultMsg) {
                            if (code.isNotEmpty()) {
                                getString(R.string.http_show_result_code, code)
                            } else {
                                getString(R.string.http_show_error_msg)
                            }
                        } else {
                            resultMsg
                        }
                    } else {
                        if (code.isNotEmpty()) {
                            getString(R.string.http_show_result_code, code)
                        } else {
                            getString(R.string.http_show_error_msg)
                        }
                    }
                }
                binding!!.errorMsg.text = msg
            }
        })

        viewModel.networkLoading.observe(viewLifecycleOwner, Observer { loading ->
            L.p()
            // Shows the progress bar while loading and hides it otherwise.
            if (loading) {
                binding!!.progressBar.visibility = View.VISIBLE
            } else {
                binding!!.progressBar.visibility = View.GONE
            }

        })

        // Sets the action bar title with a back button, keeps the name for click logging and
        // reports the screen view under the topic name.
        viewModel.topicName.observe(viewLifecycleOwner, Observer { topicName ->
            activity?.let {
                ActionBarUtil.Builder(it as AppCompatActivity).showBackButton()
                    .setTitle(topicName).build()
            }
            this.topicName = topicName
            FATracker.setScreenView(activity, "Podcast主題_$topicName", TAG)
        })

        // Called after every observer is registered, so no early emission is missed. A missing
        // topic id is sent as an empty string.
        viewModel.getChannelTopic(topicId?: "")

    }

    companion object {
        val TAG: String = ThemeChannelFragment::class.java.simpleName

        /**
         * The Bundle keys must stay the same as the ones read by the topicId and playSource
         * properties.
         */
        fun newInstance(topicId: String, playSource: String?): ThemeChannelFragment {
            val fragment = ThemeChannelFragment()
            val args = Bundle()
            args.putString("TOPIC_ID", topicId)
            args.putString("PODCAST_PLAY_SOURCE", playSource)
            fragment.arguments = args
            return fragment
        }
    }
}
