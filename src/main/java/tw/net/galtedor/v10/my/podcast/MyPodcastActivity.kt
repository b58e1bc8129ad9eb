/*
 * Hosts a podcast screen on the equalizer activity base, inflating its layout through view binding
 * and turning PodcastViewModel events into snackbars and dialogs. onCreate sets up the toolbar
 * back arrow and a back-stack listener that redraws the navigation icon. It then observes four
 * LiveData streams tied to this activity's lifecycle. Download-status watching is started in
 * onResume and stopped in onPause, so it runs only while the screen is resumed.
 */
package tw.net.galtedor.v10.my.podcast

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMyPodcastBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.actionSnackbar
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.showKickBeforeDialog
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.presentation.viewmodel.PodcastViewModel
import tw.net.galtedor.v10.activity.EqualizerActivity
import tw.net.galtedor.v10.limiting.ApiLimitingHelper
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.define.Permission

class MyPodcastActivity : EqualizerActivity() {

    private val podcastViewModel by viewModel<PodcastViewModel>()
    /**
     * Assigned only in getLayout, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : ActivityMyPodcastBinding

    companion object {
        private val TAG = MyPodcastActivity::class.java.simpleName
        /**
         * Hides the soft keyboard before going back, so it does not stay open over the screen that
         * comes back.
         */
        private fun hideKeyboardAndGoBack(activity: MyPodcastActivity, v: View?) {
            val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hiding needs the focused view's window token; with no focused view there is nothing
            // to hide.
            if (activity.currentFocus != null) {
                im.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
            // Pops the fragment back stack if it has entries, otherwise finishes the activity.
            activity.onBackPressed()
        }
        private fun refreshNavigationIcon(activity: MyPodcastActivity) {
            activity.toolbar.setNavigationIcon(activity)
        }
    }

    override fun getLayout(): View {
        binding = ActivityMyPodcastBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener { v -> hideKeyboardAndGoBack(this, v) }
        // Re-applies the navigation icon on every push or pop of the fragment back stack.
        supportFragmentManager.addOnBackStackChangedListener { refreshNavigationIcon(this) }

        podcastViewModel.apply {
            // Shows the emitted text with a Login action that starts the login flow from this
            // activity.
            unavailableFunctionLogin.observe(this@MyPodcastActivity) {
                this@MyPodcastActivity.actionSnackbar(binding.container, it, R.string.login) {
                    LoginHelp.getInstance().login(this@MyPodcastActivity, false, false, false, Permission.loginTips)
                }
            }
            message.observe(this@MyPodcastActivity) {
                this@MyPodcastActivity.shortSnackbar(binding.container, it)
            }
            // Every emission opens the dialog; the emitted value is not used.
            kickBefore.observe(this@MyPodcastActivity) {
                this@MyPodcastActivity.showKickBeforeDialog()
            }
            // Every emission opens the API limiting dialog; the emitted value is not used.
            apiLimiting.observe(this@MyPodcastActivity) {
                ApiLimitingHelper.showApiLimitingDialog(this@MyPodcastActivity, false, false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        podcastViewModel.watchDownloadStatus()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        // Stopped before super.onPause, mirroring the start in onResume so starts and stops stay
        // paired.
        podcastViewModel.stopWatchDownloadStatus()
        super.onPause()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        super.onDestroy()
    }
}
