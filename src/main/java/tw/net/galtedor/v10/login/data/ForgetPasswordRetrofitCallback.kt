/*
 * Forwards the forget-password reply to ForgetPasswordCallback. onSuccess receives the email from
 * a successful body. onError receives the body's desc when a body exists, and null for transport
 * or HTTP failures.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.ForgetPasswordResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

class ForgetPasswordRetrofitCallback(private val callback: LoginRepository.ForgetPasswordCallback) :
    Callback<ForgetPasswordResponse> {

    override fun onFailure(call: Call<ForgetPasswordResponse>?, t: Throwable?) {
        L.e(t?.message)
        callback.onError(null)
    }

    override fun onResponse(
        call: Call<ForgetPasswordResponse>?,
        response: Response<ForgetPasswordResponse>?
    ) {
        when {
            response == null || !response.isSuccessful -> {
                callback.onError(null)
            }
            else -> {
                val resp = response.body()
                when {
                    // A missing body and a body with isSuccess false share this branch. resp?.desc
                    // makes the first case pass null.
                    resp == null || !resp.isSuccess -> {
                        callback.onError(resp?.desc)
                    }
                    else -> {
                        callback.onSuccess(resp.email)
                    }
                }
            }
        }
    }
}
