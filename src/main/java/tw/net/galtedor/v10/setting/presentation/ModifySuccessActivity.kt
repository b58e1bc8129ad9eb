/*
 * Shows a success screen after a settings change and picks the fragment to place in the frame
 * container from the source name given by the caller. A caller builds the launch Intent with
 * newInstance, passing the simple class name of the fragment it came from. onCreate reads that
 * name back under the same "source_fragment" key. It maps ChangePasswordFragment to
 * PasswordChangedFragment and SMSVerifyFragment to SMSVerifySuccessFragment. The toolbar
 * navigation icon is set at creation and set again on every back stack change, and toolbar clicks
 * go through back handling.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityModifySuccessBinding
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.EqualizerActivity

class ModifySuccessActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {

    companion object {
        private val TAG = ModifySuccessActivity::class.java.simpleName

        /**
         * The source must be a simple class name such as
         * ChangePasswordFragment::class.java.simpleName, because onCreate compares against exactly
         * those strings. Any other value means no fragment is added.
         */
        fun newInstance(activity: FragmentActivity, source: String): Intent { // 來自哪個頁面
            L.d(TAG, "")
            val bundle = Bundle().apply {
                putString("source_fragment", source)
            }
            return Intent(activity, ModifySuccessActivity::class.java).apply {
                putExtras(bundle)
            }
        }
    }

    private lateinit var binding: ActivityModifySuccessBinding

    private fun onNavigationClicked(view: View) {
        onBackPressed()
    }

//////////////////////////////////////////////////////////////////////////////

    override fun getLayout(): View {
        binding = ActivityModifySuccessBinding.inflate(layoutInflater)
        return binding.root
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onBackStackChanged() {
        L.p()
        toolbar.setNavigationIcon(this)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()

        var fragment: Fragment? = null
        // Skipped when the frame already holds a fragment, for example after recreation on
        // rotation. In that case the fragment manager has restored the earlier fragment, and a new
        // replace would discard it.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            // Missing extras or an unknown source both give null here, so fragment stays null and
            // the frame is left empty.
            when (intent.extras?.getString("source_fragment")) {
                ChangePasswordFragment::class.java.simpleName -> fragment = PasswordChangedFragment.newInstance()
                SMSVerifyFragment::class.java.simpleName -> fragment = SMSVerifySuccessFragment.newInstance()
            }
            if (fragment != null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, fragment)
                    .commit()
            }
        }

        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener { onNavigationClicked(it) }
        // Paired with the removal in onDestroy. Each back stack change in between runs
        // setNavigationIcon again.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onDestroy() {
        super.onDestroy()
        L.p()
        supportFragmentManager.removeOnBackStackChangedListener(this)
    }
}
