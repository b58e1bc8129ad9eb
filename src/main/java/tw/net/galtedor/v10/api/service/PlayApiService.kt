package tw.net.galtedor.v10.api.service

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.media.data.model.MusicMediaInfo
import tw.net.galtedor.media.data.model.MusicMediaUri

/**
 * Served from the play host, not the api host.
 */
interface PlayApiService {

    @GET("api/getSong")
    fun getMusicInfo(@QueryMap map: Map<String, String>): Observable<MusicMediaInfo>

    /**
     * The map carries the signature m of "id=<song id>&ts=<seconds>"; the reply holds the
     * one-time play urls.
     */
    @GET("api/songdlV2")
    fun getMusicUri(@QueryMap map: Map<String, String>): Observable<MusicMediaUri>
}
