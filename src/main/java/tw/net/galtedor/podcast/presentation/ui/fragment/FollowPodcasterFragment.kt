/*
 * Shows the podcasters the user follows as a two-column grid, reading them from the shared
 * PodcastDataHelper.followPodcasterList. onViewCreated builds the adapter, the layout and the
 * bottom spacing, then fills the grid, the count label and the empty message. It then observes
 * PodcastViewModel.syncFollowPodcasterInfo so that later syncs redraw those same three pieces from
 * the same list. The view binding is valid only between onCreateView and onDestroyView, and the
 * other lifecycle overrides only log.
 */
package tw.net.galtedor.podcast.presentation.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.garlavio.ezpeerplus.v4.databinding.FragmentFollowPodcasterBinding

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.presentation.ui.adapter.PodcasterAdapter
import tw.net.galtedor.podcast.presentation.ui.item.decoration.BottomItemDecoration
import tw.net.galtedor.podcast.presentation.ui.listener.PodcasterClickListener
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.MainActivity
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil

class FollowPodcasterFragment : Fragment() {

    private var _binding: FragmentFollowPodcasterBinding? = null
    /**
     * Non-null view of the binding; it throws if used before onCreateView or after onDestroyView
     * clears the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated only when the fragment is attached to an activity; the sync
     * observer also uses it to push new data.
     */
    lateinit var podcasterAdapter: PodcasterAdapter

    companion object {
        private val logTag = FollowPodcasterFragment::class.java.simpleName

        /**
         * Takes no arguments, since the fragment reads everything it shows from PodcastDataHelper.
         */
        fun newInstance(): FollowPodcasterFragment {
            return FollowPodcasterFragment()
        }
    }

    /**
     * Switches between the empty message and the grid based on the current list size: with 0
     * followed podcasters the message shows and the grid is removed from layout, and with 1 or
     * more the reverse. It must run only while the view exists, since it goes through binding.
     */
    fun updateEmptyState() {
        if (PodcastDataHelper.followPodcasterList.size > 0) {
            binding.emptyMsg.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        } else {
            binding.emptyMsg.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.i(logTag, "onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(logTag, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(logTag, "onCreateView")
        _binding = FragmentFollowPodcasterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        L.i(logTag, "onDestroyView")
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to a destroyed view hierarchy; any binding
        // access after this throws.
        _binding = null
    }

    override fun onPause() {
        L.i(logTag, "onPause")
        super.onPause()
    }

    override fun onResume() {
        L.i(logTag, "onResume")
        super.onResume()

    }

    override fun onStart() {
        L.i(logTag, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(logTag, "onStop")
        super.onStop()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.i(logTag, "onViewCreated")

        val activity = activity
        if (activity != null) {
            L.d(logTag, "recycler_view")
            // The drawer, tab bar and cast controller adjustments apply only when the host is
            // MainActivity; other hosts still get the list set up below.
            if (activity is MainActivity) {
                val mainActivity: MainActivity = activity
                mainActivity.lockNavigationDrawer()
                mainActivity.showTabBar()
                mainActivity.moveUpCastController()
            }


            val podcasterClickListener = PodcasterClickListener(activity)
            podcasterAdapter = PodcasterAdapter(podcasterClickListener)

            // Two-column grid that scrolls vertically; it is typed as LinearLayoutManager, which
            // GridLayoutManager extends.
            val layoutManager: LinearLayoutManager =
                GridLayoutManager(view.context, 2).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = podcasterAdapter

            val windowWidth = DisplayUtil.getWindowWidth(activity)

            val value = TypedValue()
            // Resolves the action bar height attribute from the theme and converts it to pixels.
            // For example, 56dp at density 3.0 gives 168 px, and adding 20 gives 188 px of bottom
            // spacing for BottomItemDecoration. If context or theme is null, no decoration is
            // added.
            context?.theme?.let { theme ->
                theme.resolveAttribute(
                    org.koin.android.R.attr.actionBarSize,
                    value,
                    true
                )
                val actionBarSize: Int = TypedValue.complexToDimensionPixelSize(
                    value.data, resources.displayMetrics
                )

                val extraHeight = 20

                // custom BottomItemDecoration
                binding.recyclerView.addItemDecoration(BottomItemDecoration((actionBarSize + extraHeight)))
            }

            podcasterAdapter.setData(PodcastDataHelper.followPodcasterList)

            // Left indent is 3% of the window width, truncated: a 1080 px window gives 32 px.
            binding.count.setPadding((windowWidth * 0.03).toInt(), 0, 0, 0)

            // The count label is the list size followed by a fixed counter suffix, so 12 followed
            // podcasters shows 12位.
            binding.count.text = "${PodcastDataHelper.followPodcasterList.size}位"

            updateEmptyState()

        }

        // Tied to the view lifecycle, so updates stop after onDestroyView. The refresh runs only
        // when getContentByKeyIfNotHandled returns non-null for this fragment's log tag. It then
        // repeats the adapter, count and empty-state steps from above.
        PodcastViewModel.syncFollowPodcasterInfo.observe(viewLifecycleOwner) {
            if (it.getContentByKeyIfNotHandled(logTag) != null) {
                podcasterAdapter.setData(PodcastDataHelper.followPodcasterList)
                binding.count.text = "${PodcastDataHelper.followPodcasterList.size}位"
                //update empty
                updateEmptyState()
            }
        }

    }
}
