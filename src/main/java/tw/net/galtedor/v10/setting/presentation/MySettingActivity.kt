/*
 * Hosts the settings screen. onCreate places MySettingFragment in the frame container and hands it
 * the activity's Intent extras, so the BUNDLE_KEY_FRAGMENT entry can ask that fragment to open a
 * sub-page. The toolbar navigation icon is set at creation and again on every back stack change,
 * through a listener added in onCreate and removed in onDestroy. Toolbar navigation hides the soft
 * keyboard before going back.
 */
package tw.net.galtedor.v10.setting.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMySettingBinding
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.activity.EqualizerActivity

class MySettingActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {

    companion object {
        private val TAG = MySettingActivity::class.java.simpleName
        /**
         * Extras key read by MySettingFragment. Its value is the simple class name of the sub-page
         * to open, and ChangePasswordFragment is the only name that fragment handles.
         */
        const val BUNDLE_KEY_FRAGMENT = "fragment"
    }

    private lateinit var binding: ActivityMySettingBinding

    private fun onNavigationClicked(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard opened by whichever view has focus, such as a text field on a
        // sub-page, before leaving it. If no view has focus, nothing is hidden.
        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
        onBackPressed()
    }

//////////////////////////////////////////////////////////////////////////////

    override fun getLayout(): View {
        binding = ActivityMySettingBinding.inflate(layoutInflater)
        return binding.root
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onBackStackChanged() {
        L.d(TAG, "")
        toolbar.setNavigationIcon(this)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.d(TAG, "")

        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment and back stack, and a new replace would discard that restored state.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, MySettingFragment.newInstance(intent.extras))
                .commit()
        }

        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener { onNavigationClicked(it) }
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

//////////////////////////////////////////////////////////////////////////////

    override fun onDestroy() {
        super.onDestroy()
        L.d(TAG, "")
        supportFragmentManager.removeOnBackStackChangedListener(this)
    }
}
