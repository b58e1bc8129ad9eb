/*
 * Shows a web page passed in the "URL" intent extra inside a WebView, and closes the screen
 * through an alert dialog if that URL is blank or uses the file scheme. forward starts the screen.
 * onCreate checks the URL, calls setupWebView, then either restores saved WebView state or loads
 * the URL with WebViewUtil headers. Each link the page navigates to goes through a chain:
 * WebViewUtil redirect, then openBrowser, then an opentype/openurl query check. Lifecycle
 * callbacks pause, resume, save and finally destroy the WebView.
 */
package tw.net.galtedor.v10.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityWebBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.launch.presentation.ActVideoActivity
import tw.net.galtedor.v10.utils.DialogUtil
import tw.net.galtedor.v10.utils.WebViewUtil

class WebViewActivity : AppCompatActivity() {

    companion object {
        private val TAG = WebViewActivity::class.java.simpleName

        /**
         * The "URL" key written here must match the key onCreate reads back from the extras.
         */
        @JvmStatic
        fun forward(activity: Activity, url: String) {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityWebBinding

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // use for android java script
        val webView = binding.webView

        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.builtInZoomControls = true
        webView.settings.setSupportZoom(true)
        webView.settings.displayZoomControls = false

        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                L.d(TAG, "url = $url")
                var handled = false

                if (url != null) {
                    // The || short-circuits, so openBrowser is tried only when the redirect
                    // returns false. handleUri runs only when both return false.
                    if (WebViewUtil.redirectByParseLink2ActionURL(this@WebViewActivity, url)
                        || WebViewUtil.openBrowser(this@WebViewActivity, url)
                    ) {
                        handled = true
                    } else {
                        val uri = Uri.parse(url)
                        handled = handleUri(uri)
                    }
                }

                return handled
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                L.d(TAG, "uri = $uri")
                var handled = false

                if (uri != null) {
                    handled = if (WebViewUtil.redirectByParseLink2ActionURL(this@WebViewActivity, uri.toString())
                        || WebViewUtil.openBrowser(this@WebViewActivity, uri.toString())
                    ) {
                        true
                    } else {
                        handleUri(uri)
                    }
                }

                return handled
            }

            private fun handleUri(uri: Uri): Boolean {
                var handled = false
                val openType = uri.getQueryParameter("opentype")
                val openUrl = uri.getQueryParameter("openurl")

                if (!openType.isNullOrEmpty() && !openUrl.isNullOrEmpty()) {
                    if ("video" == openType) {
                        ActVideoActivity.forward(this@WebViewActivity, openUrl)
                    } else if (isWebScheme(openUrl)) {
                        binding.webView.loadUrl(openUrl)
                    } else {
                        L.i(TAG, "skip openurl = $openUrl")
                    }

                    handled = true
                }

                return handled
            }

            private fun isWebScheme(url: String): Boolean {
                // A URL with no scheme, such as a relative path, gives null and so false. The
                // scheme is lowercased, so HTTPS is accepted.
                val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
                return (scheme == "http" || scheme == "https") && !WebViewUtil.isFileSchemeURI(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                L.p()
                // The bar is shown on every page start and hidden on finish, including pages
                // loaded through handleUri.
                binding.progressBar.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                L.p()
                binding.progressBar.hide()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap? =
                super.getDefaultVideoPoster() ?: BitmapFactory.decodeResource(webView.resources, R.drawable.mymusic_logo)

            override fun onProgressChanged(view: WebView?, newProgress: Int) = binding.progressBar.setProgress(newProgress)

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                L.d(TAG, "title = $title")
            }
        }

        binding.progressBar.max = 100
        binding.progressBar.progress = 1
    }

    /**
     * The default message is resolved at call time, which needs the activity's resources.
     * Dismissing the dialog finishes the activity.
     */
    private fun showErrorDialog(msg: String = getString(R.string.unknown_error_close_alert_msg)) {
        L.i(TAG, "msg = $msg")

        DialogUtil.showAlertDialog(this, msg, true) { di, _ ->
            di.dismiss()
            finish()
        }
    }

    override fun onBackPressed() {
        L.p()

        // Back first walks the WebView history and leaves the screen only when there is no earlier
        // page.
        if (binding.webView.canGoBack()) {
            L.d(TAG, "go back")
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i(TAG, "onCreate")
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing intent or missing extras gives null, which takes the blank-URL error branch.
        val url: String? = intent?.extras?.getString("URL")
        L.i(TAG, "url = $url")

        // Neither error branch calls setupWebView, so the WebView keeps no clients and loads
        // nothing.
        if (url.isNullOrBlank()) {
            binding.progressBar.hide()
            showErrorDialog()
        } else if (WebViewUtil.isFileSchemeURI(url)) {
            binding.progressBar.hide()
            showErrorDialog("連結異常，請稍後再試，謝謝!")
        } else {
            setupWebView()

            // Saved state takes precedence over the extra, so after recreation the URL is not
            // reloaded and the headers are not sent again.
            if (savedInstanceState != null) {
                L.d(TAG, "restoreState")
                binding.webView.restoreState(savedInstanceState)
            } else {
                L.d(TAG, "load url = $url")
                binding.webView.loadUrl(url, WebViewUtil.getActWebHeader(applicationContext))
            }
        }
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy")

        // for release webView
        binding.webView.loadUrl("about:blank")
        binding.webView.stopLoading()
        binding.webView.webChromeClient = null
        binding.webView.destroy()
        // Removes every child of viewLayout from the view tree after the WebView is destroyed.
        binding.viewLayout.removeAllViews()

        super.onDestroy()
    }

    override fun onPause() {
        L.i(TAG, "onPause")
        binding.webView.onPause()
        // pauseTimers affects all WebViews in the process, and it is paired with resumeTimers in
        // onResume.
        binding.webView.pauseTimers()
        super.onPause()
    }

    override fun onResume() {
        L.i(TAG, "onResume")
        super.onResume()
        binding.webView.onResume()
        binding.webView.resumeTimers()

        // for crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate passes this bundle back to restoreState when the activity is recreated.
        binding.webView.saveState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The persistable overload saves the WebView into the ordinary outState only, the same as
        // the single-bundle version.
        binding.webView.saveState(outState)
    }

    override fun onStart() {
        // Only logs the start; there is no WebView work here.
        L.i(TAG, "onStart")
        super.onStart()
    }

    override fun onStop() {
        // Only logs the stop; the WebView is paused in onPause instead.
        L.i(TAG, "onStop")
        super.onStop()
    }
}
