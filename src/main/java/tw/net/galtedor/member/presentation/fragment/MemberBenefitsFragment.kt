package tw.net.galtedor.member.presentation.fragment

import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

/**
 * The member benefits page. The member centre passes the member's status as the anchor of the
 * section to show; with none the page opens at its top.
 */
class MemberBenefitsFragment : LoginToUrlFragment() {

    override val needLogin = false

    override val title: String
        get() = getString(R.string.member_benefits)

    override val screenClassName: String = MemberBenefitsFragment::class.java.simpleName

    companion object {
        fun newInstance(href: String?): MemberBenefitsFragment {
            val url = if (href.isNullOrEmpty()) ApiURL.MEMBER_BENEFITS_URL else "${ApiURL.MEMBER_BENEFITS_URL}#$href"
            return LoginToUrlFragment.newInstance(MemberBenefitsFragment(), url)
        }
    }
}
