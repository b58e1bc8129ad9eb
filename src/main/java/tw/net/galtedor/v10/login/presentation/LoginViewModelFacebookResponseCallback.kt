/*
 * Handles the Facebook Graph reply to a login. With a JSON body, it builds FacebookInfo from id,
 * name, email and the login result's access token. It then logs in through the view model and sets
 * the new-app-id preference. A JSON error falls back to the network-based login page, and a null
 * body does nothing.
 */
package tw.net.galtedor.v10.login.presentation

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginResult
import org.json.JSONException
import org.json.JSONObject
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.domain.model.FacebookInfo

class LoginViewModelFacebookResponseCallback(
    private val result: LoginResult,
    private val viewModel: LoginViewModel
) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(
        jsonObject: JSONObject?,
        response: GraphResponse?
    ) {
        L.d(LoginViewModel.TAG, "facebook response = $response")
        if (jsonObject != null) {
            try {
                val token = result.accessToken.token
                viewModel.loginWithFacebook(
                    FacebookInfo(
                        jsonObject.getString("id"),
                        jsonObject.getString("name"),
                        jsonObject.optString("email"),
                        token
                    )
                )
                // Written only while the flag is false, so later logins skip the preference write.
                if (!viewModel.userPreferences.loginWithNewFacebookAppId) {
                    viewModel.userPreferences.loginWithNewFacebookAppId = true
                    L.d("setLoginWithNewFacebookLogin = true")
                }
            } catch (e: JSONException) {
                L.e(e)
                viewModel.showLoginPageByNetworkType()
            }
        }
    }

}
