/*
 * Turns member-center list clicks into navigation, mostly logging an analytics event first. Most
 * handlers then do one of these: push a fragment into R.id.frame through FragmentUtil with its
 * last flag set to true, open a browser, start BillingActivity, start the login flow, or hand the
 * work to ActivityViewModel. The host activity is read once when the listener is built. The
 * contact and award pages first pass checkLoggedIn, which starts the login flow instead when the
 * user's loginType is 3.
 */
package tw.net.galtedor.member.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.billing.presentation.activity.BillingActivity
import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.member.domain.MemberCenterFirebaseHandler
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.Content
import tw.net.galtedor.member.domain.model.Function
import tw.net.galtedor.member.domain.model.RewardActivity
import tw.net.galtedor.member.presentation.adapter.MemberCenterAdapter
import tw.net.galtedor.member.presentation.fragment.MemberAwardFragment
import tw.net.galtedor.member.presentation.fragment.MemberBenefitsFragment
import tw.net.galtedor.member.presentation.fragment.MemberContactFragment
import tw.net.galtedor.member.presentation.fragment.MomoBonusFragment
import tw.net.galtedor.member.presentation.fragment.RewardActivityFragment
import tw.net.galtedor.member.presentation.viewmodel.ActivityViewModel
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil

class OnContentClickListener(
    private val fragment: Fragment,
    val viewModel: ActivityViewModel
) : MemberCenterAdapter.ItemClickListener {

    /**
     * Evaluated once in the constructor, so it is null if the fragment is not yet attached, or if
     * its host is not an AppCompatActivity. The login and billing calls below are then skipped,
     * and fragment starts receive a null fragment manager.
     */
    private val activity: AppCompatActivity? = fragment.activity as? AppCompatActivity
    private val loginHelp: LoginHelp = LoginHelp.getInstance()

    /**
     * Returns false, and starts the login flow with Permission.loginTips, only when loginType
     * equals 3. Every other loginType returns true with no side effect. The login flow is skipped
     * when activity is null, but the result is still false.
     */
    fun checkLoggedIn(): Boolean {
        val isTouristUser =
            (UserManager.getUser().loginType == 3)
        if (isTouristUser) {
            activity?.let { activity ->
                loginHelp.login(
                    activity,
                    false,
                    false,
                    false,
                    Permission.loginTips
                )
            }
        }
        return !isTouristUser
    }

    override fun onFunctionClick(function: Function) {
        L.p()
        // Dispatches on the function's string resource id, and any id not listed here is ignored
        // silently.
        when (function.nameResId) {
            R.string.member_contact -> {
                FATracker.logEvent(fragment.context, "點擊_會員中心_聯絡資料")

                // The contact page opens only for a user who passes checkLoggedIn. Otherwise the
                // login flow starts instead of the page.
                if (checkLoggedIn()) {
                    FragmentUtil.startFragment(
                        activity?.supportFragmentManager,
                        MemberContactFragment.newInstance(),
                        R.id.frame,
                        true
                    )
                }
            }

            R.string.member_award -> {
                FATracker.logEvent(fragment.context, "點擊_會員中心_序號管理")

                if (checkLoggedIn()) {
                    FragmentUtil.startFragment(
                        activity?.supportFragmentManager,
                        MemberAwardFragment.newInstance(),
                        R.id.frame,
                        true
                    )
                }
            }

            R.string.member_announcement -> {
                FATracker.logEvent(fragment.context, "點擊_會員中心_最新公告")

                fragment.context?.let { context ->
                    IntentUtil.toWebBrowser(context, ApiURL.MEMBER_ANNOUNCEMENT_URL)
                }
            }

            // Unlike the contact and award branches, this one does no login check and passes the
            // function's webUrl to the new fragment unchanged.
            R.string.member_momo_bonus -> {
                L.i(function.webUrl)
                FATracker.logEvent(fragment.context, "點擊_會員中心_momo按鈕")

                FragmentUtil.startFragment(
                    activity?.supportFragmentManager,
                    MomoBonusFragment.newInstance(function.webUrl),
                    R.id.frame,
                    true
                )
            }
        }
    }

    override fun onLoginClick() {
        L.p()
        FATracker.logEvent(fragment.context, "點擊_會員中心_登入註冊")

        // Starts the same login flow that checkLoggedIn uses, but here it starts unconditionally,
        // without looking at loginType.
        activity?.let { activity ->
            loginHelp.login(
                activity,
                false,
                false,
                false,
                Permission.loginTips
            )
        }
    }

    override fun onUpgradeClick() {
        L.p()
        FATracker.logEvent(fragment.context, "點擊_會員中心_立即升級")

        activity?.let { BillingActivity.forward(it) }
    }

    override fun onBonusClick(zoneName: String?, bonus: Bonus) {
        L.p()

        FATracker.logEvent(fragment.context, "點擊_會員中心_活動頁", Bundle().apply {
            putString("event_type", zoneName)
            putString("event_id", bonus.id)
            putString("event_name", bonus.name)
        })

        // A null bonus url is sent as an empty string, so the view model always gets a non-null
        // url.
        viewModel.showActivityWebPage(
            bonus.zone,
            bonus.url ?: "",
            bonus.openOutsidePage
        )
    }

    override fun onBonusActionClick(zoneName: String?, bonus: Bonus) {
        L.p()
        // Copies the bonus into a RewardActivity and replaces each nullable text field with an
        // empty string. One text argument is always an empty string, and the last argument is
        // always 0.
        val rewardActivity = RewardActivity(
            bonus.zone,
            bonus.id ?: "",
            bonus.name ?: "",
            bonus.url ?: "",
            bonus.pic ?: "",
            bonus.startTimeString,
            bonus.endTimeString,
            bonus.buttonStatus ?: "",
            bonus.buttonUrl ?: "",
            "",
            bonus.alertMessage ?: "",
            bonus.openOutsidePage,
            0
        )
        // Logging happens before the action, so the click is recorded even if
        // doActivityButtonAction fails.
        MemberCenterFirebaseHandler.logClickMemberCenterActivityButton(
            zoneName,
            rewardActivity,
            fragment.context
        )
        viewModel.doActivityButtonAction(rewardActivity)
    }

    override fun onBonusMoreClick(content: Content.BonusContent) {
        L.p()
        FATracker.logEvent(fragment.context, "點擊_會員中心_更多活動", Bundle().apply {
            putString("event_type", content.title)
        })

        // A null content title becomes an empty string for the fragment. The analytics bundle
        // above still receives the raw nullable title.
        FragmentUtil.startFragment(
            activity?.supportFragmentManager,
            RewardActivityFragment.newInstance(content.id, content.title ?: ""),
            R.id.frame,
            true
        )
    }

    override fun onBenefitsClick(content: Content.MemberContent) {
        L.p()
        FATracker.logEvent(fragment.context, "點擊_會員中心_會員權益")

        FragmentUtil.startFragment(
            activity?.supportFragmentManager,
            MemberBenefitsFragment.newInstance(content.benefitsHref),
            R.id.frame,
            true
        )
    }
}
