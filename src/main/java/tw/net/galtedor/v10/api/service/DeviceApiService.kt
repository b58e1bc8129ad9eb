/*
 * One suspending Retrofit call posts a device log under the user id in the path. The full Response
 * lets callers check the HTTP status themselves.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import tw.net.galtedor.log.device.DeviceLogResponse

interface DeviceApiService {

    @POST("device/v1.0/device-log/{userid}")
    suspend fun uploadDeviceLog(@Path("userid") userId: String,
                                @QueryMap params: Map<String, String?>): Response<DeviceLogResponse?>
}
