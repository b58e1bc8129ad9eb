/*
 * Continues login after the user picks a device to delete. A failure raises the DELETE_DEVICE_FAIL
 * dialog. A success retries the login the user first attempted, chosen by the user's loginType.
 */
package tw.net.galtedor.v10.login.presentation

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.define.User
import tw.net.galtedor.v10.login.domain.LoginUseCase

class LoginViewModelDeleteActiveDeviceCallback(
    private val user: User,
    private val viewModel: LoginViewModel
) : LoginUseCase.DeleteActiveDeviceCallback {
    override fun onFail() {
        L.i(TAG, "刪除裝置失敗")
        viewModel.dialog.value = LoginDialog.DELETE_DEVICE_FAIL
    }

    override fun onSuccess() {
        L.i(TAG, "用戶刪除任一裝置成功後執行登入")
        // loginType 2 goes to Facebook login, 0 goes to MyMusic with the stored credentials, and
        // any other value goes to Twm with that type passed on.
        if (2 == user.loginType) {
            viewModel.doFacebookLogin(false)
        } else {
            val info = user.loginInfo
            // Without stored loginInfo a success does nothing, and no login is retried.
            if (info != null) {
                if (user.loginType == 0) {
                    viewModel.doMyMusicLogin(info.account, info.pwd)
                } else {
                    viewModel.loginWithTwm(
                        user.loginType, info.account, info.pwd
                    )
                }
            }
        }
    }

    companion object {
        private val TAG = LoginViewModel.TAG
    }

}
