/*
 * Sends a list of RequestLog rows as the converter-serialized request body, with uname and ts as
 * query parameters; Retrofit leaves out either parameter when it is null.
 */
package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import tw.net.galtedor.log.request.UploadRequestLogResponse
import tw.net.galtedor.persistence.entity.RequestLog

interface RequestLogApiService {
    @POST("qlog/requestlog")
    fun upload(@Query("uname") uname: String?,
               @Query("ts") ts: String?,
               @Body body: List<RequestLog>
    ): Call<UploadRequestLogResponse>
}
