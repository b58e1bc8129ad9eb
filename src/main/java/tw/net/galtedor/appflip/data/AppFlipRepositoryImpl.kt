/*
 * Asks the cloud API for an auth code on the IO dispatcher and packs the outcome into AuthData,
 * which holds the code, a timeout flag and an error code. An HTTP failure, a null body or any
 * other exception gives (null, false, null). A socket timeout gives (null, true, null). A parsed
 * body gives the code only when the response reports success, plus the server's result code or "".
 */
package tw.net.galtedor.appflip.data

import com.garlavio.commondata.SystemConfig

import java.net.SocketTimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call

import tw.net.galtedor.appflip.data.model.GetAuthCodeResponse
import tw.net.galtedor.appflip.domain.AppFlipRepository
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.CloudApiService

class AppFlipRepositoryImpl(private val apiService: CloudApiService) : AppFlipRepository {

    companion object {
        private val TAG: String = AppFlipRepositoryImpl::class.java.simpleName
    }

    override suspend fun getAuthData(
        clientId: String,
        redirectUri: String,
        userName: String,
        ts: String
    ): AppFlipRepository.AuthData = withContext(Dispatchers.IO) {
        L.d(
            TAG,
            "clientId = $clientId, redirectUri = $redirectUri, userName = $userName, ts = $ts"
        )

        val call: Call<GetAuthCodeResponse>
        val response: GetAuthCodeResponse?
        try {
            val map = HashMap<String, String>()
            // Every request carries the cmd value from the SystemConfig singleton next to the
            // caller's parameters.
            val cmd: String = SystemConfig.getInstance().cmd
            map["cmd"] = cmd
            map["client_id"] = clientId
            map["redirect_uri"] = redirectUri
            map["username"] = userName
            map["ts"] = ts
            call = apiService.getAuthCode(map)
            // execute() blocks, and withContext(Dispatchers.IO) keeps that block off the caller's
            // thread.
            val result = call.execute()
            response = result.body()
            if (!result.isSuccessful) {
                L.w("status code = " + result.code())
                return@withContext AppFlipRepository.AuthData(null, false, null)
            }
            if (response == null) {
                L.w("response body is null")
                return@withContext AppFlipRepository.AuthData(null, false, null)
            }
        } catch (e: SocketTimeoutException) {
            // A timeout is the only case that sets the second field to true, so callers can tell
            // it apart from other failures.
            return@withContext AppFlipRepository.AuthData(null, true, null)
        } catch (e: Exception) {
            L.e(e)
            return@withContext AppFlipRepository.AuthData(null, false, null)
        }

        // response is non-null here because every failure path above has already returned. If
        // result or its code is missing, the error code becomes "".
        val errorCode = response.result?.code ?: ""

        var authCode: String? = null
        try {
            // When the response does not report success, or elements is null, authCode stays null
            // but the error code is still returned.
            if (response.isSuccess) {
                response.elements?.also {
                    authCode = it.authCode
                }
            }
            return@withContext AppFlipRepository.AuthData(authCode, false, errorCode)
        } catch (e: SocketTimeoutException) {
            return@withContext AppFlipRepository.AuthData(authCode, true, errorCode)
        } catch (e: Exception) {
            L.e(e)
            return@withContext AppFlipRepository.AuthData(authCode, false, errorCode)
        }
    }
}
