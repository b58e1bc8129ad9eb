/*
 * Shows the current sound quality and prefetch count in the settings list, and opens the page for
 * each one on tap. Both values are read once when the view is created. A change made on an opened
 * page therefore shows only after this view is created again.
 */
package tw.net.galtedor.v10.setting.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentSettingPlayerSectionBinding
import com.garlavio.preferences.GarlavioPreferences
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager

/**
 * The player section of the settings list: the sound quality and the prefetch size in use, each
 * row opening its page in the activity's R.id.frame, on the back stack like the other sections.
 */
class PlayerSectionFragment : Fragment() {
    private var binding: FragmentSettingPlayerSectionBinding? = null

    /**
     * Replaces whatever R.id.frame holds and records the step under TAG. When the fragment is
     * detached, activity is null and nothing happens.
     */
    private fun openPage(page: Fragment) {
        L.p()
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.frame, page)
            ?.addToBackStack(TAG)
            ?.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingPlayerSectionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.p()
        // A quality code of 16 shows lossless and 4 shows high; any other value, such as 8, shows
        // normal.
        binding!!.textViewSongQuality.setText(
            when (UserManager.getAudioQuality()) {
                16 -> R.string.quality_lossless
                4 -> R.string.quality_high
                else -> R.string.quality_normal
            }
        )
        // Shows the stored prefetch size as a plain number.
        binding!!.textViewCacheCount.text = GarlavioPreferences.getInstance().prefetchSongSize.toString()
        binding!!.itemSongQuality.setOnClickListener { openPage(SoundQualityFragment.newInstance()) }
        binding!!.itemCacheCount.setOnClickListener { openPage(PrefetchCountFragment.newInstance()) }
    }

    companion object {
        private val TAG = PlayerSectionFragment::class.java.simpleName
    }
}
