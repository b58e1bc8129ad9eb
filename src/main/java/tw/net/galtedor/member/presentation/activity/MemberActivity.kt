/*
 * Shows the member area in one fragment container and opens a requested page on arrival. onCreate
 * puts MemberCenterFragment into R.id.frame only when the container is empty, so a recreated
 * activity keeps its restored fragment. A page request travels as the "link_page" extra: forward
 * sets it, and handleLinkPage reads it on every onStart and on each onNewIntent, then removes it.
 * The back-stack listener registered in onCreate refreshes the toolbar navigation icon whenever
 * the stack changes.
 */
package tw.net.galtedor.member.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentManager

import com.garlavio.ezpeerplus.v4.R
import com.garlavio.ezpeerplus.v4.databinding.ActivityMemberBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics

import tw.net.galtedor.core.api.ApiURL
import tw.net.galtedor.core.setNavigationIcon
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.fragment.MemberAwardFragment
import tw.net.galtedor.member.presentation.fragment.MemberCenterFragment
import tw.net.galtedor.member.presentation.fragment.RewardActivityFragment
import tw.net.galtedor.v10.activity.EqualizerActivity
import tw.net.galtedor.v10.utils.FragmentUtil
import tw.net.galtedor.v10.utils.IntentUtil

class MemberActivity : EqualizerActivity(), FragmentManager.OnBackStackChangedListener {

    companion object {
        val className = MemberActivity::class.java.simpleName

        const val PAGE_MEMBER_HOME = "member_home"

        const val PAGE_MEMBER_AWARD = "member_award"

        const val PAGE_SNAP_UP = "snap_up"

        const val PAGE_LUCKY_DRAW = "luck_draw"

        const val PAGE_MEMBER_ANNOUNCEMENT = "member_announcement"


        @JvmStatic
        @JvmOverloads
        fun forward(activity: Activity, type: String? = null) {
            L.p()
            val intent = Intent(activity, MemberActivity::class.java).apply {
                putExtra("link_page", type)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Hides the soft keyboard of the focused view, if one has focus, before going back, so the
     * keyboard does not stay open over the previous screen.
     */
    private fun onNavigationClick(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        (currentFocus)?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        onBackPressed()
    }

    /**
     * Only the five PAGE_ values open something; any other value, a missing extra or a null intent
     * is only logged. Snap-up and lucky draw share RewardActivityFragment and are told apart by
     * its first argument, "1" or "2". The member home goes through startTabFragment with false,
     * the other fragment pages pass true, and the announcement opens in a browser instead of a
     * fragment.
     */
    fun handleLinkPage(intent: Intent?) {
        when(intent?.getStringExtra("link_page")) {
            PAGE_SNAP_UP -> {
                FragmentUtil.startFragment(supportFragmentManager, RewardActivityFragment.newInstance("1", ""), R.id.frame, null, true)
            }
            PAGE_MEMBER_AWARD -> {
                FragmentUtil.startFragment(supportFragmentManager, MemberAwardFragment.newInstance(), R.id.frame, null, true)
            }
            PAGE_LUCKY_DRAW -> {
                FragmentUtil.startFragment(supportFragmentManager, RewardActivityFragment.newInstance("2", ""), R.id.frame, null, true)
            }
            PAGE_MEMBER_HOME -> {
                FragmentUtil.startTabFragment(supportFragmentManager, MemberCenterFragment(), R.id.frame, null, false, 1)
            }
            PAGE_MEMBER_ANNOUNCEMENT -> {
                IntentUtil.toWebBrowser(this, ApiURL.MEMBER_ANNOUNCEMENT_URL)
            }
            else -> {
                L.w("unknown link page")
            }
        }
        // Removing the extra makes each request one-shot; without it, every return to this
        // activity would run onStart again and open the same page once more.
        intent?.removeExtra("link_page")
    }

    lateinit var binding: ActivityMemberBinding

    override fun getLayout(): View {
        binding = ActivityMemberBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onBackStackChanged() {
        L.p()
        toolbar.setNavigationIcon(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.p()
        // The null check keeps a fragment restored after recreation instead of replacing it with a
        // fresh MemberCenterFragment.
        if (supportFragmentManager.findFragmentById(R.id.frame) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame, MemberCenterFragment()).commit()
        }
        toolbar.setNavigationIcon(this)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.p()
        // The intent passed in is handled directly here; onStart reads the activity's own intent,
        // not this one.
        handleLinkPage(intent)
    }

    override fun onResume() {
        super.onResume()
        L.p()
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", className)
    }

    override fun onStart() {
        super.onStart()
        L.p()
        handleLinkPage(intent)
    }
}
