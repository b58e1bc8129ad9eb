/*
 * Shows a profile's shared music lists in a three-column grid, backed by a ProfileViewModel that
 * is shared with the host activity. newInstance stores the profile id in the arguments.
 * onActivityCreated then uses it to initialize the view model once, builds the adapter, layout and
 * decoration, observes the view model's LiveData and starts the load. Data emissions show the list
 * and message emissions show the text instead, so whichever arrives last decides the view. While
 * the fragment is started it listens on EventBus, and a shared-list change event reloads the
 * lists.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentSharedMusicListBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.my.shared.domain.SharedMusicList
import tw.net.galtedor.v10.`object`.Event

class SharedMusicListFragment : Fragment() {

    /**
     * Lazy, so requireActivity is only called on first use, after attachment; scoping to the
     * activity makes sibling fragments share this instance and its initialized state.
     */
    private val profileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String?): SharedMusicListFragment {
            L.p()
            val args = Bundle()
            args.putString("ID", id)
            val fragment = SharedMusicListFragment()
            fragment.arguments = args
            return fragment
        }
        private val TAG = SharedMusicListFragment::class.java.simpleName
    }

    private var _binding: FragmentSharedMusicListBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    /**
     * Assigned in onActivityCreated; the span lookup below reads it, so it must be set before the
     * first layout pass.
     */
    private lateinit var adapter: SharedMusicListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        L.i(TAG, "onCreateView")
        _binding = FragmentSharedMusicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
        // Paired with the unregister in onStop, so events are only received while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        L.i(TAG, "onDestroyView")
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDetach() {
        L.i(TAG, "onDetach")
        super.onDetach()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        val id = arguments?.getString("ID")
        // Only the first caller with an uninitialized view model supplies the id; recreating this
        // view keeps the existing state instead of re-initializing.
        if (!profileViewModel.isInitialized) {
            L.d(TAG, "init")
            profileViewModel.init(id)
        }

        // The same isMyProfile flag goes to the adapter and the decoration, so the header handling
        // and the spacing agree.
        adapter = SharedMusicListAdapter(profileViewModel.isMyProfile, onEditClick, onSongListClick)
        val manager = GridLayoutManager(context, 3)
        // Example: a position whose view type is 0 takes all 3 spans and fills its own row; every
        // other position takes 1 span, three per row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 0 spans the whole row
                return if (adapter.getItemViewType(position) == 0) 3 else 1
            }
        }
        binding.recyclerView.layoutManager = manager
        // When context is null, no decoration is added and the items get no spacing.
        context?.run {
            binding.recyclerView.addItemDecoration(SharedMusicListItemDecoration(this, profileViewModel.isMyProfile))
        }
        binding.recyclerView.adapter = adapter

        // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed and
        // are re-added on the next onActivityCreated.
        profileViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        profileViewModel.getSharedMusicListData().observe(viewLifecycleOwner) {
            adapter.setData(it)
            binding.recyclerView.visibility = View.VISIBLE
            binding.msgView.visibility = View.GONE
        }
        profileViewModel.getSharedMusicListMessage().observe(viewLifecycleOwner) {
            binding.msgView.text = it
            binding.msgView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        // Starts the fetch; results reach the screen only through the data and message observers
        // registered above.
        profileViewModel.getSharedMusicLists()
    }

    /**
     * The analytics event name depends on whether the host is SharedMusicListActivity. The edit
     * dialog is then shown on the activity's fragment manager with an empty tag.
     */
    private val onEditClick: () -> Unit = {
        activity?.also { activity ->
            FATracker.logEvent(context, if (activity is SharedMusicListActivity) "管理歌單_音樂庫_所有已分享歌單" else "管理歌單_個人頁_所有已分享歌單")
            with (activity) {
                L.d(TAG, "go to edit page")
                SharedMusicListEditFragment().show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Builds an explicit intent to MaterialActivity. The extras tell it which fragment to show and
     * give the chosen list's id and name.
     */
    private val onSongListClick: (SharedMusicList) -> Unit = { sharedMusicList ->
        activity?.also { activity ->
            val intent = Intent().apply {
                setClass(activity, MaterialActivity::class.java)
                val bundle = Bundle().apply {
                    putString("FRAGMENT", "EXPERT_SONG_LIST")
                    putBoolean("BUNDLE_COACH_MARK", true)
                    putString("BUNDLE_SONG_LIST_ID", sharedMusicList.id)
                    putString("BUNDLE_SONG_LIST_NAME", sharedMusicList.name)
                }
                putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Because it is sticky, the last posted change event is delivered again on every register in
     * onStart, which triggers a reload. Background mode keeps the call off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onSharedMusicListChange(event: Event.SharedMusicListChangeEvent) {
        L.p()
        profileViewModel.reloadMySharedMusicLists()
    }
}
