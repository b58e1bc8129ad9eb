/*
 * Shows the expired reward activities of one activity type in a pull-to-refresh list. The type
 * comes from the "ACTIVITY_TYPE" argument written by newInstance. The ActivityViewModel is
 * obtained in the parent fragment's scope, so it is shared with that parent. In onActivityCreated
 * the fragment observes the view model's expired loading flag, refresh-end signal and expired
 * list, then requests the data. A swipe repeats that request with isPullToRefresh true. Tapping an
 * item's content logs it and asks the view model to open its page.
 */
package tw.net.galtedor.member.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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

class ExpiredActivityFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws through the !! check.
     */
    private var _binding: FragmentRewardActivityListBinding? = null

    private val binding: FragmentRewardActivityListBinding
        get() = _binding!!

    /**
     * 使用 by 委派方式延遲初始化，確保取得的 ViewModel 生命週期與父 Fragment 一致
     */
    private val activityViewModel: ActivityViewModel by lazy {
        // requireParentFragment throws when this fragment is not nested in another fragment. The
        // lazy delay moves that failure to first use.
        requireParentFragment().getViewModel<ActivityViewModel>()
    }

    /**
     * 使用 by 委派方式延遲初始化，取得 Fragment 的參數（活動類型）
     */
    private val activityType: String by lazy {
        L.p()
        // A missing argument becomes an empty string, which makes loadData do nothing.
        arguments?.getString("ACTIVITY_TYPE")?:""
    }


    /**
     * 使用 by 委派方式延遲初始化，建立 RecyclerView 的轉接器
     */
    private val adapter: RewardActivityAdapter by lazy {
        RewardActivityAdapter(false, object : RewardActivityClickListener {
            override fun onContentClick(rewardActivity: RewardActivity) {
                L.p()
                // context is passed as is and may be null if the fragment has been detached.
                MemberCenterFirebaseHandler.logClickExpiredActivityContent(rewardActivity,context)
                activityViewModel.showActivityWebPage(rewardActivity.type,rewardActivity.link,rewardActivity.openOutsidePage)
            }

            override fun onActionClick(rewardActivity: RewardActivity) {
            }
        })
    }

    /**
     * 載入資料
     * @param isPullToRefresh 是否為下拉刷新觸發的資料更新
     */
    private fun loadData(isPullToRefresh:Boolean=false) {
        if (activityType.isNotEmpty()){
            // The second argument is always "0" from this fragment, for both the first load and
            // pull-to-refresh.
            activityViewModel.getDataList(activityType, "0",isPullToRefresh)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.i(TAG, "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        L.i(TAG, "onCreateView")

        // 綁定 Fragment，帶入 Fragment 對應的ViewBinding
        _binding = FragmentRewardActivityListBinding.inflate(inflater, container, false)



        return binding.root
    }

    /**
     * 建立畫面邏輯的主要 callback
     * @see Fragment.isAdded
     * @see Fragment.isVisible
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")
        // Setup runs only while a host activity exists. The lambda's context is that activity.
        activity?.let { context ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            // Each created view has a new RecyclerView, so the decoration is added once per view.
            binding.recyclerView.addItemDecoration(
                RewardActivityItemDecoration()
            )
            // The lazy adapter lives as long as the fragment, so a recreated view reuses it with
            // its last data.
            binding.recyclerView.adapter = adapter
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.peach_red)
            binding.swipeRefreshLayout.setOnRefreshListener (object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    // Passing true lets the view model tell a swipe apart from a normal load. The
                    // spinner stops when isExpiredEndPullRefresh emits.
                    loadData(true)
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        L.i(TAG, "onActivityCreated")

        // The observers are bound to viewLifecycleOwner, so they stop receiving values when the
        // view is destroyed and do not touch binding after it is cleared.
        activityViewModel.isExpiredLoading.observe(viewLifecycleOwner){ isLoading ->
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }
        activityViewModel.isExpiredEndPullRefresh.observe(viewLifecycleOwner, object :
            Observer<Any?> {
            override fun onChanged(o: Any?) {
                // Any emitted value, whatever it is, ends the refresh spinner.
                binding.swipeRefreshLayout.setRefreshing(false)
            }
        })
        activityViewModel.expiredList.observe(viewLifecycleOwner) { activityList ->
            adapter.setData(activityList)
        }
        // This runs on every onActivityCreated, so each recreated view requests the list again,
        // after its observers are registered.
        loadData()
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    /**
     * 此 Function Call 時機過後 Fragment 產生相關的畫面已全部被移除
     */
    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // After this line binding throws, so nothing may read it until the next onCreateView.
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    companion object {
        private val TAG = ExpiredActivityFragment::class.java.simpleName
        @JvmStatic
        fun newInstance(activityType:String): ExpiredActivityFragment {
            L.p()
            return ExpiredActivityFragment().apply {
                arguments = Bundle().apply {
                    // Must use the same key that activityType reads, or the fragment ends up with
                    // an empty type and loads nothing.
                    putString("ACTIVITY_TYPE",activityType)
                }
            }
        }
    }
}
