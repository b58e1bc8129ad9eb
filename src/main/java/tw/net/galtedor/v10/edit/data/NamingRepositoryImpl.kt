/*
 * Implements NamingRepository with two backends: renaming or saving a "my radio" goes to
 * RecommendApiService, while creating or renaming a music list goes to the local MusicListManager.
 * Both radio calls start from buildCommonParams, a form map of device and login fields that each
 * method extends with its own keys. The radio methods return the service's Single untouched, so
 * the caller decides when and on which scheduler the request runs. The music-list methods suspend
 * and move to the IO dispatcher.
 */
package tw.net.galtedor.v10.edit.data

import android.content.Context
import com.garlavio.commondata.SystemConfig
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.db.manager.MusicListManager
import tw.net.galtedor.v10.edit.domain.NamingRepository
import tw.net.galtedor.v10.login.UserManager
import tw.net.galtedor.v10.my.collected.radio.data.UpdateMyRadioResponse
import tw.net.galtedor.v10.`object`.SongItem

class NamingRepositoryImpl(
    private val context: Context,
    private val apiService: RecommendApiService
) : NamingRepository {

    /**
     * A new map is built on each call, so keys added for one request never leak into another. Null
     * config or user fields are sent as empty strings rather than left out.
     */
    private fun buildCommonParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val instance = SystemConfig.getInstance()
        val user = UserManager.getUser()

        params["cmd"] = instance.cmd ?: ""
        params["version"] = instance.softwareVersion ?: ""
        params["gid"] = instance.imei ?: ""
        params["ts"] = user.timeStamp ?: ""
        params["uname"] = user.username ?: ""

        return params
    }

    /**
     * 重命名我的電台
     *
     * @param id 電台 ID
     * @param type 電台類型
     * @param name 新電台名稱
     * @return [UpdateMyRadioResponse]
     */
    override fun renameRadio(
        id: String,
        type: String,
        name: String
    ): Single<Response<UpdateMyRadioResponse>> {
        L.p()

        val params = buildCommonParams()
        // Only the rename request carries this key; saveRadio sends the same three radio keys
        // without it, to a different endpoint.
        params["updatetype"] = "rename"
        params["myradioid"] = id
        params["myradiotype"] = type
        params["myradioname"] = name

        return apiService.updateMyRadio(params)
    }

    /**
     * 儲存電台
     *
     * @param id 電台 ID
     * @param type 電台類型
     * @param name 電台名稱
     * @return [SaveMyRadioResponse]
     */
    override fun saveRadio(
        id: String,
        type: String,
        name: String
    ): Single<Response<SaveMyRadioResponse>> {
        L.p()
        val params = buildCommonParams()
        params["myradioid"] = id
        params["myradiotype"] = type
        params["myradioname"] = name

        return apiService.saveMyRadio(params)
    }

    /**
     * 新增建立音樂清單資料
     */
    override suspend fun createMusicList(name: String, songs: List<SongItem>?, isFollowing: Boolean): Boolean = withContext(Dispatchers.IO) {
        L.p()
        // The manager's Boolean is returned as is, and withContext keeps the database work off the
        // calling coroutine's thread.
        MusicListManager.getInstance(context)
            .insertMusicListData(name, songs, isFollowing)
    }

    /**
     * 更新音樂清單名稱
     */
    override suspend fun updateMusicListName(oldName: String, newName: String): Boolean = withContext(Dispatchers.IO) {
        L.p()
        MusicListManager.getInstance(context)
            .updateMusicListName(oldName, newName)
    }
}
