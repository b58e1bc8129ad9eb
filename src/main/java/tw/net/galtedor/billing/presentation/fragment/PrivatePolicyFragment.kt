/*
 * Displays a bundled HTML privacy policy inside the shared web-view screen without requiring
 * login. setUrl replaces the address that url returns, and initWebView adds equal margins and
 * turns off the wide viewport.
 */
package tw.net.galtedor.billing.presentation.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class PrivatePolicyFragment : LoginToUrlFragment() {

    override val needLogin = false
    private var url2: String? = "file:////android_asset/billing_private_policy.html"
    override val url get() = url2
    private val screenClassName2 = PrivatePolicyFragment::class.java.simpleName
    override val screenClassName get() = screenClassName2
    override val title get() = getString(R.string.private_policy)

    override fun initWebView() {
        super.initWebView()
        getBinding().webView.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                val px = 16.dp2px(requireContext())
                setMargins(px, px, px, px)
            }
            settings.useWideViewPort = false
            isVerticalScrollBarEnabled = true
        }
    }

    fun setUrl(url: String?) {
        url2 = url
    }
}
