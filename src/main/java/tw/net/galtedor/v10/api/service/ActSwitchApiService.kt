package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url
import tw.net.galtedor.launch.data.model.ActSwitchResponse

interface ActSwitchApiService {

    /**
     * The url is ApiURL.ACT_SWITCH_URL or, when that fails, ApiURL.ACT_SWITCH_SECONDARY_URL.
     */
    @GET
    fun getActSwitch(@Url url: String): Call<ActSwitchResponse>
}
