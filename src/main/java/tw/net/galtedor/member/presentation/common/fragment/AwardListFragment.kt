/*
 * Shows a swipe-to-refresh list of award items for subclasses that supply the view model and
 * adapter. onCreate asks the view model for content. onViewCreated wires up the refresh layout,
 * the recycler view and an empty-data observer. onActivityCreated then binds the view model's
 * loading flag, item list and error to those views. Ticket clicks open a web page, with user and
 * device query parameters added when WebViewUtil says the page needs them, while coupon clicks
 * push a RedeemFragment.
 */
package tw.net.galtedor.member.presentation.common.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSwipeRefreshListBinding
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter
import tw.net.galtedor.member.presentation.common.EmptyDataObserver
import tw.net.galtedor.member.presentation.common.viewmodel.AwardViewModel
import tw.net.galtedor.member.presentation.extension.exceptionHandler
import tw.net.galtedor.member.presentation.fragment.RedeemFragment
import tw.net.galtedor.member.presentation.itemdecoration.AwardItemDecoration
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil
import tw.net.galtedor.v10.utils.WebViewUtil

@StabilityInferred(parameters = 0)
abstract class AwardListFragment : Fragment(),
    SwipeRefreshLayout.OnRefreshListener,
    AwardListAdapter.OnTicketClickListener,
    AwardListAdapter.OnCouponClickListener {

    /**
     * Backing field set in onCreateView and cleared in onDestroyView, so the fragment keeps no
     * reference to views after its view is destroyed.
     */
    private var _binding: FragmentSwipeRefreshListBinding? = null

    /**
     * The !! throws a NullPointerException if this is read before onCreateView or after
     * onDestroyView.
     */
    val binding: FragmentSwipeRefreshListBinding
        get() = _binding!!

    abstract val viewModel: AwardViewModel

    abstract val adapter: AwardListAdapter

    /**
     * Created in onViewCreated, which runs before onActivityCreated, so the exception observer
     * finds it already set.
     */
    private lateinit var emptyDataObserver: EmptyDataObserver

    companion object {
        /**
         * Returns the given fragment unchanged and attaches no arguments bundle.
         */
        fun <T : AwardListFragment> newInstance(fragment: T): T {
            return fragment
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()
        // Each observer is tied to viewLifecycleOwner, so it stops receiving updates once the view
        // is destroyed.
        viewModel.isLoading().observe(viewLifecycleOwner) { isLoading ->
            binding.swipeRefreshLayout.isRefreshing = isLoading
        }
        viewModel.content.observe(viewLifecycleOwner) { content ->
            adapter.submitList(content)
        }
        viewModel.exception.observe(viewLifecycleOwner) { th ->
            emptyDataObserver.onChanged()
            exceptionHandler(
                binding.emptyDataView.textViewEmptyMessage,
                th, binding.recyclerView.isVisible)
        }
    }

    override fun onAwardClick(awardItem: AwardItem) {
        L.p()
        if (awardItem is AwardItem.Ticket) {
            // When needed, ts, username, cmd, version and gid are appended after any query
            // parameters already in the URL. ts and username come from the current user, and the
            // rest come from SystemConfig.
            val url = if (WebViewUtil.isNeeToAddInfoForActivityWebPage(awardItem.url)) {
                val env = SystemConfig.getInstance()
                with(UserManager.getUser()) {
                    with(Uri.parse(awardItem.url).buildUpon()) {
                        appendQueryParameter("ts", timeStamp)
                        appendQueryParameter("username", username)
                        appendQueryParameter("cmd", env.cmd)
                        appendQueryParameter("version", env.softwareVersion)
                        appendQueryParameter("gid", env.deviceId)
                        build().toString()
                    }
                }
            } else {
                awardItem.url
            }
            IntentUtil.toWebBrowser(context, url)
        } else if (awardItem is AwardItem.Coupon) {
            FragmentUtil.startFragment(activity?.supportFragmentManager, RedeemFragment.newInstance(awardItem.url), R.id.frame, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // Requests content once, when the fragment is created and before any view exists. The list
        // shows up after the content observer attaches in onActivityCreated.
        viewModel.refreshContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSwipeRefreshListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(AwardItemDecoration())
        binding.recyclerView.adapter = adapter

        emptyDataObserver = EmptyDataObserver(binding.recyclerView, binding.emptyDataView.root)
        // Registered after the adapter is attached, so list changes reach EmptyDataObserver along
        // with the recycler view and empty view it was given.
        adapter.registerAdapterDataObserver(emptyDataObserver)
    }

    override fun onRefresh() {
        // Called by the swipe gesture. The spinner is driven by the view model's loading LiveData,
        // not set here.
        viewModel.refreshContent()
    }

    /**
     * Ticket copy and exchange clicks are ignored unless a subclass overrides these methods.
     */
    override fun onTicketCopy(ticket: AwardItem.Ticket) {
        // do nothing
    }

    override fun onExchangeClick(ticket: AwardItem.Ticket) {
        // do nothing
    }
}
