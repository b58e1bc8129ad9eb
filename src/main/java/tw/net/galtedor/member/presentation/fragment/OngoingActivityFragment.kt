/*
 * Shows a pull-to-refresh list of ongoing reward activities for one activity type. The type comes
 * from the arguments written by newInstance. fetchActivities sends it to an ActivityViewModel
 * taken from the parent fragment. LiveData observers registered in onActivityCreated then fill the
 * adapter, toggle the progress bar and stop the refresh spinner. Taps on an item's button or
 * content are logged through MemberCenterFirebaseHandler before being handed to the view model.
 * The binding exists only between onCreateView and onDestroyView, so every observer is bound to
 * viewLifecycleOwner.
 */
package tw.net.galtedor.member.presentation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRewardActivityListBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.MemberCenterFirebaseHandler
import tw.net.galtedor.member.domain.model.RewardActivity
import tw.net.galtedor.member.presentation.RewardActivityClickListener
import tw.net.galtedor.member.presentation.adapter.RewardActivityAdapter
import tw.net.galtedor.member.presentation.itemdecoration.RewardActivityItemDecoration
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel

class OngoingActivityFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(activityType: String): OngoingActivityFragment {
            L.p()

            return OngoingActivityFragment().apply {
                arguments = Bundle().apply {
                    putString("ACTIVITY_TYPE", activityType)
                }
            }
        }

        val TAG = OngoingActivityFragment::class.java.simpleName
    }

    private var _binding: FragmentRewardActivityListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so view access must stay inside
     * that window.
     */
    private val binding get() = _binding!!

    private val viewModel: ActivityViewModel by lazy {
        // requireParentFragment throws when this fragment is not nested in another one. Resolving
        // through the parent gives sibling fragments under the same parent the same ViewModel
        // instance.
        requireParentFragment().getViewModel<ActivityViewModel>()
    }

    private val activityType: String by lazy {
        L.p()
        // A missing argument yields an empty string, which makes fetchActivities skip the request
        // entirely.
        arguments?.getString("ACTIVITY_TYPE") ?: ""
    }

    private val adapter: RewardActivityAdapter by lazy {
        RewardActivityAdapter(true, object : RewardActivityClickListener {
            override fun onActionClick(rewardActivity: RewardActivity) {
                L.p()

                // The tap is logged before the action runs, so it is recorded even if the action
                // navigates away.
                MemberCenterFirebaseHandler.logClickActivityButton(rewardActivity, context)

                viewModel.doActivityButtonAction(rewardActivity)
            }

            override fun onContentClick(rewardActivity: RewardActivity) {
                L.p()

                MemberCenterFirebaseHandler.logClickOngoingActivityContent(rewardActivity, context)

                viewModel.showActivityWebPage(rewardActivity.type, rewardActivity.link, rewardActivity.openOutsidePage)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")

        _binding = FragmentRewardActivityListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        // The RecyclerView, decoration and refresh listener are only set up while attached to an
        // activity.
        activity?.let { act ->
            binding.recyclerView.layoutManager = LinearLayoutManager(act)
            binding.recyclerView.addItemDecoration(RewardActivityItemDecoration())
            binding.recyclerView.adapter = adapter

            binding.swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
            // Pull-to-refresh passes true; the spinner is cleared later by the isEndPullRefresh
            // observer, not here.
            binding.swipeRefreshLayout.setOnRefreshListener {
                fetchActivities(true)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        viewModel.ongoingList.observe(viewLifecycleOwner) {
            adapter.setData(it)
        }

        viewModel.isEndPullRefresh.observe(viewLifecycleOwner) {
            binding.swipeRefreshLayout.isRefreshing = false
        }

        // Each emission redraws the whole list without replacing its data.
        viewModel.doRefresh().observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        // Initial load, sent as a non-pull request once the observers above are in place.
        fetchActivities()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; any later binding access throws.
        _binding = null
    }

    fun fetchActivities(isPullToRefresh: Boolean = false) {
        // An empty type means no request is sent and the list stays as it is.
        if (activityType.isNotEmpty()) {
            // Always asks for the ongoing list; the refresh flag is only passed through.
            viewModel.getDataList(activityType, activityStatus = "1", isPullToRefresh)
        }
    }
}
