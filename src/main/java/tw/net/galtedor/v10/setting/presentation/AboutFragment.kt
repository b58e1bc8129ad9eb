package tw.net.galtedor.v10.setting.presentation

import android.animation.Animator
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.commondata.SystemConfig
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.FragmentAboutBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Calendar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.utils.ActionBarUtil

class AboutFragment : Fragment() {
    private var binding: FragmentAboutBinding? = null

    /**
     * Sliding window of the last COUNT tap uptimes, oldest at index 0; null slots mean fewer taps
     * than COUNT since the last reset.
     */
    private var clickTimes: Array<Long?> = arrayOfNulls(COUNT)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.logo.setOnClickListener { onLogoClick(it) }

        binding!!.textViewVersion.text = String.format(
            getString(R.string.current_version),
            SystemConfig.getInstance().softwareVersion
        )

        val calendar: Calendar = Calendar.getInstance()
        binding!!.copyright.text = String.format(
            getString(R.string.copyright),
            calendar[Calendar.YEAR]
        )

        binding!!.animationView.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animator: Animator) {
                L.d(TAG, "onAnimationStart")
            }

            override fun onAnimationEnd(animator: Animator) {
                L.d(TAG, "onAnimationEnd")
            }

            override fun onAnimationCancel(animator: Animator) {
                L.d(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animator: Animator) {
                L.d(TAG, "onAnimationRepeat")
            }

        })
    }

    override fun onDestroy() {
        L.p()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running easter-egg animation before the binding is dropped; the binding is then
        // nulled so the fragment keeps no reference to the destroyed view.
        if (binding!!.animationView.isAnimating) {
            binding!!.animationView.cancelAnimation()
        }
        binding = null
    }

    override fun onResume() {
        super.onResume()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(activity, getString(R.string.about), TAG)
    }

    override fun onStart() {
        super.onStart()
        ActionBarUtil
            .Builder(activity as AppCompatActivity)
            .setTitle(activity?.getString(R.string.about)).build()
    }

    private fun registerTap() {
        // Taps made while the animation is playing are ignored and not recorded.
        if (!binding!!.animationView.isAnimating) {
            // Shifts every entry one slot left, dropping the oldest, so the newest time can go
            // into the last slot.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
            val currentUpTime = SystemClock.uptimeMillis()
            clickTimes[clickTimes.size - 1] = currentUpTime
            // Fires when the oldest recorded tap is no older than DURATION; e.g. taps at 0, 300,
            // 600, 900 and 1200 ms pass because 0 >= 1200 - 1500, but a fifth tap at 1600 fails
            // because 0 < 100. A null first slot means fewer than COUNT taps, so it cannot fire.
            if (clickTimes[0] != null && clickTimes[0]!! >= currentUpTime - DURATION) {
                // The event have been founded.
                // reset clickTimes
                clickTimes = arrayOfNulls(COUNT)
                // show easter egg
                showEasterEgg()
            }
        }
    }

    private fun onLogoClick(view: View) {
        registerTap()
    }

    private fun showEasterEgg() {
        L.i(TAG, "The Easter egg have been found !")
        binding!!.animationView.playAnimation()
    }

    companion object {
        private val TAG: String = AboutFragment::class.java.simpleName

        const val COUNT: Int = 5
        /**
         * Tap window in milliseconds, compared against SystemClock.uptimeMillis values.
         */
        const val DURATION: Int = 1500

        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
