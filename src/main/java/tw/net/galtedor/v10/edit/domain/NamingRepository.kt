/*
 * Declares the contract for saving and renaming radios and music lists; radio calls return an
 * RxJava Single wrapping a Retrofit Response, while music-list calls suspend and report a Boolean.
 */
package tw.net.galtedor.v10.edit.domain

import io.reactivex.Single
import retrofit2.Response
import tw.net.galtedor.v10.edit.data.SaveMyRadioResponse
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.`object`.SongItem

interface NamingRepository {

    fun saveRadio(id:String, type:String, name: String): Single<Response<SaveMyRadioResponse>>

    fun renameRadio(id:String, type:String, name: String): Single<Response<UpdateMyRadioResponse>>

    /**
     * songList is nullable, so implementations must accept a create call with no songs.
     */
    suspend fun createMusicList(name: String, songList: List<SongItem>?, isOnlineData : Boolean) : Boolean

    suspend fun updateMusicListName(id : String, name : String) : Boolean

}
