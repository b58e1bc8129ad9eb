package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.v10.login.data.model.GetTrialResponse

interface GetTrialApiService {

    /**
     * Signs in as a guest (login type 3).
     */
    @GET("apiLogin/getTrial")
    fun getTrail(@QueryMap map: Map<String, String>): Call<GetTrialResponse>
}
