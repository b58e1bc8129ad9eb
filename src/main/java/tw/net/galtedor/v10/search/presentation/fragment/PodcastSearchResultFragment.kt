/*
 * Shows podcast search results split into three sub-tabs (channel, episode, podcaster), chosen
 * with three radio buttons. Each sub-tab has an index (0, 1 or 2). Picking a tab stores that index
 * in the activity-shared view model's searchSaveData.podcastSubTab and swaps the matching child
 * fragment into R.id.container. onResume reads the stored index back and shows the same tab again,
 * so the last choice is restored when this fragment returns. The view binding exists only from
 * onCreateView until onDestroyView.
 */
package tw.net.galtedor.v10.search.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSearchPodcastResultListBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastSearchViewModel
import tw.net.galtedor.v10.utils.FragmentUtil

/**
 * A simple [Fragment] subclass
 */
class PodcastSearchResultFragment: Fragment() {


  companion object {

    /**
     * Fully qualified class name, used as the log tag by both the companion helpers and the
     * instance methods.
     */
    val TAG: String = PodcastSearchResultFragment::class.java.name

    /**
     * Use this factory method to create a new instance
     *
     * @return A new instance
     */
    fun newInstance(): PodcastSearchResultFragment {
      return PodcastSearchResultFragment()
    }

    /**
     * Runs after the click has already toggled the button, so isChecked is the new state. When
     * checked, it records index 0 and loads the channel list. Clicking the tab that is already
     * selected still reloads its child fragment. The helper sits in the companion, so the fragment
     * is passed in; being inside the class, it can still reach the private viewModel.
     */
    @JvmStatic
    private fun onChannelSwitchClick(fragment: PodcastSearchResultFragment, switch: View) {
      val isChecked = (switch as RadioButton).isChecked
      if (isChecked) {
        fragment.viewModel.searchSaveData.podcastSubTab = 0
        L.d(TAG, "podcastSubTab:" + fragment.viewModel.searchSaveData.podcastSubTab)
        FragmentUtil.startFragment(fragment.childFragmentManager, PodcastSearchResultChannelFragment.newInstance(), R.id.container, false)
      }
    }

    /**
     * Same flow as the channel handler, but it stores index 1 and loads the episode list.
     */
    @JvmStatic
    private fun onEpisodeSwitchClick(fragment: PodcastSearchResultFragment, switch: View) {
      val isChecked = (switch as RadioButton).isChecked
      if (isChecked) {
        fragment.viewModel.searchSaveData.podcastSubTab = 1
        L.d(TAG, "podcastSubTab:" + fragment.viewModel.searchSaveData.podcastSubTab)
        FragmentUtil.startFragment(fragment.childFragmentManager, PodcastSearchResultEpisodeFragment.newInstance(), R.id.container, false)
      }
    }

    /**
     * Same flow as the channel handler, but it stores index 2 and loads the podcaster list.
     */
    @JvmStatic
    private fun onPodcasterSwitchClick(fragment: PodcastSearchResultFragment, switch: View) {
      val isChecked = (switch as RadioButton).isChecked
      if (isChecked) {
        fragment.viewModel.searchSaveData.podcastSubTab = 2
        L.d(TAG, "podcastSubTab:" + fragment.viewModel.searchSaveData.podcastSubTab)
        FragmentUtil.startFragment(fragment.childFragmentManager, PodcastSearchResultPodcasterFragment.newInstance(), R.id.container, false)
      }
    }
  }

  private var _binding: FragmentSearchPodcastResultListBinding? = null
  /**
   * Comes from sharedViewModel, so it is scoped to the host activity and not to this fragment. The
   * stored sub-tab index therefore outlives this fragment's view and instances.
   */
  private val viewModel: MyPodcastSearchViewModel by sharedViewModel()
  /**
   * Throws if read before onCreateView or after onDestroyView, when _binding is null.
   */
  private val binding get() = _binding!!

  @Deprecated("Deprecated in Java")
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    L.p()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    L.p()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FragmentSearchPodcastResultListBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    L.p()
    // Click listeners are used rather than checked-change listeners. Checking a button from code
    // in showSubTab therefore does not fire these handlers again.
    binding.channelSwitch.setOnClickListener { onChannelSwitchClick(this, it) }
    binding.episodeSwitch.setOnClickListener { onEpisodeSwitchClick(this, it) }
    binding.podcasterSwitch.setOnClickListener { onPodcasterSwitchClick(this, it) }
    // Requests the follow and collection lists once each time the view is created; what they load
    // is left to the view model.
    viewModel.apply {
      getFollowList()
      getCollectionsList()
    }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    L.p()
  }

  override fun onStart() {
    super.onStart()
    L.p()
  }

  override fun onResume() {
    super.onResume()
    L.p()
    L.d(TAG, "onResume podcastSubTab:" + viewModel.searchSaveData.podcastSubTab)
    // Restores the last chosen sub-tab, or index 0 on first use if the saved data starts at 0. For
    // example, after leaving on the episode tab, the index is 1, so the episode button is checked
    // and its fragment is loaded.
    showSubTab(viewModel.searchSaveData.podcastSubTab)
  }

  override fun onPause() {
    super.onPause()
    L.p()
  }

  override fun onStop() {
    super.onStop()
    L.p()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Releases the binding so the destroyed view hierarchy is not kept alive while the fragment
    // instance remains.
    _binding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    L.p()
  }

  override fun onDetach() {
    super.onDetach()
    L.p()
  }

  private fun showSubTab(subTab: Int) {
    L.d(TAG, "podcastSubTab position:" + subTab)
    // Only 0, 1 and 2 are handled. Any other value leaves every button and the container
    // unchanged.
    when (subTab) {
      0 -> {
        binding.channelSwitch.isChecked = true
        FragmentUtil.startFragment(
            this.childFragmentManager,
            PodcastSearchResultChannelFragment.newInstance(),
            R.id.container,
            false
        )
      }
      1 -> {
        binding.episodeSwitch.isChecked = true
        FragmentUtil.startFragment(
            this.childFragmentManager,
            PodcastSearchResultEpisodeFragment.newInstance(),
            R.id.container,
            false
        )
      }
      2 -> {
        binding.podcasterSwitch.isChecked = true
        FragmentUtil.startFragment(
            this.childFragmentManager,
            PodcastSearchResultPodcasterFragment.newInstance(),
            R.id.container,
            false
        )
      }
    }
  }

}
