/*
 * Full-screen host that shows GamifyFragment for a URL passed in the "url" intent extra, and
 * forward builds and starts that intent. The URL is read lazily on first access, and a missing or
 * non-String extra throws IllegalArgumentException. The toolbar's navigation button hides the soft
 * keyboard and then goes back. The activity listens to its own back stack so it can refresh the
 * navigation icon after every change.
 */
package tw.net.galtedor.member.presentation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityGamifyBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.common.CurrentLifecycleObserver
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.fragment.GamifyFragment
import tw.net.galtedor.v10.activity.EqualizerActivity

class GamifyActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {

    companion object {
        fun forward(context: Context, url: String) {
            L.p()
            val intent = Intent(context, GamifyActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    /**
     * Lazily resolved, so the intent is read only when getUrl is first called, not when the
     * activity is constructed.
     */
    private val urlExtra by extraNotNull<String>("url")

    private lateinit var binding: ActivityGamifyBinding

    fun onNavigationClick(view: View?) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            // Hides the keyboard before leaving, so it is not left open over the previous screen.
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        onBackPressed()
    }

    override fun getLayout(): View {
        binding = ActivityGamifyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(CurrentLifecycleObserver())

        // Adds the fragment only when the frame is empty. After recreation the fragment manager
        // has already restored one, so this avoids a duplicate, and the URL extra is not read at
        // all in that case.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame, GamifyFragment.getInstance(getUrl()))
                .commit()
        }

        toolbar.setNavigationIcon(this)

        toolbar.setNavigationOnClickListener { view: View? -> onNavigationClick(view) }

        // Registered after the initial transaction, so that first commit does not trigger
        // onBackStackChanged.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onResume() {
        super.onResume()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", GamifyActivity::class.java.simpleName)
    }

    fun getUrl(): String = urlExtra

    override fun onBackStackChanged() {
        toolbar.setNavigationIcon(this)
    }
}
