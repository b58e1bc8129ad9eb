/*
 * Reduces the reply of the confirm-forget-password request to
 * LoginRepository.TwmConfirmForgetPasswordCallback calls: onSuccess with no data, or onError with
 * an optional message.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.TwmConfirmForgetPasswordResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

/**
 * [LoginRepositoryImpl.twmConfirmForgetPassword] 的回應.
 */
class TwmConfirmForgetPasswordApiCallback(
    private val callback: LoginRepository.TwmConfirmForgetPasswordCallback
) : Callback<TwmConfirmForgetPasswordResponse> {

    override fun onFailure(call: Call<TwmConfirmForgetPasswordResponse>?, t: Throwable?) {
        L.e(t?.message)
        // Transport failures carry no message, so onError receives null.
        callback.onError(null)
    }

    override fun onResponse(
        call: Call<TwmConfirmForgetPasswordResponse>?,
        response: Response<TwmConfirmForgetPasswordResponse>?
    ) {
        if (response != null && response.isSuccessful) {
            val body = response.body()
            if (body != null && body.isSuccess()) {
                callback.onSuccess()
            } else {
                // A 2xx reply with a missing body gives onError(null). A body that reports failure
                // passes on its desc.
                callback.onError(body?.desc)
            }
        } else {
            // Non-2xx replies and a null response both give onError(null).
            callback.onError(null)
        }
    }
}
