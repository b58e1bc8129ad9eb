package tw.net.galtedor.billing.presentation.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.dp2px
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class TermsOfServiceFragment : LoginToUrlFragment() {
    /**
     * Bundled asset shown by default; setUrl can replace it before the page loads.
     */
    private var url: String? = "file:////android_asset/billing_terms_of_service.html"
    private val screenClassName = TermsOfServiceFragment::class.java.simpleName

    override var needLogin: Boolean = false

    override fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun getTitle(): String {
        return getString(R.string.terms_of_service)
    }

    override fun initWebView() {
        super.initWebView()
        // 16dp converted to pixels for this device's density, applied equally to all four sides.
        val margin = 16.dp2px(requireContext())
        // Assumes the web view's parent is a ConstraintLayout; any other parent throws
        // ClassCastException here.
        val params = binding.webView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(margin, margin, margin, margin)
        binding.webView.apply {
            this.settings.apply {
                useWideViewPort = false
            }
            isVerticalScrollBarEnabled = true
        }
    }

    override fun getScreenClassName(): String {
        return this.screenClassName
    }

}
