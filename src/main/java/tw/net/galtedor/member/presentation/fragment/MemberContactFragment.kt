package tw.net.galtedor.member.presentation.fragment

import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

/**
 * The member's contact data page, opened through the login URL so the page knows the user.
 */
class MemberContactFragment : LoginToUrlFragment() {

    override val needLogin = true

    override val title: String
        get() = getString(R.string.member_contact)

    override val screenClassName: String = MemberContactFragment::class.java.simpleName

    companion object {
        fun newInstance(): MemberContactFragment =
            LoginToUrlFragment.newInstance(MemberContactFragment(), ApiURL.MEMBER_CONTACT_URL)
    }
}
