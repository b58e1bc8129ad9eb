package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url
import tw.net.galtedor.general.data.model.CmsGatewayResponse
import tw.net.galtedor.general.data.model.GetSectionContentResponse

interface CmsApiService {

    @GET("cms/v1.2/sections/app")
    fun getCmsGateway(@QueryMap map: Map<String, String>): Observable<CmsGatewayResponse>

    /**
     * The url is the section's data url from the gateway, used as given.
     */
    @GET
    fun getSectionContent(@Url url: String,
                          @QueryMap params: Map<String, String>): Call<GetSectionContentResponse>
}
