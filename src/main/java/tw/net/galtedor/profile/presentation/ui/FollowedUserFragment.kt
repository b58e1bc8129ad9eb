/*
 * Lists the users followed by the profile in ProfileViewModel and opens a tapped user's profile.
 * It uses the same observe-then-load flow as the fans page: the user list and the message LiveData
 * each show their own view and hide the other. While started, it is registered on the default
 * EventBus. A sticky FollowStatusChangeEvent for a user triggers a reload of the viewer's own
 * followed users, so changes made on other screens appear on return.
 */
package tw.net.galtedor.profile.presentation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlavio.ezpeerplus.v4.databinding.FragmentArtistBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.`object`.Event

/**
 * Shows the users a profile follows. State lives in the activity-scoped ProfileViewModel, which
 * ProfileActivity has initialised with the profile's id.
 */
class FollowedUserFragment : Fragment() {

    private val profileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance() = FollowedUserFragment()
        private val TAG = FollowedUserFragment::class.java.simpleName
    }

    private var _binding: FragmentArtistBinding? = null
    private val binding get() = _binding!!
    /**
     * A tap opens the chosen user's profile only while the fragment is attached to an activity.
     */
    private val adapter = UserAdapter { id -> activity?.let { ProfileActivity.forward(it, id) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentArtistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registering a sticky subscriber delivers the last posted FollowStatusChangeEvent at
        // once, so a change made while this page was stopped is still applied.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Paired with onStart. EventBus rejects a second register of the same subscriber, so the
        // two calls must move together.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        L.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        profileViewModel.getFollowedUserData().observe(viewLifecycleOwner) {
            adapter.setData(it)
            binding.recyclerView.visibility = View.VISIBLE
            binding.msgView.visibility = View.GONE
        }
        profileViewModel.getFollowedUserMessage().observe(viewLifecycleOwner) {
            binding.msgView.text = it
            binding.msgView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        profileViewModel.getFollowedUsers()
    }

    /**
     * A follow or unfollow of a user elsewhere changes the viewer's own list; artist follows don't.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onFollowStatusChange(event: Event.FollowStatusChangeEvent) {
        L.p()
        // Runs on an EventBus background thread, not the main thread.
        if (!event.isSinger) profileViewModel.reloadMyFollowedUsers()
    }
}
