package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import tw.net.galtedor.media.data.model.CastMediaIdRequestBody
import tw.net.galtedor.media.data.model.CastMusicMediaId

interface CastApiService {

    /**
     * Maps the comma-separated song ids of the body to the ids the cast receiver plays.
     */
    @POST("ghapi/v1.0/song-refid")
    fun getCastMediaIds(@Body requestBody: CastMediaIdRequestBody): Observable<CastMusicMediaId>
}
