/*
 * Lets the user choose how many songs to prefetch from four check views. Each view is tied by
 * position to one entry of the prefetch_size integer array. onAttach loads the shared preferences
 * and that array, so both are ready before onViewCreated marks the current choice. A click stores
 * the chosen entry in prefetchSongSize, re-derives every check mark from the stored value, then
 * asks PrefetchManager to refresh its prefetched list. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentPrefetchCountBinding
import com.garlavio.preferences.GarlavioPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.player.manager.PrefetchManager
import tw.net.galtedor.v10.utils.ActionBarUtil

class PrefetchCountFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy while it sits on the back stack.
     */
    private var binding: FragmentPrefetchCountBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, for example from a click
     * that arrives after the view is destroyed.
     */
    private val _binding
        get() = binding!!

    private lateinit var preferences: GarlavioPreferences
    /**
     * Indices 0 to 3 are paired with the four check views in onClick and updateCheckedStates, so
     * the array needs at least four entries or those reads throw ArrayIndexOutOfBoundsException.
     */
    private lateinit var prefetchSizes: IntArray

    // region lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        L.p()
        preferences = GarlavioPreferences.getInstance()
        // Loaded here, before onCreateView, because onViewCreated calls updateCheckedStates, which
        // reads this array.
        prefetchSizes = context.resources.getIntArray(R.array.prefetch_size)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPrefetchCountBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        L.p()
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        // Reports the screen view under a fixed screen-name label, with TAG as the screen class.
        FATracker.setScreenView(activity, "快取數量選擇頁", TAG)
    }

    override fun onClick(v: View?) {
        L.p()
        // A null view or an unmatched id leaves the preference unchanged, but the re-sync and
        // refresh below still run.
        when (v?.id) {
            R.id.checkTextView_0 -> {
                preferences.prefetchSongSize = prefetchSizes[0]
            }
            R.id.checkTextView_100 -> {
                preferences.prefetchSongSize = prefetchSizes[1]
            }
            R.id.checkTextView_50 -> {
                preferences.prefetchSongSize = prefetchSizes[2]
            }
            R.id.checkTextView_20 -> {
                preferences.prefetchSongSize = prefetchSizes[3]
            }
        }

        // Check marks come from the stored preference, not the clicked view, so the screen always
        // shows what was actually saved.
        updateCheckedStates()

        // Runs on every click, including a click on the option that is already selected.
        PrefetchManager.getInstance(activity).refreshPrefetchedList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()

        // Marks the saved choice before any listener is attached, so the initial state does not
        // trigger a write or a refresh.
        updateCheckedStates()

        _binding.checkTextView0.setOnClickListener(this)
        _binding.checkTextView100.setOnClickListener(this)
        _binding.checkTextView50.setOnClickListener(this)
        _binding.checkTextView20.setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        L.p()

        // The cast assumes the host is an AppCompatActivity and throws otherwise.
        ActionBarUtil.Builder(activity as AppCompatActivity)
            .setTitle(activity?.getString(R.string.prefetch_count))
            .build()
    }

    // endregion

    private fun updateCheckedStates() {
        L.p()

        // A view is checked when the stored size equals its array entry. If the stored value
        // matches none of the four entries, every view stays unchecked.
        _binding.checkTextView0.isChecked =
            preferences.prefetchSongSize == prefetchSizes[0]

        _binding.checkTextView100.isChecked =
            preferences.prefetchSongSize == prefetchSizes[1]

        _binding.checkTextView50.isChecked =
            preferences.prefetchSongSize == prefetchSizes[2]

        _binding.checkTextView20.isChecked =
            preferences.prefetchSongSize == prefetchSizes[3]
    }

    companion object {

        val TAG: String = PrefetchCountFragment::class.java.simpleName

        /**
         * Takes no arguments, because all state comes from the preferences and resources.
         */
        fun newInstance(
        ): PrefetchCountFragment = PrefetchCountFragment()

    }
}
