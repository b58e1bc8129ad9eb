/*
 * Lists the fans of the profile held by ProfileViewModel and opens a tapped user's profile. The
 * view observes two LiveData streams: a fan list that shows the RecyclerView and hides the message
 * view, and a message that does the reverse, so whichever arrives last decides what is visible.
 * onViewCreated attaches both observers before asking the view model to load. The binding lives
 * only between onCreateView and onDestroyView.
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
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.presentation.ProfileViewModel

/**
 * Shows the fans of a profile, from the activity-scoped ProfileViewModel (which reloads them
 * after the viewer follows or unfollows this profile).
 */
class FanFragment : Fragment() {

    /**
     * Shared with the activity and its other fragments; lazy, so requireActivity is called only
     * once the fragment is attached.
     */
    private val profileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance() = FanFragment()
        private val TAG = FanFragment::class.java.simpleName
    }

    private var _binding: FragmentArtistBinding? = null
    private val binding get() = _binding!!
    /**
     * Built once per fragment instance and attached to each new RecyclerView.
     */
    private val adapter = UserAdapter { id -> activity?.let { ProfileActivity.forward(it, id) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentArtistBinding.inflate(inflater, container, false)
        return binding.root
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

        profileViewModel.getFanData().observe(viewLifecycleOwner) {
            adapter.setData(it)
            binding.recyclerView.visibility = View.VISIBLE
            binding.msgView.visibility = View.GONE
        }
        profileViewModel.getFanMessage().observe(viewLifecycleOwner) {
            binding.msgView.text = it
            binding.msgView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        profileViewModel.getFans()
    }
}
