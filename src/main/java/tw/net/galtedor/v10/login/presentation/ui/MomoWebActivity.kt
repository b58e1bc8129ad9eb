/*
 * Hosts a WebView that loads a given URL and watches its navigations for a redirect carrying a
 * uid, which it passes to MomoViewModel for verification. forward starts the activity with the
 * load and redirect URLs as extras, and the lazy properties read them back. onCreate shows a
 * closing alert when either URL is empty or the load URL uses the file scheme; otherwise it
 * configures the WebView and then loads the page or restores it. The view model's givenAccount
 * result is posted as a sticky EventBus event, and then the activity finishes. One progress bar is
 * driven both by the page-load callbacks and by the view model's isProcessing flag.
 */
package tw.net.galtedor.v10.login.presentation.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMomoWebBinding
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import tw.net.galtedor.core.decorateDayNightSystemBar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.presentation.MomoViewModel
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.WebViewUtil

class MomoWebActivity: AppCompatActivity() {
    companion object {
        private val TAG = MomoWebActivity::class.java.simpleName

        @JvmStatic
        fun forward(activity: AppCompatActivity, loadURL: String, redirectURL: String) {
            val intent = Intent(activity, MomoWebActivity::class.java)
            intent.putExtra("LOAD_URL", loadURL)
            intent.putExtra("REDIRECT_URL", redirectURL)
            activity.startActivity(intent)
        }
    }

    private val viewModel: MomoViewModel by viewModel()
    private lateinit var binding: ActivityMomoWebBinding
    /**
     * Resolved on first access, in onCreate; a missing extra becomes an empty string, which
     * onCreate treats as an error.
     */
    private val loadUrl: String by lazy {
        L.p()
        intent?.extras?.run {
            getString("LOAD_URL")
        } ?: ""
    }
    private val redirectUrl: String by lazy {
        L.p()
        intent?.extras?.run {
            getString("REDIRECT_URL")
        } ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.run {
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.builtInZoomControls = true
            settings.setSupportZoom(true)
            settings.displayZoomControls = false
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

            webViewClient = object : WebViewClient() {

                // This marker must appear in an intercepted URL, and its "=" form locates the uid
                // inside the preurl parameter.
                private val UID = "momouid"

                // Returns everything after the first "momouid=" up to the end of the string, so
                // any following parameters are included. For example, "a?momouid=XYZ" gives
                // indexOf 2, plus 7, plus 1, which is 10, and the result is "XYZ". Null or empty
                // input returns null.
                private fun extractUid(url: String?): String? {
                    L.i(TAG, "extract url = " + url)
                    return if (url.isNullOrEmpty()) {
                        null
                    } else {
                        url.substring(url.indexOf(UID + "=") + UID.length + 1, url.length)
                    }.also {
                        L.i(TAG, "momo uid = " + it)
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    L.i(TAG, "url = " + url)
                    return if (url.isNullOrEmpty()) {
                        return false
                    }
                    else if (url.contains(redirectUrl) && url.contains(UID)) {
                        val preUrl = Uri.parse(url).getQueryParameter("preurl")
                        viewModel.verifyUserByEncryptedUID(extractUid(preUrl))
                        true
                    } else {
                        false
                    }
                }

                // Does the same matching as the legacy overload but reads preurl from the
                // request's Uri. A null request or URL falls through to false, which lets the
                // WebView load normally.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url
                    L.i(TAG, "url = " + url)
                    var shouldOverrideURL = false
                    url?.toString()?.run {
                        if (this.contains(redirectUrl) && this.contains(UID)) {
                            val preUrl = url.getQueryParameter("preurl")
                            viewModel.verifyUserByEncryptedUID(extractUid(preUrl))
                            shouldOverrideURL = true
                        }
                    }
                    return shouldOverrideURL
                }

                // Hides the bar that onPageStarted showed; isProcessing may show it again.
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }

            // Copies each non-empty page title into the action bar.
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    L.d(TAG, "title = " + title)
                    title?.run {
                        if (this.isNotEmpty()) {
                            ActionBarUtil.resetTitle(supportActionBar, this)
                        }
                    }
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    binding.progressBar.progress = newProgress
                }
            }

            // onProgressChanged reports values from 0 to 100, which matches this maximum.
            binding.progressBar.max = 100
            binding.progressBar.progress = 1

        }
    }

    /**
     * Defaults to a generic error string. The dialog's dismiss action leads to onAlertDismissed,
     * which leaves the screen.
     */
    fun showAlert(msg: String = getString(R.string.unknown_error_close_alert_msg)) {
        L.i(TAG, "msg = " + msg)
        DialogUtil.showAlertDialog(
            this,
            msg,
            true,
            this::onAlertDismissed
        )
    }

    private fun onAlertDismissed(di: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        di.dismiss()
        // In both alert paths of onCreate nothing has been loaded, so the WebView has no history
        // and this closes the activity.
        onBackPressed()
    }

    /**
     * Walks back through the WebView's history first, and only leaves the activity when no earlier
     * page is left.
     */
    override fun onBackPressed() {
        L.p()
        if (binding.webView.canGoBack()) {
            L.d(TAG, "go back")
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i(TAG, "onCreate")
        binding = ActivityMomoWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        decorateDayNightSystemBar()

        L.i(TAG, "loadURL = " + loadUrl + ", redirectURL = " + redirectUrl)
        if (loadUrl.isNotEmpty() && redirectUrl.isNotEmpty()) {
            // A file-scheme load URL is never loaded. The user only sees an alert, and the toolbar
            // and WebView stay unconfigured.
            if (WebViewUtil.isFileSchemeURI(loadUrl)) {
                binding.progressBar.visibility = View.GONE
                showAlert("連結異常，請稍後再試，謝謝!")
            } else {
                setSupportActionBar(binding.toolbar)
                ActionBarUtil.Builder(this)
                    .showBackButton()
                    .build()

                setupWebView()
                // The saved bundle is filled by the onSaveInstanceState overloads, so a recreated
                // activity resumes the WebView's pages instead of reloading loadUrl.
                if (savedInstanceState != null) {
                    // restore state
                    L.d(TAG, "restoreState")
                    binding.webView.restoreState(savedInstanceState)
                } else {
                    binding.webView.loadUrl(loadUrl)
                }
            }
        } else {
            binding.progressBar.visibility = View.GONE
            // alert dialog
            showAlert()
        }

        // The bar is shown while the view model reports work in progress.
        viewModel.isProcessing.observe(this) {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
            }
        }

        // Sticky posting keeps the event for subscribers that register after this activity
        // finishes.
        viewModel.givenAccount.observe(this) {
            EventBus.getDefault().postSticky(Event.MoMoAccountLoginEvent(it))
            finish()
        }
    }

    /**
     * The page is blanked and loading is stopped before the chrome client is detached and the
     * WebView destroyed, so no callbacks reach the binding after teardown.
     */
    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        binding.webView.loadUrl("about:blank")
        binding.webView.stopLoading()
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        L.p()
        // The toolbar's back button follows the same history-first rule as the system back action.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        // Pauses the WebView's processing along with the activity, and onResume resumes it.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        L.i(TAG, "onResume")
        binding.webView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    /**
     * Both overloads write the WebView's state into the same Bundle that onCreate restores from.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        binding.webView.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        L.i(TAG, "onStart")
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }
}
