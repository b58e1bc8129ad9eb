/*
 * Hosts the timer screen. On first creation it places a TimerSettingFragment into the frame
 * container. It routes the toolbar's navigation click to back-press handling and refreshes the
 * navigation icon whenever the fragment back stack changes. The back stack listener added in
 * onCreate is removed in onDestroy.
 */
package tw.net.galtedor.timer.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityTimerBinding
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.timer.presentation.fragment.TimerSettingFragment
import tw.net.galtedor.v10.activity.EqualizerActivity

class TimerActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {
    lateinit var binding: ActivityTimerBinding

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    override fun getLayout(): View {
        // binding is lateinit and set only here, so reading it before getLayout has run throws
        // UninitializedPropertyAccessException.
        binding = ActivityTimerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onBackStackChanged() {
        L.p()

        toolbar.setNavigationIcon(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        L.p()

        // After recreation the fragment manager has already restored a fragment into R.id.frame,
        // and this check keeps a fresh instance from replacing it.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame, TimerSettingFragment.newInstance()).commit()
        }

        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)

        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    public override fun onDestroy() {
        super.onDestroy()

        L.p()

        supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    companion object {
        private val TAG = TimerActivity::class.java.simpleName

        @JvmStatic
        fun forward(activity: FragmentActivity) {
            L.p()

            val intent = Intent(activity, TimerActivity::class.java)

            // Assigning flags overwrites any earlier ones, so it must come before addFlags.
            // Together, clear-top and single-top finish the activities above an existing
            // TimerActivity and hand the intent to that instance instead of creating a new one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

            activity.startActivity(intent)
        }
    }
}
