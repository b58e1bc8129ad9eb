/*
 * Turns the token-check reply into CheckTokenGetPasswordCallback calls. Success carries account,
 * password and email. Every failure goes to onError, with server text only when a body arrived.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.CheckTokenGetPasswordResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

class CheckTokenGetPasswordRetrofitCallback(
    private val callback: LoginRepository.CheckTokenGetPasswordCallback
) : Callback<CheckTokenGetPasswordResponse> {

    override fun onFailure(call: Call<CheckTokenGetPasswordResponse>?, t: Throwable?) {
        L.e(t?.message)
        callback.onError(null)
    }

    override fun onResponse(call: Call<CheckTokenGetPasswordResponse>?, response: Response<CheckTokenGetPasswordResponse>?) {
        when {
            // A null or non-2xx response has no usable body, so the error text is null, as in
            // onFailure.
            response == null || !response.isSuccessful -> {
                callback.onError(null)
            }
            else -> {
                val body = response.body()
                when {
                    // A missing body and a body reporting failure share this branch. For example,
                    // a 200 reply with isSuccess false yields onError(desc), while a null body
                    // yields onError(null).
                    body == null || !body.isSuccess -> {
                        callback.onError(body?.desc)
                    }
                    else -> {
                        callback.onSuccess(
                            body.account,
                            body.password,
                            body.email
                        )
                    }
                }
            }
        }
    }
}
