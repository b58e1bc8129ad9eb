/*
 * Maps the delete-active-device reply onto DeleteDeviceCallback, which carries no error detail.
 * onSuccess runs only when the HTTP call succeeded and the body says isSuccess. Everything else,
 * including network failures in onFailure, calls onError.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.DeleteActiveDeviceResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

class DeleteActiveDeviceRetrofitCallback(
    private val callback: LoginRepository.DeleteDeviceCallback
) : Callback<DeleteActiveDeviceResponse> {

    override fun onFailure(call: Call<DeleteActiveDeviceResponse>?, t: Throwable?) {
        L.e(t?.message)
        callback.onError()
    }

    override fun onResponse(
        call: Call<DeleteActiveDeviceResponse>?,
        response: Response<DeleteActiveDeviceResponse>?
    ) {
        L.p()
        if (response == null || !response.isSuccessful) {
            callback.onError()
            // Returning here keeps the body checks below from running after onError, so the
            // callback fires only once.
            return
        }

        L.d(LoginRepositoryImpl.TAG, response.body()?.toString())

        val result = response.body()
        if (result != null && result.isSuccess) {
            callback.onSuccess()
        } else {
            callback.onError()
        }
    }
}
