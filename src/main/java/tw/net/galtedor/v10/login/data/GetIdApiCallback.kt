/*
 * Turns the result of a Retrofit request for an id into a call on LoginRepository.GetIdCallback. A
 * parsed body that carries an error code goes to onSuccess. Every other outcome goes to onFail
 * with a status code, a message from the app's string resources (read through impl.context) and
 * the request URL.
 */
package tw.net.galtedor.v10.login.data

import com.garlavio.ezpeerplus.v4.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.GetIdResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

/**
 * 要到 id 的 api 之回呼.
 *
 * @param impl [LoginRepositoryImpl]
 */
internal class GetIdApiCallback(
    private val callback: LoginRepository.GetIdCallback,
    private val impl: LoginRepositoryImpl
) : Callback<GetIdResponse> {

    override fun onFailure(call: Call<GetIdResponse>, t: Throwable) {
        L.e(t.message)

        // A transport failure has no HTTP status, so -1 is passed as the code. The exception text
        // is only logged and is not passed on.
        callback.onFail(
            -1,
            impl.context.getString(R.string.serverError),
            call.request().url.toString()
        )
    }

    override fun onResponse(call: Call<GetIdResponse>, response: Response<GetIdResponse>) {
        val resultCode = response.code()
        val requestUrl = call.request().url.toString()
        if (response.isSuccessful) {
            val resultBody = response.body()
            val errorCode = resultBody?.errorCode
            // Success depends only on errorCode being non-null, not on its value. Any errorCode in
            // a 2xx reply reaches onSuccess together with the body's id.
            if (errorCode != null) {
                callback.onSuccess(resultBody.id, errorCode)
            } else {
                // A 2xx reply whose body is missing, or has no errorCode, uses the body's errorMsg
                // when present and otherwise the generic data-error string.
                callback.onFail(
                    resultCode,
                    resultBody?.errorMsg ?: impl.context.getString(R.string.api_data_error),
                    requestUrl
                )
            }
        } else {
            callback.onFail(
                resultCode,
                impl.context.getString(R.string.api_data_error),
                requestUrl
            )
        }
    }
}
