/*
 * Signs in through the Facebook button without the SDK's own flow. Once the tap has started
 * FacebookActivity, the test builds an access token and a Graph profile and passes them straight
 * to LoginViewModelFacebookResponseCallback. A linked Facebook id is expected to sign in as its
 * member, with login type 2 and the new-app-id preference set. An unlinked id is expected to end
 * in the login-failed dialog.
 */
package tw.net.galtedor.v10.login.presentation.ui

import androidx.lifecycle.ViewModelProvider
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.LoginResult
import com.garlavio.ezpeerplus.AppHost
import com.garlavio.ezpeerplus.AppTestRunner
import com.garlavio.ezpeerplus.v4.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.login.presentation.LoginViewModel
import tw.net.galtedor.v10.login.presentation.LoginViewModelFacebookResponseCallback
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.dialog
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.message
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.page
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.tap
import tw.net.galtedor.v10.login.presentation.ui.LoginScreen.waitUntil

/**
 * Facebook sign-in. Facebook's own sign-in is not rebuilt: the test hands the app what the
 * Facebook SDK would (the token and the profile of its Graph call), and the app's code runs from there.
 */
@RunWith(AppTestRunner::class)
class FacebookLoginTest {

    @Before
    fun setUp() = LoginScreen.network()

    private fun facebookAnswers(activity: LoginActivity, facebookId: String) {
        tap(page<PasswordLoginFragment>(activity).requireView(), R.string.sign_in_facebook)
        // Asserts that the tap started FacebookActivity, the point where the SDK's own sign-in
        // would begin.
        AppHost.startedIntent(FacebookActivity::class.java)
        // ViewModelProvider(activity) returns the activity-scoped instance, so the callback acts
        // on the view model the login activity holds.
        val viewModel = ViewModelProvider(activity)[LoginViewModel::class.java]
        // The token carries the app's Facebook app id from resources, the given user id and both
        // permissions; the null arguments leave its optional fields unset.
        val token = AccessToken("fb-token-$facebookId", activity.getString(R.string.facebook_app_id), facebookId,
            listOf("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        val profile = JSONObject().put("id", facebookId).put("name", "Alice").put("email", "alice@example.test")
        // onCompleted is called with the profile and a null error, as a successful Graph request
        // would do, and the app's code takes over from here.
        LoginViewModelFacebookResponseCallback(LoginResult(token, null, setOf("public_profile", "email"), emptySet()), viewModel)
            .onCompleted(profile, null)
    }

    @Test
    fun linkedFacebookAccountSignsIn() {
        val activity = LoginScreen.open()
        facebookAnswers(activity, "1000001")

        waitUntil("signed in") { UserManager.getUser().isLogin }
        assertEquals("50001", UserManager.getUser().userID)
        assertEquals(2, UserManager.getUser().loginType)
        assertTrue(UserPreferences(activity).loginWithNewFacebookAppId)
    }

    @Test
    fun unlinkedFacebookAccountIsRefused() {
        val activity = LoginScreen.open()
        facebookAnswers(activity, "2000002")

        assertEquals(activity.getString(R.string.loginFail), message(dialog()))
    }
}
