package tw.net.galtedor.billing.presentation.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

/**
 * Shows the bundled privacy policy page without requiring login.
 */
class PrivatePolicyFragment : LoginToUrlFragment() {

    override fun getNeedLogin() = false
    private var url2: String? = "file:////android_asset/billing_private_policy.html"
    override fun getUrl() = url2
    private val screenClassName2 = PrivatePolicyFragment::class.java.simpleName
    override fun getScreenClassName() = screenClassName2
    override fun getTitle() = getString(R.string.private_policy)

    /**
     * Sets 16dp margins on every side and turns wide viewport off, so the page is laid out at the
     * WebView's own width.
     */
    override fun initWebView() {
        super.initWebView()
        binding.webView.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                val px = dp2px(16, requireContext())
                setMargins(px, px, px, px)
            }
            settings.useWideViewPort = false
            isVerticalScrollBarEnabled = true
        }
    }

    /**
     * Replaces the default asset page, and getUrl returns whatever was set last.
     */
    fun setUrl(url: String?) {
        url2 = url
    }
}
