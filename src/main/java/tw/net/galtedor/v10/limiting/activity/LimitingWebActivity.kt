/*
 * A web screen that loads a URL from its intent, with headers from WebViewUtil, and intercepts
 * navigations whose query has both opentype and openurl. forward writes the extras, and onCreate
 * reads them, installs the WebView and Chrome clients, and starts the load. An intercepted link
 * either opens LimitingVideoActivity as a web launch or loads an http(s) openurl in the same view.
 * Back walks WebView history before the before-landing check. The lifecycle overrides pause,
 * resume and tear down the WebView alongside the activity.
 */
package tw.net.galtedor.v10.limiting.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityLimitingWebBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.WebViewUtil

class LimitingWebActivity : AppCompatActivity() {

    companion object {
        private val TAG = LimitingWebActivity::class.java.simpleName

        /**
         * Launch this Activity.
         */
        @JvmStatic
        fun forward(activity: FragmentActivity, isBeforeLanding: Boolean, url: String) {
            val intent = Intent(activity, LimitingWebActivity::class.java)
            intent.putExtra("BUNDLE_BEFORE_LANDING", isBeforeLanding)
            intent.putExtra("BUNDLE_URL", url)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityLimitingWebBinding
    /**
     * Defaults to true, and onCreate falls back to true when the extra is absent, so a launch
     * without it shows the closing dialog on back.
     */
    private var beforeLanding = true

    private fun handleBackPress() {
        L.p()
        if (beforeLanding) {
            val msg = getString(R.string.limiting_force_close)
            showMessageDialog(msg)
        } else {
            finish()
        }
    }

    /**
     * The dialog's click callback dismisses it and finishes the activity, so every call here ends
     * in closing the screen once the user confirms.
     */
    private fun showMessageDialog(msg: String = getString(R.string.unknown_error_close_alert_msg)) {
        L.i(TAG, "msg = $msg")
        DialogUtil.showAlertDialog(this, msg, true) { di: DialogInterface, _: Int ->
            di.dismiss()
            finish()
        }
    }

    override fun onBackPressed() {
        L.p()
        // After one in-page navigation, the first back returns to the earlier page and only the
        // second reaches handleBackPress.
        if (binding.webView.canGoBack()) {
            L.d(TAG, "go back")
            binding.webView.goBack()
        } else {
            handleBackPress()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Inflate view and obtain an instance of the binding class
        binding = ActivityLimitingWebBinding.inflate(layoutInflater)

        // Set the content view to the root of the layout file
        val view = binding.root
        this.setContentView(view)

        val intent = intent
        val extras = intent?.extras
        beforeLanding = extras?.getBoolean("BUNDLE_BEFORE_LANDING") ?: true
        val url = extras?.getString("BUNDLE_URL")
        L.d(TAG, "url = $url")
        // With no usable URL the WebView is never configured or loaded; the progress bar is hidden
        // and the generic error dialog closes the screen.
        if (url == null || url.isBlank()) {
            binding.progressBar.visibility = View.GONE
            showMessageDialog()
        } else {
            val webView = binding.webView
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                // Returns true whenever both query values are non-empty, even when openurl has an
                // unsupported scheme, so the WebView does not load the tapped link in that case.
                // It returns false otherwise, which lets the WebView load the link itself.
                private fun handleUri(uri: Uri): Boolean {
                    var handled = false
                    val oType = uri.getQueryParameter("opentype")
                    val oUrl = uri.getQueryParameter("openurl")
                    if (!oType.isNullOrEmpty() && !oUrl.isNullOrEmpty()) {
                        // The comparison is case-sensitive, so an opentype of "Video" falls to the
                        // URL branch.
                        if ("video" == oType) {
                            LimitingVideoActivity.start(this@LimitingWebActivity, oUrl, true, beforeLanding)
                        } else {
                            val scheme = Uri.parse(oUrl).scheme
                            // The scheme check ignores case, so HTTPS is accepted. A relative
                            // openurl has a null scheme and fails both checks.
                            if ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)) {
                                // Unlike the first load in onCreate, this load passes no extra
                                // headers.
                                binding.webView.loadUrl(oUrl)
                            } else {
                                L.d(TAG, "unsupported openurl = $oUrl")
                            }
                        }
                        handled = true
                    }
                    return handled
                }

                // Both overloads route through handleUri. The String form is the one the framework
                // calls on older Android versions, and the request form on newer ones.
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    L.p()
                    var processed = false
                    if (null != url) {
                        val uri = Uri.parse(url)
                        processed = handleUri(uri)
                    }
                    return processed
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    L.p()
                    var processed = false
                    val uri = request?.url
                    if (null != uri) {
                        processed = handleUri(uri)
                    }
                    return processed
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
            webView.webChromeClient = object: WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    L.d(TAG, "title = $title")
                }

                // Falls back to an app drawable when the system supplies no poster.
                override fun getDefaultVideoPoster(): Bitmap? {
                    var img = super.getDefaultVideoPoster()
                    if (null == img) {
                        img = BitmapFactory.decodeResource(
                            webView.resources,
                            R.drawable.mymusic_logo
                        )
                    }
                    return img
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    binding.progressBar.progress = newProgress
                }
            }
            // onProgressChanged reports 0 to 100, which matches this max. Starting at 1 shows a
            // sliver before the first callback arrives.
            binding.progressBar.max = 100
            binding.progressBar.progress = 1
            webView.loadUrl(url, WebViewUtil.getActWebHeader(applicationContext))
        }
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")

        // binding is assigned before the URL check in onCreate, so the WebView exists here even
        // when no URL was loaded. It is blanked, stopped, detached from its Chrome client and
        // destroyed, and then the layout's children are removed, all before super.onDestroy.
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
        // pauseTimers pauses timers for every WebView in the process, which is why onResume must
        // call resumeTimers.
        binding.webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        binding.webView.onResume()
        binding.webView.resumeTimers()
        // Uses the same Crashlytics key as the video screen, so the key's value names whichever of
        // the two screens resumed last.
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
