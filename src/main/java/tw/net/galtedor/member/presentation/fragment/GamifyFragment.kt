/*
 * A web page fragment built on AbstractGamifyFragment that supplies its screen class name, title
 * and web view client. Instances come from LoginToUrlFragment.newInstance with a URL. initWebView
 * runs the parent's setup first, then installs the app-link client on the bound web view.
 */
package tw.net.galtedor.member.presentation.fragment

import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.member.presentation.common.fragment.AbstractGamifyFragment
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class GamifyFragment: AbstractGamifyFragment() {

    /**
     * Read on every access, this gives the runtime class's simple name.
     */
    override val screenClassName: String get() = javaClass.simpleName

    companion object {
        fun getInstance(url:String): GamifyFragment =
            LoginToUrlFragment.newInstance(GamifyFragment(), url)
    }

    override fun initWebView() {
        super.initWebView()
        getBinding().webView.setUpAppLinkWebViewClient(activity, getBinding())
    }

    override val title: String get() = getString(R.string.recommend_task)
}
