/*
 * Uploads a user's advertising ID through the device API service on the IO dispatcher, adding it
 * under "aaid" to the common request parameters. An HTTP error status, a missing body, a failing
 * result code or a thrown exception is logged and becomes false, so callers only ever see true or
 * false.
 */
package tw.net.galtedor.log.device

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.DeviceApiService

class DeviceRepositoryImpl(val apiService: DeviceApiService) : DeviceRepository {

	override suspend fun uploadAdvertisingID(userId: String, advertisingId: String): Boolean {

		return withContext(Dispatchers.IO) {
			L.p()

			try {
				val params: MutableMap<String, String> = RetrofitHelper.getCommonMap().apply {
					put("aaid", advertisingId)
				}

				val response: Response<DeviceLogResponse?> =
					apiService.uploadDeviceLog(userId, params)
				val deviceLogResponse: DeviceLogResponse? = response.body()
				val httpCode: Int = response.code()
				// The status is checked before the body because Retrofit gives a null body for a
				// non-2xx response.
				if (!response.isSuccessful) {
					L.w("upload device log http code = $httpCode")
					return@withContext false
				}

				if (deviceLogResponse == null) {
					L.d(TAG, "upload device log response body is null")
					return@withContext false
				}

				val result: Boolean = deviceLogResponse.isSuccess()
				// The warning uses the server's showMessage when there is one; a missing or empty
				// message falls back to the raw result code.
				if (!result) {
					val showMessage: String? = deviceLogResponse.result?.showMessage
					if (!showMessage.isNullOrEmpty()) {
						L.w(showMessage)
					} else {
						L.w("result code = ${deviceLogResponse.result?.code}")
					}
				}

				return@withContext result
			} catch (e: Exception) {
				L.e(e)
				return@withContext false
			}
		}
	}

	companion object {
		private val TAG = DeviceRepositoryImpl::class.java.simpleName
	}
}
