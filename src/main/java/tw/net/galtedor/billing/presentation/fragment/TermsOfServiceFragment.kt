/*
 * Shows the billing terms of service in a web view without requiring login, loading a bundled
 * asset page unless setUrl has stored another address, which the url property then returns.
 * initWebView keeps the base setup, then adds a 16 dp margin on every side and lays the page out
 * at the view's own width.
 */
package tw.net.galtedor.billing.presentation.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class TermsOfServiceFragment : LoginToUrlFragment() {
    private var url2: String? = "file:////android_asset/billing_terms_of_service.html"
    private val screenClassName2 = TermsOfServiceFragment::class.java.simpleName

    override var needLogin: Boolean = false

    override val url: String?
        get() = url2

    fun setUrl(url: String?) {
        this.url2 = url
    }

    override val title: String
        get() = getString(R.string.terms_of_service)

    override fun initWebView() {
        super.initWebView()
        val margin = 16.dp2px(requireContext())
        // The cast assumes the web view's parent is a ConstraintLayout; any other parent makes it
        // throw.
        val params = getBinding().webView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(margin, margin, margin, margin)
        getBinding().webView.apply {
            this.settings.apply {
                useWideViewPort = false
            }
            isVerticalScrollBarEnabled = true
        }
    }

    override val screenClassName: String
        get() = this.screenClassName2

}
