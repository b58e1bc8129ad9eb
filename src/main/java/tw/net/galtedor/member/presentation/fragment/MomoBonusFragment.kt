package tw.net.galtedor.member.presentation.fragment

import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

/**
 * The momo bonus page, at the URL the VIP info gave (momo_url).
 */
class MomoBonusFragment : LoginToUrlFragment() {

    override val needLogin = false

    override val title: String
        get() = getString(R.string.member_momo_bonus)

    override val screenClassName: String = MomoBonusFragment::class.java.simpleName

    companion object {
        fun newInstance(url: String?): MomoBonusFragment =
            LoginToUrlFragment.newInstance(MomoBonusFragment(), url)
    }
}
