/*
 * Hosts the notification screen: inflates the layout with view binding, sets the toolbar as action
 * bar and places NotificationCenterFragment in the container. The toolbar's navigation button
 * routes to onBackPressed, and the navigation icon is set again whenever the fragment back stack
 * changes. The other lifecycle overrides only pass their state name to L around the super call.
 */
package tw.net.galtedor.notification.presentation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityNotificationBinding
import kotlin.jvm.JvmStatic
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.FragmentUtil

class NotificationActivity : AppCompatActivity() {

    private lateinit var binding : ActivityNotificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        binding  = ActivityNotificationBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        decorateDayNightSystemBar()
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(this)
        // The toolbar arrow behaves like the system back key.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Runs on each fragment push or pop, so the icon is set again against the current stack.
        supportFragmentManager.addOnBackStackChangedListener {
            binding.toolbar.setNavigationIcon(this)
        }

        FragmentUtil.startFragment(supportFragmentManager, NotificationCenterFragment(), R.id.container, null, false)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    companion object {
        private val TAG = NotificationActivity::class.java.simpleName

        /**
         * JvmStatic lets Java callers use NotificationActivity.forward(activity) without going
         * through Companion.
         */
        @JvmStatic
        fun forward(activity: FragmentActivity) {
            L.p()
            activity.startActivity(Intent(activity, NotificationActivity::class.java))
        }
    }
}
