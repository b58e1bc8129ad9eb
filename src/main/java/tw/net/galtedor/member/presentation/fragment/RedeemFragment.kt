/*
 * Shows the award page inside a gamify web fragment, using the member_award string as its title
 * and its class name as the screen name. When the page calls vip2RewardMyAvailableReward through
 * the JavaScript bridge, it posts a fragment result under REQUEST_KEY with award_page set to 0,
 * then closes itself by going back. Instances are made through LoginToUrlFragment.newInstance with
 * the target url.
 */
package tw.net.galtedor.member.presentation.fragment

import android.webkit.JavascriptInterface
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.common.fragment.AbstractGamifyFragment
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

class RedeemFragment : AbstractGamifyFragment() {

    companion object {

        // Request Keys & Bundle params
        const val REQUEST_KEY = "request_key_redeem_fragment"
        const val BUNDLE_KEY_AWARD_PAGE = "award_page"

        fun newInstance(url: String?): RedeemFragment {
            return LoginToUrlFragment.newInstance(RedeemFragment(), url)
        }
    }

    override val title: String get() = getString(R.string.member_award)

    private val className: String = RedeemFragment::class.java.simpleName

    override val screenClassName: String
        get() = className

    /**
     * Sends the award page result to the listener registered for [REQUEST_KEY],
     * then goes back on the main thread.
     */
    @JavascriptInterface
    override fun vip2RewardMyAvailableReward() {
        // The base handling runs before the result is posted.
        super.vip2RewardMyAvailableReward()

        L.p()

        val act = activity
        // When detached, no result is sent, but the back step below is still scheduled.
        if (act != null) {
            act.supportFragmentManager.setFragmentResult(
                REQUEST_KEY,
                bundleOf(BUNDLE_KEY_AWARD_PAGE to 0
                )
            )
        }

        // JavascriptInterface calls arrive off the main thread, so navigation is posted to Main.
        // The lifecycleScope drops it if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.onBackPressed()
        }
    }
}
