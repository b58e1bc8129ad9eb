package tw.net.galtedor.v10.api.service

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import tw.net.galtedor.general.data.model.ListContentResponse

interface LcmsApiService {

    /**
     * The url is relative to the base url and carries its own query string.
     */
    @GET
    suspend fun getListContent(@Url url: String): Response<ListContentResponse>
}
