/*
 * Adapts Retrofit's callback for the change-to-my-music call onto
 * LoginRepository.ChangeToMyMusicCallback. Each outcome ends in exactly one onFinish call.
 */
package tw.net.galtedor.v10.login.data

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.data.model.ChangeToMyMusicResponse
import tw.net.galtedor.v10.login.domain.LoginRepository

class ChangeToMyMusicRetrofitCallback(private val callback: LoginRepository.ChangeToMyMusicCallback) :
    Callback<ChangeToMyMusicResponse> {

    override fun onResponse(call: Call<ChangeToMyMusicResponse>, response: Response<ChangeToMyMusicResponse>) {
        // A success status with a body passes its result and desc through. Any other response
        // reports null for both, the same as a transport failure in onFailure.
        if (response.isSuccessful && response.body() != null) {
            val result = response.body()
            callback.onFinish(result?.result, result?.desc)
        } else {
            callback.onFinish(null, null)
        }
    }

    /**
     * Called when a request by the method encountered an error.
     */
    override fun onFailure(call: Call<ChangeToMyMusicResponse>, t: Throwable) {
        L.e(t.message)
        callback.onFinish(null, null)
    }
}
