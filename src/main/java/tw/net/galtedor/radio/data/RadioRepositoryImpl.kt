/*
 * Fetches recommended songs for a radio through RecommendApiService. It builds the request map
 * from the logged-in user and the radio id and type. Song radios also send a backup singer id. The
 * response is mapped off the main thread into a Radio paired with a list of Music without
 * duplicates. The callback then gets that pair, or an error message, on the main thread.
 */
package tw.net.galtedor.radio.data

import android.annotation.SuppressLint
import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.radio.domain.RadioRepository
import tw.net.galtedor.radio.domain.model.Radio
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.login.UserManager

class RadioRepositoryImpl(
    private val context: Context,
    private val apiService: RecommendApiService
) :
    RadioRepository {
    @SuppressLint("CheckResult")
    override fun getRecommendSongs(
        type: String,
        id: String,
        name: String,
        callback: RadioRepository.Callback
    ) {
        val user = UserManager.getUser()
        val map = RetrofitHelper
            .getUnRestfulCommonMap(user)
        // A null username is sent as an empty string.
        map["uname"] = user.username ?: ""
        map["myradioid"] = id
        map["myradiotype"] = type
        if (type == "song") {
            // The split drops a leading word character and each hyphen plus the word character
            // after it. "X1-Y2-Z0034" gives ["", "1", "2", "0034"], so piece 3 is "0034", which
            // becomes "34" once leading zeros are removed. The id needs at least four pieces.
            val backupId = id.split("-\\w|^\\w".toRegex())[3].replace("^0+".toRegex(), "")
            L.d("id = $id , backupId = $backupId")
            map["backupradioid"] = backupId
            map["backupradiotype"] = "singer"
        }
        apiService
            .getRecommendSongs(map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.io())
            .map {
                L.i("")
                // Thrown inside map so that the error branch below receives it, along with the
                // server's description.
                if (!it.isSuccess) throw RadioRepository.RadioLogicException(it.description)
                // A null song list becomes an empty list.
                val songs = it.songList?.map { it ->
                    Music(
                        id = it.id,
                        name = it.name,
                        thumbnail = it.thumbnail,
                        artistName = it.singer
                    )
                }?.distinct() ?: listOf()
                // Uses the response's radio name when it has one, otherwise the name passed in.
                Radio(id, type, it.name ?: name, it.saved) to songs
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.onSuccess(it)
            }, {
                L.w(it)
                // Logic errors pass the server message on (empty if it is null). Any other failure
                // shows the generic API error string.
                when (it) {
                    is RadioRepository.RadioLogicException ->
                        callback.onFailure(it.message ?: "")
                    else ->
                        callback.onFailure(context.getString(R.string.api_default_error_message))
                }
            })
    }
}
