/*
 * Serves the app's music lists: local lists are read and written through the manager singletons,
 * and songs are added to the shared list through the API service. Each suspend method switches to
 * Dispatchers.IO and returns the manager's result unchanged. loadMyMusicLists builds the picker
 * list by putting fixed entries first and then appending the stored customized lists from
 * loadCustomizedMusicLists. addSongsToLocalMusicList picks the target store by MyMusicList
 * subtype. addSongsToSharedMusicList does not suspend and reports its outcome only through the
 * given callback.
 */
package tw.net.galtedor.v10.musiclist.data

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.db.manager.CollectedManager
import tw.net.galtedor.v10.db.manager.FavoriteManager
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListRequest
import tw.net.galtedor.v10.musiclist.data.model.AddSongsToSharedMusicListResponse
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository
import tw.net.galtedor.v10.musiclist.domain.model.MyMusicList
import tw.net.galtedor.v10.`object`.MusicList
import tw.net.galtedor.v10.`object`.SongItem

class MusicListRepositoryImpl(
    private val context: Context,
    private val apiService: UxApiService
) : MusicListRepository {

    override suspend fun loadCustomizedMusicLists():List<MusicList> {
        return withContext(Dispatchers.IO) {
            L.p()
            // A null result from the manager becomes an empty list, so neither callers nor
            // loadMyMusicLists ever receive null.
            MusicListManager.getInstance(context.applicationContext).queryAllMusicList() ?: emptyList()
        }

    }

    override suspend fun loadMyMusicLists(isContainCollected: Boolean):ArrayList<MyMusicList> {
        return withContext(Dispatchers.IO) {
            L.p()

            // Resulting order is collected, favorite, shared, then customized lists when
            // isContainCollected is true, and favorite, shared, then customized lists otherwise;
            // for example, two stored lists with true give five entries, with false four.
            ArrayList<MyMusicList>().apply {
                if(isContainCollected){
                    add(
                        MyMusicList.CollectedMusicList(
                            name = context.getString(R.string.collected_songs),
                            isChosen = false)
                    )
                    add(
                        MyMusicList.FavoriteMusicList(
                            name = context.getString(R.string.my_favorite),
                            isChosen = false)
                    )
                }else{
                    add(
                        MyMusicList.FavoriteMusicList(
                            name = context.getString(R.string.my_favorite),
                            isChosen = false)
                    )
                }

                add(
                    MyMusicList.SharedMusicList(name = context.getString(R.string.shared_song_list))
                )

                // This nested call does its own withContext(Dispatchers.IO) while already on IO.
                // Each customized entry copies id and name from the stored MusicList, in the order
                // the manager returns them.
                loadCustomizedMusicLists().forEach {
                    add(
                        MyMusicList.CustomizedMusicList(
                            id = it.id,
                            name = it.name,
                            isChosen = false)
                    )
                }
            }
        }
    }

    override suspend fun updateCustomizedMusicListSort(musicLists: List<MusicList>): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            MusicListManager.getInstance(context.applicationContext).sortMusicList(musicLists)
        }
    }

    override suspend fun deleteCustomizedMusicLists(musicLists: List<MusicList>): Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            // Only the ids reach the manager, so deletion is keyed by id and the other fields of
            // the given lists play no part.
            MusicListManager.getInstance(context.applicationContext).deleteMusicListData(musicLists.map { it.id })
        }
    }


    override suspend fun addSongsToLocalMusicList(
        songs: List<SongItem>,
        musicList: MyMusicList,
        isOnlineData: Boolean
    ):Boolean {
        return withContext(Dispatchers.IO) {
            L.p()
            // The shared list and any other subtype fall to the else branch and return false
            // without writing anything, since shared lists are handled by
            // addSongsToSharedMusicList.
            when(musicList) {
                is MyMusicList.CollectedMusicList -> {
                    L.d(TAG, "add songs to collected list")
                    CollectedManager.getInstance(context).addSongs(songs,isOnlineData)
                }

                is MyMusicList.FavoriteMusicList -> {
                    L.d(TAG, "add songs to favorite list")
                    FavoriteManager.getInstance(context).addSongs(songs,isOnlineData)
                }

                is MyMusicList.CustomizedMusicList -> {
                    L.d(TAG, "add songs to ${musicList.name}")
                    MusicListManager.getInstance(context).addMusicListSongs(musicList.id,songs,isOnlineData)
                }

                else -> false
            }
        }
    }


    /**
     * The call is enqueued and this method returns at once; the callback fires later from
     * Retrofit's Callback, so callers must not expect a result on return.
     */
    override fun addSongsToSharedMusicList(
        request: AddSongsToSharedMusicListRequest,
        callback: MusicListRepository.AddSongsToSharedMusicListCallback) {
        L.p()
        apiService.addSongsToSharedMusicList(request.listId, request.requestBody)
            .enqueue(object : Callback<AddSongsToSharedMusicListResponse> {
                override fun onResponse(
                    call: Call<AddSongsToSharedMusicListResponse>,
                    response: Response<AddSongsToSharedMusicListResponse>
                ) {
                    L.p()
                    // body() can be null, for example on a non-2xx response, so every access below
                    // uses safe calls.
                    response.body().let {the->
                        L.d(TAG, the?.header.toString())
                        L.d(TAG, the?.result.toString())
                        // HTTP success with isSuccess true calls onSuccess; HTTP success with a
                        // null body or isSuccess not true calls onError with the result code and
                        // desc, both null when the body is null; an HTTP error calls onError(null,
                        // null).
                        if (response.isSuccessful) {
                            if (the?.isSuccess() == true) {
                                callback.onSuccess()
                            } else {
                                callback.onError(the?.result?.code, the?.result?.desc)
                            }
                        } else {
                            callback.onError(null, null)
                        }
                    }

                }

                // Transport failures are reported as onError(null, null), the same as an HTTP
                // error, so the callback cannot tell the two apart.
                override fun onFailure(call: Call<AddSongsToSharedMusicListResponse>, t: Throwable) {
                    L.d(TAG, t.message.toString())
                    callback.onError(null, null)
                }
            })
    }

    companion object {
        /**
         * Tag for this class's debug log lines.
         */
        private val TAG = MusicListRepositoryImpl::class.java.simpleName
    }
}
