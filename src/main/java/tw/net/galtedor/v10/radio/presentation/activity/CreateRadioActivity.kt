/*
 * Hosts the radio-creation screen. It inflates its layout through view binding, puts a
 * CreateRadioFragment into the frame container and wires the toolbar's navigation button. The
 * activity registers itself as the back-stack listener, so the navigation icon is set on create
 * and set again each time the fragment back stack changes. Tapping navigation hides the soft
 * keyboard when a view has focus, then runs the normal back action.
 */
package tw.net.galtedor.v10.radio.presentation.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentManager

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityCreateRadioBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.activity.EqualizerActivity
import tw.net.galtedor.v10.radio.presentation.fragment.CreateRadioFragment
import tw.net.galtedor.v10.utils.ActionBarUtil

class CreateRadioActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {

    private lateinit var binding: ActivityCreateRadioBinding

    override fun getLayout(): View {
        binding = ActivityCreateRadioBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onBackStackChanged() {
        L.p()
        toolbar.setNavigationIcon(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.d(TAG, "")
        supportFragmentManager.apply {
            // Adds the fragment only when the frame is empty, so a fragment restored after a
            // configuration change is kept and no second copy is stacked on top of it.
            if (findFragmentById(R.id.frame) == null) {
                beginTransaction().replace(R.id.frame, CreateRadioFragment()).commit()
            }
        }
        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener {
            hideKeyboardAndGoBack(this@CreateRadioActivity, it)
        }
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
        FATracker.setScreenView(this, "新建電台搜尋頁", TAG)
    }

    override fun onStart() {
        super.onStart()
        L.p()
        ActionBarUtil.Builder(this)
            .setTitle(getString(R.string.create_radio))
            .build()
    }

    companion object {
        val TAG: String = CreateRadioActivity::class.java.simpleName

        /**
         * When no view has focus, currentFocus is null and the hide step is skipped, so only the
         * back action runs.
         */
        private fun hideKeyboardAndGoBack(activity: CreateRadioActivity, view: View) {
            val manager = activity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            activity.currentFocus?.apply {
                manager.hideSoftInputFromWindow(
                    windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            activity.onBackPressed()
        }
    }
}
