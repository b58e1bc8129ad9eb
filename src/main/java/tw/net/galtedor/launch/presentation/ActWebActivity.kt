/*
 * Shows a URL passed in by intent inside a WebView, with a progress bar that follows page loading.
 * Links that carry "opentype" and "openurl" query parameters are intercepted: they either open the
 * video screen or load another page in the same WebView. Back navigation walks the web history
 * first. When there is no page to go back to, the close action either shows an exit dialog or
 * reruns the launch process through the view model. The view model's observers then hide the
 * spinner and route the user, and the WebView's lifecycle follows the activity's.
 */
package tw.net.galtedor.launch.presentation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityActWebBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.network.NetworkUtil
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.utils.WebViewUtil

class ActWebActivity : LaunchBaseActivity() {

    private lateinit var binding: ActivityActWebBinding
    /**
     * "0", which is also the default when the extra is missing, means show the exit dialog on
     * close; any other value reruns the launch process instead.
     */
    private lateinit var closeAction: String
    /**
     * Message for the exit dialog; it falls back to a generic error string when the extra is
     * missing.
     */
    private lateinit var closeAlert: String

    companion object {
        private val TAG = ActWebActivity::class.java.simpleName

        @JvmStatic
        fun forward(activity: AppCompatActivity, closeAction: String, closeAlert: String, url: String) {
            val intent = Intent(activity, ActWebActivity::class.java)
            intent.putExtra("BUNDLE_CLOSE_ACTION", closeAction)
            intent.putExtra("BUNDLE_CLOSE_ALERT", closeAlert)
            intent.putExtra("BUNDLE_URL", url)
            activity.startActivity(intent)
        }
    }

    private fun handleCloseAction() {
        L.p()
        if (closeAction == "0") {
            showExitAppDialog(closeAlert)
        } else {
            // The launch result comes back asynchronously through the observers registered in
            // onCreate, each of which hides the spinner shown here.
            val networkAvailable = NetworkUtil.isNetworkAvailable(applicationContext)
            binding.progress.visibility = View.VISIBLE
            viewModel.doLaunchProcess(networkAvailable, false)
        }
    }

    override fun onBackPressed() {
        L.p()
        // handleCloseAction runs only on the first page of the web history.
        if (binding.webView.canGoBack()) {
            L.d(TAG, "go back")
            binding.webView.goBack()
        } else {
            handleCloseAction()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        binding = ActivityActWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle = intent?.extras
        closeAction = bundle?.getString("BUNDLE_CLOSE_ACTION") ?: "0"
        closeAlert = bundle?.getString("BUNDLE_CLOSE_ALERT") ?: getString(R.string.unknown_error_close_alert_msg)
        val url = bundle?.getString("BUNDLE_URL")
        L.d(TAG, "url = $url")

        // With a missing or blank URL nothing is loaded and the exit dialog appears without the
        // custom alert, but the observers below are still registered.
        if (url.isNullOrBlank()) {
            binding.progressBar.visibility = View.GONE
            showExitAppDialog()
        } else {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = object : WebViewClient() {
                // Handles links carrying "opentype"/"openurl" query parameters; returns true when consumed
                private fun handleOpenUrl(uri: Uri): Boolean{
                    val openType = uri.getQueryParameter("opentype")
                    val openUrl = uri.getQueryParameter("openurl")
                    // Both parameters are required. For example, "?opentype=video&openurl=X" opens
                    // the video screen with X, and "?opentype=page&openurl=X" loads X here.
                    // Returning false lets the WebView load the original link itself.
                    return if (openType.isNullOrEmpty() || openUrl.isNullOrEmpty()) {
                        false
                    } else {
                        if (openType == "video") {
                            ActVideoActivity.forward(this@ActWebActivity, openUrl)
                        } else {
                            binding.webView.loadUrl(openUrl)
                        }
                        true
                    }
                }

                // Both overloads route through handleOpenUrl, so they must stay in step; a null
                // URL is not consumed.
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    L.p()
                    return url?.let {
                        handleOpenUrl(Uri.parse(url))
                    } ?: false
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    L.p()
                    return request?.url?.let {
                        handleOpenUrl(it)
                    } ?: false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
            binding.webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    L.d(TAG, "title = $title")
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // The values run from 0 to 100, which matches the max set below.
                    binding.progressBar.progress = newProgress
                }
            }

            binding.progressBar.max = 100
            // Starting at 1 keeps the bar from being empty before the first progress callback.
            binding.progressBar.progress = 1

            // Extra request headers come from WebViewUtil and apply only to this first load, not
            // to links followed later.
            binding.webView.loadUrl(url, WebViewUtil.getActWebHeader(applicationContext))
        }

        viewModel.alertType.observe(this, Observer {
            L.i(TAG, "alert type = $it")
            binding.progress.visibility = View.GONE
            showMessageByAlertType(it)
        })

        viewModel.forwardPage.observe(this, Observer {
            L.d(TAG, "forward page = $it")
            binding.progress.visibility = View.GONE
            when (it) {
                LaunchForwardPage.WALK_THROUGH -> {
                    forwardToWalkThrough()
                }
                // A null page is treated as LOGIN; any other value is ignored.
                LaunchForwardPage.LOGIN, null -> {
                    doLogin(true)
                }
                else -> {
                }
            }
        })

        viewModel.switchToOfflineMessage.observe(this, Observer {
            L.d(TAG, "offline msg = $it")
            binding.progress.visibility = View.GONE
            LoginHelp.getInstance().switchOfflineMode(this, true, it)
        })
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")
        // The page is cleared and pending loads are stopped before the clients are detached and
        // the WebView is destroyed and removed from its container.
        binding.webView.loadUrl("about:blank")
        binding.webView.stopLoading()
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        binding.viewLayout.removeAllViews()
        super.onDestroy()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        binding.webView.onPause()
        // pauseTimers affects every WebView in the process, so it is paired with resumeTimers in
        // onResume.
        binding.webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        binding.webView.onResume()
        binding.webView.resumeTimers()
        // Records this screen as the last one visited in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onStart() {
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        L.i(TAG, "onStop")
        super.onStop()
    }
}
