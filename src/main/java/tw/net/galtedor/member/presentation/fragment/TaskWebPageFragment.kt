/*
 * Hosts a web page that needs a login and closes itself when the page calls back. The factory
 * attaches the target URL through LoginToUrlFragment, and web view setup adds an app-link client
 * on top of the base setup. Two methods are exposed to the page's JavaScript; each runs the base
 * handling and then closes this screen through FragmentUtil.finish.
 */
package tw.net.galtedor.member.presentation.fragment

import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.common.fragment.AbstractGamifyFragment
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class TaskWebPageFragment : AbstractGamifyFragment() {

    private val className = TaskWebPageFragment::class.java.simpleName

    override val screenClassName
        get() = className

    override val title: String
        get() = getString(R.string.recommend_task)

    companion object {

        // The URL is attached by LoginToUrlFragment.newInstance, which here returns the
        // TaskWebPageFragment it was given.
        fun getInstance(url: String): TaskWebPageFragment =
            LoginToUrlFragment.newInstance(TaskWebPageFragment(), url)
    }

    override fun initWebView() {
        super.initWebView()

        val webView = getBinding().webView

        webView.setUpAppLinkWebViewClient(activity, getBinding())
    }

    @JavascriptInterface
    override fun vip2PlaymissionBulletin() {
        super.vip2PlaymissionBulletin()

        L.p()

        // JavascriptInterface methods are called on a WebView background thread, so the
        // fragment-manager call is moved to the main thread; activity may be null by then if the
        // fragment was detached, and then nothing happens.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.let {
                FragmentUtil.finish(it.supportFragmentManager)
            }
        }
    }

    @JavascriptInterface
    override fun vip2RewardMyAvailableReward() {
        super.vip2RewardMyAvailableReward()

        L.p()

        // Same main-thread handoff and null-activity check as in vip2PlaymissionBulletin.
        lifecycleScope.launch(Dispatchers.Main) {

            activity?.let {
                FragmentUtil.finish(it.supportFragmentManager)
            }
        }
    }
}
