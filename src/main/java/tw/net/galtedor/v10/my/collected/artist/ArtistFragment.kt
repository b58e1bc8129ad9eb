/*
 * onActivityCreated initializes the shared view model once, observes its loading state, followed
 * list, recommendations and message, and then requests the followed artists. A followed row opens
 * that artist in MaterialActivity. A recommended row toggles following. Between onStart and onStop
 * the fragment listens on EventBus for follow changes and asks the view model to reload.
 */
package tw.net.galtedor.v10.my.collected.artist

import android.content.Intent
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
import tw.net.galtedor.common.MaterialActivity
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.profile.domain.model.FollowedArtist
import tw.net.galtedor.profile.domain.model.RecommendedArtist
import tw.net.galtedor.profile.presentation.ProfileViewModel
import tw.net.galtedor.v10.`object`.Event

/**
 * Shows a profile's followed artists; an own profile that follows none gets recommended artists
 * to follow instead. State lives in the activity-scoped ProfileViewModel.
 */
class ArtistFragment : Fragment() {

    /**
     * Scoped to the activity, so other fragments of that activity see the same loaded state. lazy
     * defers the lookup until requireActivity can succeed.
     */
    private val profileViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ProfileViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(id: String?): ArtistFragment {
            val args = Bundle()
            args.putString("ID", id)
            val fragment = ArtistFragment()
            fragment.arguments = args
            return fragment
        }
        private val TAG = ArtistFragment::class.java.simpleName
    }

    private var _binding: FragmentArtistBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Both adapters belong to the fragment, not the view, so they outlive a view rebuild and are
     * reattached by the observers.
     */
    private val followedAdapter = FollowedArtistAdapter { artist -> openArtist(artist) }
    private val recommendedAdapter = RecommendedArtistAdapter { artist -> changeFollowStatus(artist) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentArtistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started. Because the subscriber is sticky, the last follow event
        // posted while stopped is delivered on the next register.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs after onCreateView, so binding is already set here.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        L.i(TAG, "onActivityCreated")
        super.onActivityCreated(savedInstanceState)

        // The view model is shared, so only the first caller's ID is used. A later fragment with a
        // different ID does not re-initialize it.
        if (!profileViewModel.isInitialized) {
            profileViewModel.init(arguments?.getString("ID"))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        // Observers bound to viewLifecycleOwner are removed with the view, so a rebuilt view
        // subscribes afresh without duplicates.
        profileViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // The followed list, the recommendations and the message replace one another.
        profileViewModel.getArtistData().observe(viewLifecycleOwner) {
            followedAdapter.setData(it)
            binding.recyclerView.adapter = followedAdapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.msgView.visibility = View.GONE
        }
        profileViewModel.getRecommendedArtistData().observe(viewLifecycleOwner) {
            recommendedAdapter.setData(it)
            binding.recyclerView.adapter = recommendedAdapter
            binding.recyclerView.visibility = View.VISIBLE
            binding.msgView.visibility = View.GONE
        }
        // Redraws every recommended row without replacing the data or the adapter.
        profileViewModel.refreshRecommendedArtist().observe(viewLifecycleOwner) {
            recommendedAdapter.notifyDataSetChanged()
        }
        profileViewModel.getArtistMessage().observe(viewLifecycleOwner) {
            binding.msgView.text = it
            binding.msgView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        // Requested after the observers are attached so its results reach the screen. It runs on
        // every view creation, including a return from the back stack.
        profileViewModel.getFollowedArtists()
    }

    private fun openArtist(artist: FollowedArtist) {
        // activity is null once the fragment is detached, and the click is then dropped.
        activity?.also { activity ->
            val intent = Intent(activity, MaterialActivity::class.java)
            val bundle = Bundle()
            // The extras name the screen "SINGER" and carry the artist id under "BUNDLE_DATA".
            bundle.putString("FRAGMENT", "SINGER")
            bundle.putString("BUNDLE_DATA", artist.id)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }

    private fun changeFollowStatus(artist: RecommendedArtist) {
        // The choice follows the artist's current isFollow flag, so tapping a followed artist
        // unfollows it.
        if (artist.isFollow) {
            profileViewModel.stopFollowRecommendArtist(artist)
        } else {
            profileViewModel.followRecommendArtist(artist)
        }
    }

    /**
     * Runs off the main thread, so the reload must not touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun onFollowedStatusChange(event: Event.FollowStatusChangeEvent) {
        L.p()
        profileViewModel.reloadMyFollowedArtists()
    }
}
