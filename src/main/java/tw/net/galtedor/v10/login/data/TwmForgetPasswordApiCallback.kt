/*
 * Reduces the reply of the forget-password request to LoginRepository.TwmForgetPasswordCallback
 * calls: onSuccess with two flags, or onError with an optional message. Transport failures and
 * non-2xx replies give onError(null).
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.TwmForgetPasswordResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

/**
 * [LoginRepositoryImpl.twmForgetPassword] 的回應.
 */
class TwmForgetPasswordApiCallback(
    private val callback: LoginRepository.TwmForgetPasswordCallback
) : Callback<TwmForgetPasswordResponse> {

    override fun onFailure(call: Call<TwmForgetPasswordResponse>?, t: Throwable?) {
        L.e(t?.message)
        callback.onError(null)
    }

    override fun onResponse(
        call: Call<TwmForgetPasswordResponse>?,
        response: Response<TwmForgetPasswordResponse>?
    ) {
        if (response != null && response.isSuccessful) {
            val body = response.body()
            if (body != null && body.isSuccess()) {
                // Each flag is true only when its body field equals exactly "Y"; null, empty, "y"
                // or any other value gives false.
                val isCBG = (!body.isCBG.isNullOrEmpty() && "Y" == body.isCBG)
                val isPotential = (!body.isPotential.isNullOrEmpty() && "Y" == body.isPotential)
                callback.onSuccess(isCBG, isPotential)
            } else {
                // A missing body passes null; a body that reports failure passes its desc.
                callback.onError(body?.desc)
            }
        } else {
            callback.onError(null)
        }
    }
}
