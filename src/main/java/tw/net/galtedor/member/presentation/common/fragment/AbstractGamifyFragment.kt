/*
 * Hosts a web page in a WebView and exposes this fragment to the page's JavaScript so the page can
 * call the native callbacks. The URL it loads is rebuilt on each read from the base URL plus
 * device and user query parameters. While started, it listens on EventBus and reloads the page
 * once per login event. JavaScript callbacks hop to the main thread before opening member screens
 * or the login flow, and they post a sticky refresh event.
 */
package tw.net.galtedor.member.presentation.common.fragment

import android.net.Uri
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import com.garlavio.commondata.SystemConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.presentation.GamifyInterface
import tw.net.galtedor.member.presentation.activity.MemberActivity
import tw.net.galtedor.v10.login.LoginHelp
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.`object`.Event
import tw.net.galtedor.v10.login.define.Permission
import tw.net.galtedor.web.presentation.fragment.LoginToUrlFragment

/**
 *
 * ClassName:      AbstractGamifyFragment
 *
 */
abstract class AbstractGamifyFragment: LoginToUrlFragment(), GamifyInterface{
    override fun initWebView() {
        super.initWebView()
        L.p()
        // "Android" is the global object name the page's scripts use to reach the
        // @JavascriptInterface methods below.
        getBinding().webView.addJavascriptInterface(this, "Android")
    }

    override var needLogin = false

    /**
     * Compared by reference, so only a new event instance triggers a reload.
     */
    private var handledLoginEvent: Event.UserLoginEvent? = null

    override val url: String
        get() {
            // Recomputed on every read, so it reflects whoever is logged in at that moment; for
            // example, a base of /page becomes /page?cmd=…&gid=…&username=…&ts=…&webview=1, with
            // each value URL-encoded.
            return Uri.parse(super.url)
                .buildUpon()
                .also {uriBuilder ->
                    SystemConfig.getInstance().also { systemConfig ->
                        UserManager.getUser().also { user ->
                            uriBuilder.appendQueryParameter("cmd", systemConfig.cmd)
                            uriBuilder.appendQueryParameter("gid", systemConfig.deviceId)
                            uriBuilder.appendQueryParameter("username", user.username)
                            uriBuilder.appendQueryParameter("ts", user.timeStamp)
                            uriBuilder.appendQueryParameter("webview", "1")
                        }
                    }
                }
                .build().toString()
        }

    override fun onStart() {
        super.onStart()
        L.p()
        // Registering delivers the latest sticky UserLoginEvent at once; onStop unregisters so
        // events stop while the fragment is not visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        L.p()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogin(event: Event.UserLoginEvent) {
        // The same sticky event is delivered again on every registration; load once per event.
        if (event === handledLoginEvent) return
        handledLoginEvent = event
        L.d("url = $url")
        getBinding().webView.loadUrl(url)
    }

    /**
     * 會員公告
     */
    @JavascriptInterface
    override fun vip2PlaymissionBulletin() {
        super.vip2PlaymissionBulletin()
        L.p()
        // The WebView calls JavaScript interface methods on a background thread, so UI work is
        // moved to the main thread here; activity?.run skips it if the fragment is already
        // detached.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.run{
                MemberActivity.forward(this, "member_announcement")
            }
        }
    }

    /**
     * 未登入-> 呼叫登入
     */
    @JavascriptInterface
    override fun vip2PlaymissionLogin() {
        super.vip2PlaymissionLogin()
        L.p()
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.run {
                LoginHelp.getInstance().login(this, false, false, false, Permission.loginTips)
            }
        }
    }

    /**
     * 值需更新
     */
    @JavascriptInterface
    override fun vip2PlaymissionNeedRefresh() {
        super.vip2PlaymissionNeedRefresh()
        L.p()
        // Posted sticky so screens that register later still receive the refresh request.
        EventBus.getDefault().postSticky(Event.GamifyActivityRefreshEvent())
    }

    /**
     * 我的會員中心
     */
    @JavascriptInterface
    override fun vip2RewardMemberCenter() {
        super.vip2RewardMemberCenter()
        L.p()
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.run {
                MemberActivity.forward(this, "member_home")
            }
        }
    }

    /**
     * 我的可用獎勵
     */
    @JavascriptInterface
    override fun vip2RewardMyAvailableReward() {
        super.vip2RewardMyAvailableReward()
        L.p()
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.run {
                MemberActivity.forward(this, "member_award")
            }
        }
    }
}
