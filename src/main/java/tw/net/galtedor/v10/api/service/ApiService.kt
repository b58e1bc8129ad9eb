package tw.net.galtedor.v10.api.service

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap
import tw.net.galtedor.album.data.model.GetAlbumResponse
import tw.net.galtedor.newrelease.data.model.AlbumResponse
import tw.net.galtedor.player.data.GetLyricsResponse

interface ApiService {

    /**
     * Suspends and returns the Response itself, so an HTTP error status arrives as a value.
     */
    @GET("api/getAlbum")
    suspend fun getAlbumInfo(@QueryMap map: Map<String, String>): Response<AlbumResponse>

    @GET("api/getAlbum")
    fun getAlbum(@QueryMap map: Map<String, String>): Call<GetAlbumResponse>

    @GET("api/getEzLyrics")
    fun getLyrics(@QueryMap params: Map<String, String>): Call<GetLyricsResponse>
}
