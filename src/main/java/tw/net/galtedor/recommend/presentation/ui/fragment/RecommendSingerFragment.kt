/*
 * A full-screen dialog that lists recommended singers, lets the user search for singers and select
 * some, and then follows the selected ones. Its state lives in a view model scoped to the host
 * activity, so the search key, the selected items and the loaded lists outlast the dialog's own
 * views. When the activity is created, the fragment either asks for recommendations or restores an
 * earlier result. From then on, observers of the view model's LiveData drive the list, the
 * progress bar, the error view and the selection bar. Typing or submitting a query goes through a
 * 500 ms debounce on a single job, and EventBus events bring in login and detail changes while the
 * fragment is started.
 */
package tw.net.galtedor.recommend.presentation.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentRecommendSearchResultBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.firebase.analytics.RecommendFirebaseLogger
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.recommend.domain.model.RecommendSinger
import tw.net.galtedor.recommend.domain.model.RecommendSingerDetailObj
import tw.net.galtedor.recommend.domain.model.RecommendSingerObj
import tw.net.galtedor.recommend.presentation.RecommendSingerViewModel
import tw.net.galtedor.recommend.presentation.ui.adapter.RecommendSearchResultAdapter
import tw.net.galtedor.recommend.presentation.ui.listener.OnRecommendSingerListener
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.CommonUtil

class RecommendSingerFragment : DialogFragment() {

    companion object {
        fun newInstance(): RecommendSingerFragment {
            val fragment = RecommendSingerFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        private val TAG = RecommendSingerFragment::class.java.simpleName
    }

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentRecommendSearchResultBinding? = null

    /**
     * Assigned in onViewCreated, which runs before onActivityCreated, so the observers and
     * restoreSearchResults can use it there.
     */
    private lateinit var adapter: RecommendSearchResultAdapter
    /**
     * Holds the pending debounced search; each new query cancels and replaces it, and onDismiss
     * cancels whatever is still waiting.
     */
    private var searchJob: Job? = null
    /**
     * Scoped to the host activity, so its data survives this dialog's view being rebuilt.
     */
    private val viewModel: RecommendSingerViewModel  by sharedViewModel()
    /**
     * This scope is not tied to the fragment's lifecycle; only searchJob is cancelled, in
     * onDismiss.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Ensures the search screen view is reported at most once per fragment instance.
     */
    private var screenViewTracked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        // STYLE_NORMAL together with the app theme makes the dialog draw like a regular screen
        // rather than a floating box.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRecommendSearchResultBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun hideNoNetwork() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.noNetworkMsg.visibility = View.GONE
    }

    private fun hideSelectionBar() {
        binding.mask.visibility = View.GONE
        binding.addSinger.visibility = View.GONE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(TAG, "onActivityCreated")

        val model = viewModel
        // A null list counts as size 0, so a missing value and an empty list both lead to a fresh
        // fetch.
        val recommendSingerSize = model.recommendSingerLiveData.value?.size ?: 0
        // Recommendations are fetched only when there is no search key and no cached list. For
        // example, a saved key "abc" takes the restore path instead, and the earlier results are
        // shown again without a new request.
        if (model.searchKey.isEmpty() && recommendSingerSize <= 0) {
            model.getRecommendSinger()
        } else {
            restoreSearchResults()
        }

        // Each emission clears the no-network state, loads the list into the adapter and syncs the
        // selection bar with selectedItemList.
        model.recommendSingerLiveData.observe(viewLifecycleOwner) { content ->
            L.p()

            val userPreferences:UserPreferences = UserPreferences(context)

            hideNoNetwork()
            adapter.setData(content)

            if(model.selectedItemList.isEmpty()){
                hideSelectionBar()
            }else{
                showSelectionBar()
            }

            // If no nickname is stored locally, the profile is fetched, and the profileData
            // observer below then passes the nickname to the adapter.
            if (userPreferences.getNickname().isNullOrEmpty() ) {
                val userId = UserManager.getUser().userID
                model.fetchUserProfile(userId)
            }else{
                adapter.setInfo(userPreferences.getNickname())
            }

            L.d("content.isEmpty():${content.isEmpty()}")
            // The adapter's empty message follows the current content, so an empty search result
            // shows it.
            adapter.isShowEmptyMessage(content.isEmpty())
        }

        model.recommendSingerMsg.observe(viewLifecycleOwner) { msg ->
            L.p()
            // An empty message is ignored; the list view comes back only through the next
            // recommendSingerLiveData emission, which calls hideNoNetwork.
            if (msg.isNotEmpty()) {
                showNoNetwork()
                binding.errorMsg.text = msg
            }
        }

        model.isLoading().observe(viewLifecycleOwner) { isLoading ->
            L.p()
            if (isLoading) {
                binding.progressBar.visibility = View.VISIBLE
                // Hides the empty message while loading so it does not show before the results
                // arrive.
                adapter.isShowEmptyMessage(false)
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        model.followSingerMsg().observe(viewLifecycleOwner) { msg ->
            if (msg.isNotEmpty()) {
                dismiss()
                EventBus.getDefault().postSticky(RecommendSingerObj(msg))
                EventBus.getDefault().postSticky(Event.FollowStatusChangeEvent(true))
            }
        }

        model.isAccountError().observe(viewLifecycleOwner) {
            // Closes the dialog, puts the kid and loc extras on the activity's intent and then
            // shows the re-login prompt.
            L.w("Account error while getting music from server")
            dismiss()
            activity?.intent?.putExtra("kid", "10")
            activity?.intent?.putExtra("loc", "1")
            LoginHelp.kickBefore(
                requireActivity(),
                R.string.reLogin,
                R.string.confirm_use,
                R.string.cancel
            )
        }

        model.profileData.observe(viewLifecycleOwner) {
            val nickName = it.nickName ?: ""
            adapter.setInfo(nickName)
        }


    }

    private fun showNoNetwork() {
        binding.recyclerView.visibility = View.GONE
        binding.noNetworkMsg.visibility = View.VISIBLE
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // Registration runs only from onStart to onStop. Because onUserLogin is sticky, it
        // receives the last login event as soon as the fragment registers.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With a non-empty search key the saved results are restored; otherwise recommendations are
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogin(event: Event.UserLoginEvent) {
        L.p()

        val model = viewModel

        if (model.searchKey.isNotEmpty()) {
            restoreSearchResults()
        } else {
            model.getRecommendSinger()
        }

    }

    /**
     * Rebuilds the view from cached view model data without a new request. This needs a network
     * connection; when offline, only the no-network view is shown.
     */
    private fun restoreSearchResults() {
        val context = requireContext()
        if (NetworkUtil.isNetworkAvailable(context)) {
            adapter.recoverySearchKey(viewModel.searchKey)
            viewModel.recommendSingerLiveData.value?.let {
                binding.recyclerView.visibility = View.VISIBLE
                binding.noNetworkMsg.visibility = View.GONE
                // An empty cached list leaves the adapter as it is; the selection bar follows the
                // same rule as in refreshList.
                if(it.isNotEmpty()) {
                    adapter.setData(it)
                    if(viewModel.selectedItemList.isEmpty()){
                        binding.mask.visibility = View.GONE
                        binding.addSinger.visibility = View.GONE
                    }else{
                        binding.mask.visibility = View.VISIBLE
                        binding.addSinger.visibility = View.VISIBLE
                    }

                }
            }
        } else {
            showNoNetwork()
        }
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        L.i(TAG, "onDismiss")
        // Cancelling first stops a pending debounced search from reaching the view model after the
        // dialog has closed.
        searchJob?.cancel()
        // The singer data lives in the activity-scoped view model, so it is cleared here rather
        // than dropped together with the fragment.
        viewModel.clearSingerData()
        (activity as MainActivity).supportActionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(TAG, "onViewCreated")

        decorateDayNightSystemBar()

        // When the fragment is not attached to an activity, none of the listeners or the adapter
        // are set up.
        if (activity == null) {
            return
        }

        binding.cancel.setOnClickListener { onCancelClick(it) }

        // Set up the RecyclerView
        val layoutManager = LinearLayoutManager(view.context).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.recyclerView.layoutManager = layoutManager
        // The adapter gets the view model's selectedItemList, and the selection bar and the follow
        // action both read that same list.
        adapter = RecommendSearchResultAdapter(object : OnRecommendSingerListener {
            override fun onQueryTextSubmit(query: String?) {
                // Debounces by 500 ms: a second submit within that time cancels the first. Unlike
                // onQueryTextChange, the search key is saved right away instead of after the
                // delay.
                if (NetworkUtil.isNetworkAvailable(requireContext())) {
                    searchJob?.cancel()
                    searchJob = mainScope.launch {
                        delay(500)
                        context?.let { RecommendFirebaseLogger.logClickRecommendSearch(it) }
                        query?.let {
                            // An empty query goes back to the recommendations; a non-empty one
                            // runs a singer search.
                            if (it.isEmpty()) {
                                viewModel.getRecommendSinger()
                            } else {
                                adapter.isShowEmptyMessage(false)
                                viewModel.getSearchSinger(it)
                            }
                            CommonUtil.hideKeyboard(activity)
                        }
                    }
                    viewModel.searchKey = query ?: ""
                } else {
                    showNoNetwork()
                }
            }

            override fun onQueryTextChange(newText: String?) {
                // The same 500 ms debounce applies here, so typing "a" and then "ab" within half a
                // second sends only "ab" to getSearchSinger.
                if (NetworkUtil.isNetworkAvailable(requireContext())) {
                    searchJob?.cancel()
                    searchJob = mainScope.launch {
                        delay(500)
                        newText?.let {
                            if (it.isEmpty()) {
                                viewModel.getRecommendSinger()
                            } else {
                                adapter.isShowEmptyMessage(false)

                                if (screenViewTracked == false) {
                                    screenViewTracked = true
                                    FATracker.setScreenView(context, "個人化推薦設定頁_搜尋", TAG)
                                    L.d("event:個人化推薦設定頁_搜尋")
                                }

                                viewModel.getSearchSinger(it)
                            }
                        }
                        // Set only after the delay finishes, so keystrokes whose job was cancelled
                        // never become the saved key.
                        viewModel.searchKey = newText ?: ""
                    }
                } else {
                    showNoNetwork()
                }
            }

            override fun onSingerDataChanged(singerList: List<RecommendSinger>) {
                // The bar appears only when something is selected and a network connection is
                // available; when offline it is always hidden.
                if (NetworkUtil.isNetworkAvailable(requireContext())) {
                    if (singerList.isEmpty()) {
                        hideSelectionBar()
                    } else {
                        showSelectionBar()
                    }
                } else {
                    hideSelectionBar()
                }
            }

            override fun onGoSingerDetail() {
                // Logs the view-all click, then opens the singer detail dialog on the parent
                // fragment manager.
                context?.let { RecommendFirebaseLogger.logClickRecommendViewall(it) }
                val dialog = RecommendSingerDetailFragment.newInstance()
                dialog.show(parentFragmentManager, "")
            }
        }, viewModel.selectedItemList)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                // The FAB shows once the first visible position is more than twice the number of
                // visible rows past it. For example, first=30 and last=40 gives 30 > 20, so it
                // shows; first=5 and last=15 gives 5 > 20, so it hides.
                if (firstVisibleItemPosition > (lastVisibleItemPosition - firstVisibleItemPosition) * 2) {
                    binding.fab.show()
                } else {
                    binding.fab.hide()
                }
            }
        })

        run {
            val value = TypedValue()
            context?.theme?.let { theme ->
                theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)
                // The bottom space is the theme's action bar height in pixels plus 100. For
                // example, 56dp at density 3 gives 168 + 100 = 268 pixels.
                val height = TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics) + 100
                binding.recyclerView.addItemDecoration(BottomItemDecoration(height))
            }
        }

        binding.fab.setOnClickListener {
            onFabClick(it)
        }

        // Syncs the selection bar with any selection already held in the view model before new
        // data arrives.
        refreshList()
        binding.addSinger.setOnClickListener {
            onAddSingerClick(it)
        }

    }

    private fun showSelectionBar() {
        binding.mask.visibility = View.VISIBLE
        binding.addSinger.visibility = View.VISIBLE
    }

    /**
     * Not sticky, so it only receives detail changes posted while the fragment is registered; the
     * whole list is then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailDataChanged(detail: RecommendSingerDetailObj) {
        refreshList()
    }

    private fun refreshList() {
        if(viewModel.selectedItemList.isEmpty()){
            binding.mask.visibility = View.GONE
            binding.addSinger.visibility = View.GONE
        }else{
            binding.mask.visibility = View.VISIBLE
            binding.addSinger.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    private fun onFabClick(view: View) {
        // Scrolls back to the first item; the scroll listener then hides the FAB again.
        binding.recyclerView.smoothScrollToPosition(0)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onAddSingerClick(view: View) {
        context?.let { RecommendFirebaseLogger.logFollowRecommendArtist(it) }
        // Sends the whole selected list, and the outcome arrives through the followSingerMsg
        // observer.
        viewModel.followSinger(viewModel.selectedItemList)
    }
}
