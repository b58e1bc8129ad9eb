/*
 * Shows a daily recommendation list in a RecyclerView, backed by a view model shared with the host
 * activity. When the view is created, it builds the adapter, sends each click to the event log and
 * then to viewModel.doAction, fills the list from dailyRecommend, and asks for a load. The
 * CmsFragment hooks for loading, messages, playback state, media id, card colors and mini-player
 * padding either change views directly or pass through to the adapter. The binding exists only
 * from onCreateView to onDestroyView, and the adapter only after onViewCreated, so those hooks
 * work only within that window.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentPodcastDailyRecommendBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.domain.model.ContentPlayLog
import tw.net.galtedor.general.presentation.CmsItemDecoration
import tw.net.galtedor.general.presentation.OnContentClickListener
import tw.net.galtedor.general.presentation.fragment.CmsFragment
import tw.net.galtedor.podcast.presentation.ui.adapter.DailyAdapter
import tw.net.galtedor.podcast.presentation.viewmodel.DailyRecommendViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class DailyRecommendFragment : CmsFragment() {

    /**
     * sharedViewModel scopes the instance to the host activity, so other fragments in the same
     * activity share its loaded data.
     */
    override val viewModel: DailyRecommendViewModel by sharedViewModel()
    private lateinit var adapter: DailyAdapter
    /**
     * Lives on the fragment and is handed to each adapter built in onViewCreated, so it outlasts
     * any single adapter.
     */
    private val savedStates = SparseArray<Parcelable>()

    private var binding: FragmentPodcastDailyRecommendBinding? = null
    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun getBinding() = binding!!

    override fun addMiniPlayerSpace() {
        L.d(TAG, "addMiniPlayerSpace")
        val typedValue = TypedValue()
        context?.theme?.also { theme ->
            theme.resolveAttribute(org.koin.android.R.attr.actionBarSize, typedValue, true)
            val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
            // The padding is the action bar height in pixels plus 20 raw pixels; for example, 56dp
            // at density 3 gives 168, so the bottom padding becomes 188.
            val actionStatusBarHeight = actionBarHeight + 20
            getBinding().recyclerView.setPadding(0, 0, 0, actionStatusBarHeight)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView")
        binding = FragmentPodcastDailyRecommendBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped here to avoid holding
        // destroyed views.
        binding = null
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
        // Banner autoplay stops while paused and restarts in onResume.
        adapter.setSlideBannerAutoPlay(false)
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        adapter.setSlideBannerAutoPlay(true)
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

        activity?.also { activity ->
            getBinding().recyclerView.layoutManager = LinearLayoutManager(activity)

            val screenWidth: Int = DisplayUtil.getWindowWidth(activity)
            // Each click first logs the event, then forwards the action, play log and title to the
            // view model.
            adapter = DailyAdapter(screenWidth, savedStates, object : OnContentClickListener {
                override fun onClick(action: ContentAction, eventLog: ContentEventLog?, playLog: ContentPlayLog?, title: String?) {
                    sendFirebaseEventLog(eventLog)
                    viewModel.doAction(action, playLog, title)
                }
            })
            getBinding().recyclerView.adapter = adapter
            getBinding().recyclerView.addItemDecoration(CmsItemDecoration(activity))

            // The observer is tied to viewLifecycleOwner, so it is removed along with the view;
            // each emission replaces the adapter data and hides any message that setMessage
            // showed.
            viewModel.dailyRecommend.observe(viewLifecycleOwner) { contents ->
                adapter.setData(contents)
                getBinding().recyclerView.visibility = View.VISIBLE
                getBinding().messageView.visibility = View.GONE
            }

            // A load is requested on every view creation, after the observer is attached.
            viewModel.loadDailyRecommend()
        }
    }

    override fun removeMiniPlayerSpace() {
        L.d(TAG, "removeMiniPlayerSpace")
        getBinding().recyclerView.setPadding(0, 0, 0, 0)
    }

    override fun setActionMessage(message: String) {
        // The snackbar is shown only while the fragment is attached to an activity.
        activity?.also {
            shortSnackbar(getBinding().contentLayout, message)
        }
    }

    override fun setCurrentMediaId(id: String) {
        adapter.setCurrentMediaId(id)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            getBinding().progressBar.visibility = View.VISIBLE
        } else {
            getBinding().progressBar.visibility = View.GONE
        }
    }

    /**
     * This toggles the same two views as the dailyRecommend observer, in the opposite direction,
     * so whichever runs last decides what is visible.
     */
    override fun setMessage(message: String) {
        getBinding().messageView.text = message
        getBinding().messageView.visibility = View.VISIBLE

        getBinding().recyclerView.visibility = View.GONE
    }

    override fun setMixCardColor(id: String, backgroundColor: Int, textColor: Int) {
        adapter.setMixCardColor(id, backgroundColor, textColor)
    }

    override fun setPlaying(isPlaying: Boolean) {
        adapter.setPlaying(isPlaying)
    }

    override fun showKickBeforeDialog() {
        activity?.also { activity ->
            activity.intent.putExtra("kid", "32")
            LoginHelp.kickBefore(activity,
                com.garlavio.ezpeerplus.v4.R.string.reLogin,
                com.garlavio.ezpeerplus.v4.R.string.confirm_use,
                com.garlavio.ezpeerplus.v4.R.string.cancel)
        }
    }

    companion object {
        val TAG: String = DailyRecommendFragment::class.java.simpleName

        /**
         * Takes no arguments and sets no fragment arguments.
         */
        fun newInstance(): DailyRecommendFragment {
            val fragment = DailyRecommendFragment()

            return fragment
        }
    }
}
