/*
 * Helpers for in-app web pages. They build request headers with device and account details, decide
 * whether a page URL needs that information, and route URLs to an external browser or to an in-app
 * intent link. The two routing methods return true only after starting an activity, so on false
 * the caller can go on and load the URL itself.
 */
package tw.net.galtedor.v10.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.garlavio.commondata.SystemConfig
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import java.net.URISyntaxException

object WebViewUtil {
    fun getActWebHeader(context: Context): Map<String, String> {
        L.p()

        // The map ends up with four headers: cmd, gid (the device id), username and accountstatus.
        val headers: MutableMap<String, String> = HashMap()
        val cmd = "android"
        headers["cmd"] = cmd

        val devUUID: String = SystemConfig.getInstance().getDeviceId()
        headers["gid"] = devUUID

        val preferences = UserPreferences(context)

        //username
        var username = preferences.getUserName()

        //username 不存在時再抓一次
        if ("" == username) {
            val user = UserManager.getUser()
            // An empty stored name is replaced only for a user whose loginType is 3; for any other
            // user the empty string is sent.
            if (3 == user.loginType) {
                username = user.username
            }
        }
        headers["username"] = username

        //看看有沒有付費資訊
        val accountstatus = preferences.getAccountStatus()
        headers["accountstatus"] = accountstatus

        return headers
    }

    fun isFileSchemeURI(url: String?): Boolean {
        L.p()
        // The prefix check is case-sensitive, and null or empty input gives false.
        return url != null && url.isNotEmpty() && url.startsWith("file:")
    }

    fun isNeeToAddInfoForActivityWebPage(url: String?): Boolean {
        var isNeeToAddInfo = false

        if (url != null && url.isNotEmpty()) {
            //檢查登入類型
            val user = UserManager.getUser()
            if (3 != user.loginType) {
                var rstb = false
                //檢查 host 是否為指定網域
                val uri = Uri.parse(url)
                val host = uri.host
                if (host != null) {
                    rstb = Regex("\\S*\\.streamhub\\.example").matches(host)
                    if (rstb) {
                        //檢查 reqts 參數
                        val requireToSendInfo = uri.getQueryParameter("reqts")
                        if ("1" == requireToSendInfo) {
                            isNeeToAddInfo = true
                        }
                    }
                }
            }
        }
        return isNeeToAddInfo
    }

    fun openBrowser(activity: FragmentActivity, url: String?): Boolean {
        L.d()
        var openOK = false
        if (url == null || url.isBlank()) {
            return openOK
        }
        val uri = Uri.parse(url)
        // Only a URL whose op query parameter is "ext" goes to the system as ACTION_VIEW, and this
        // activity is then finished; any other URL returns false and is left alone.
        val type = uri?.getQueryParameter("op")

        //檢查是否需要使用外部瀏覽器開啟
        if ("ext" == type) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)

            //finish activity
            activity.finish()

            openOK = true
        }
        return openOK
    }

    //return true if u start activity successful
    fun redirectByParseLink2ActionURL(activity: FragmentActivity, url: String?): Boolean {
        L.p()
        var redirectOK = false

        val uri = Uri.parse(url)
        if ("intent" == uri?.scheme) {
            try {
                val intent = Intent.parseUri(url, 0)
                L.d("intent scheme = ${intent.scheme}, intent package = ${intent.`package`}")

                //need to compare scheme and package
                if ("mymusic" == intent.scheme && activity.packageName == intent.`package`) {

                    //need to addCategory & setAction
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With component and selector cleared, the parsed link cannot name a target
                    // directly; the system resolves it from the VIEW action, the browsable
                    // category and its mymusic data, limited to this app's package.
                    intent.component = null
                    intent.selector = null
                    intent.action = Intent.ACTION_VIEW
                    activity.startActivity(intent)
                    redirectOK = true
                }
            } catch (e: URISyntaxException) {
                // A malformed intent URI is only logged, and the method then returns false.
                L.e(e)
            }
        }
        return redirectOK
    }
}
