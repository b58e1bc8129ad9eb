/*
 * Base fragment that shows a URL in a WebView, either directly or through a login URL built from
 * its arguments. newInstance attaches the url and an optional extra-parameter map to a subclass
 * instance, and subclasses supply needLogin and title. onViewCreated configures the WebView, then
 * loads either buildLoginUrl() or the plain url. onPause and onResume pause and resume the
 * WebView, and onDestroyView tears it down before releasing the binding. The companion offers two
 * WebViewClient setups: one only toggles the progress bar, and the other also hands link
 * navigation to the hosting activity.
 */
package tw.net.galtedor.web.presentation.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garlavio.ezpeerplus.v4.databinding.FragmentLoginToUrlBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tw.net.galtedor.core.toLoginToUrl
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.v10.utils.ActionBarUtil
import tw.net.galtedor.v10.utils.WebViewUtil

abstract class LoginToUrlFragment : Fragment() {

    companion object {

        /**
         * Returns the same instance it was given, typed as T, so callers keep the concrete
         * subclass; a null url or map is stored as null.
         */
        fun <T : LoginToUrlFragment> newInstance(fragment: T, url: String? = null,
            extraParam: HashMap<String, String>? = null): T {

            return fragment.apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putSerializable("extra_parameters", extraParam)
                }
            }
        }

        /**
         * Shows the progress bar when each page starts and hides it when the page finishes; link
         * clicks keep the WebView's default handling.
         */
        fun WebView.setUpDefaultWebViewClient(binding: FragmentLoginToUrlBinding) {

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {

                    super.onPageFinished(view, url)

                    L.p()


                    binding.progressBar.hide()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                    super.onPageStarted(view, url, favicon)

                    L.p()


                    binding.progressBar.show()
                }
            }
        }

        fun WebView.setUpAppLinkWebViewClient(activity: FragmentActivity?, binding: FragmentLoginToUrlBinding) {

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {

                    super.onPageFinished(view, url)

                    binding.progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                    super.onPageStarted(view, url, favicon)

                    binding.progressBar.visibility = View.VISIBLE
                }

                // Returning true stops the WebView from loading the link. With a URI and an
                // activity, the link goes first to the action-URL redirect and, only if that
                // returns false, to the external browser. With no activity it returns false, so
                // the WebView loads the link itself. A null request URL falls through to the
                // default behavior.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                    val uri = request?.url

                    L.d("uri = $uri")

                    uri?.let {

                        activity?.apply {

                            return (WebViewUtil.redirectByParseLink2ActionURL(this, it.toString())
                                    || WebViewUtil.openBrowser(this, it.toString()))
                        }

                        return false
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
        }

    }

    private var binding: FragmentLoginToUrlBinding? = null

    abstract val needLogin: Boolean

    abstract val title: String

    /**
     * Read from arguments once, on first access; NONE skips synchronization, which holds only
     * while it is read from a single thread.
     */
    open val url: String? by lazy(LazyThreadSafetyMode.NONE) {

        arguments?.get("url") as String?
    }

    open val screenClassName: String = LoginToUrlFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentLoginToUrlBinding.inflate(inflater, container, false)

        return getBinding().getRoot()
    }

    @SuppressLint("SetJavaScriptEnabled")
    open fun initWebView() {

        L.p()

        getBinding().webView.apply {

            settings.run {

                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                allowFileAccess = false
                allowContentAccess = false
                javaScriptCanOpenWindowsAutomatically = false // Disable popup windows
            }

            isVerticalScrollBarEnabled = false

            // Replaces any earlier client, so a subclass that wants its own client has to set it
            // after this call.
            setUpDefaultWebViewClient(getBinding())
        }
    }

    override fun onDestroyView() {

        L.p()

        // The WebView is stopped, destroyed and detached from its parent before the binding is
        // cleared, because getBinding() throws once binding is null.
        getBinding().webView.run {

            stopLoading()
            removeAllViews()
            destroy()
            (parent as ViewGroup).removeView(this)
        }

        binding = null

        super.onDestroyView()
    }

    override fun onPause() {

        L.p()

        getBinding().webView.onPause()
        // pauseTimers applies to every WebView in the process; resumeTimers in onResume undoes it.
        getBinding().webView.pauseTimers()

        super.onPause()
    }

    override fun onResume() {

        super.onResume()

        L.p()

        FirebaseCrashlytics.getInstance().setCustomKey("last screen", screenClassName)

        FATracker.setScreenView(requireContext(), title, screenClassName)

        getBinding().webView.onResume()
        getBinding().webView.resumeTimers()
    }

    override fun onStart() {

        super.onStart()

        L.p()

        // Requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        ActionBarUtil.Builder(activity as AppCompatActivity).setTitle(title).build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        L.p()

        initWebView()

        if (needLogin) {

            L.d("loginToUrl = ${buildLoginUrl()}")

            // A null url argument makes buildLoginUrl() return null, and the empty string is
            // loaded instead.
            getBinding().webView.loadUrl(buildLoginUrl() ?: "")

        } else {

            L.d("url = $url")

            getBinding().webView.loadUrl(url ?: "")
        }
    }

    fun getBinding() = binding!!

    fun buildLoginUrl(): String? {

        // The map comes from the arguments set by newInstance; the cast to HashMap is unchecked.
        val extraParams: HashMap<String, String>? by lazy(LazyThreadSafetyMode.NONE) {

            arguments?.get("extra_parameters") as HashMap<String, String>?
        }

        return url?.toLoginToUrl(extraParams)
    }
}
