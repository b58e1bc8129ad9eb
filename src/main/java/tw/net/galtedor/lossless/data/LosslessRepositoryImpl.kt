/*
 * Fetches the lossless music page with a blocking Retrofit call on the IO dispatcher and turns
 * each frame of the reply into a typed LosslessContent section. Gson parses each frame's raw data
 * according to frame.type. The results are mapped to domain objects and collected in the order the
 * server lists them. Failures are not thrown; they come back as the message in the returned
 * LosslessMusicData, alongside whatever sections were already built.
 */
package tw.net.galtedor.lossless.data

import android.content.Context
import com.garlavio.ezpeerplus.v4.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.data.model.GetLosslessMusicResponse
import tw.net.galtedor.lossless.domain.LosslessRepository
import tw.net.galtedor.lossless.domain.model.LosslessAlbum
import tw.net.galtedor.lossless.domain.model.LosslessContent
import tw.net.galtedor.lossless.domain.model.LosslessMusicData
import tw.net.galtedor.lossless.domain.model.LosslessMusicList
import tw.net.galtedor.lossless.domain.model.LosslessPicDescription
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.`object`.Singer

class LosslessRepositoryImpl(
    val context: Context,
    val apiService: UxApiService
) : LosslessRepository {

    /**
     * Runs on Dispatchers.IO because execute() blocks the calling thread until the HTTP reply
     * arrives.
     */
    override suspend fun getLossLessMusic(): LosslessMusicData = withContext(Dispatchers.IO) {

        L.p()

        // Stays null on success unless the body's result carries a showMessage; both failure paths
        // overwrite it with the serverError string.
        var errMsg: String? = null
        // Declared outside the try so sections built before an exception are still returned. For
        // example, two parsed frames followed by a parse failure on the third give two sections
        // plus the error text.
        val frames = mutableListOf<LosslessContent>()

        try {
            val response = apiService.getLosslessMusic(RetrofitHelper.getCommonMap()).execute()
            val body = response.body()

            // isSuccessful holds only for HTTP 200–299, so a 500 reply, or a 2xx reply with no
            // body, takes the else branch.
            if (response.isSuccessful && body != null) {
                // Read before the isSuccess check, so a server-side failure code still reports its
                // message while frames stays empty.
                errMsg = body.result?.showMessage

                if (body.isSuccess()) {
                    val frameList = body.elements?.frameList
                    val gson = Gson()

                    // A null frameList or null frame data is skipped without error; the
                    // return@forEach below ends only the current frame, like continue.
                    frameList?.forEach { frame ->
                        frame.data?.let { fData ->

                            if (fData.isEmpty()) return@forEach

                            // Missing names and links become empty strings, so every section gets
                            // a non-null title and moreLink.
                            val title = frame.displayName ?: ""
                            val moreLink = frame.moreLink ?: ""

                            // Matched against the companion constants; a null type or one with no
                            // branch here adds no section.
                            when (frame.type) {
                                SINGER -> {
                                    // The anonymous TypeToken subclass keeps the List element type
                                    // that erasure would lose, so Gson builds SingerData objects
                                    // rather than generic maps.
                                    val typeToken = object : TypeToken<List<GetLosslessMusicResponse.SingerData>>() {}.type
                                    // The frame data is turned into its string form and parsed
                                    // again as JSON with the typed token.
                                    val dataList: List<GetLosslessMusicResponse.SingerData> = gson.fromJson(fData.toString(), typeToken)
                                    val list = dataList.map { data ->
                                        Singer().apply {
                                            id = data.id
                                            name = data.name
                                            picPath = data.pic
                                        }
                                    }
                                    frames.add(LosslessContent.SingerContent(title, moreLink, list))
                                }
                                PIC -> {
                                    val typeToken = object : TypeToken<List<GetLosslessMusicResponse.PicData>>() {}.type
                                    val dataList: List<GetLosslessMusicResponse.PicData> = gson.fromJson(fData.toString(), typeToken)
                                    val list = dataList.map { data ->
                                        LosslessPicDescription(
                                            data.picURL,
                                            data.linkURL
                                        )
                                    }
                                    frames.add(LosslessContent.DescriptionContent(title, moreLink, list))
                                }
                                ALBUM -> {
                                    val typeToken = object : TypeToken<List<GetLosslessMusicResponse.AlbumData>>() {}.type
                                    val dataList: List<GetLosslessMusicResponse.AlbumData> = gson.fromJson(fData.toString(), typeToken)
                                    // Only the large picture of each album is carried into
                                    // LosslessAlbum.
                                    val list = dataList.map { data ->
                                        LosslessAlbum(
                                            data.id,
                                            data.name,
                                            data.singerName,
                                            data.picLarge
                                        )
                                    }
                                    frames.add(LosslessContent.AlbumContent(title, moreLink, list))
                                }
                                THEME_CAT -> {
                                    val typeToken = object : TypeToken<List<GetLosslessMusicResponse.ThemeData>>() {}.type
                                    val dataList: List<GetLosslessMusicResponse.ThemeData> = gson.fromJson(fData.toString(), typeToken)
                                    val list = dataList.map { data ->
                                        LosslessMusicList(
                                            data.id,
                                            data.title,
                                            data.pic
                                        )
                                    }
                                    frames.add(LosslessContent.MusicListContent(title, moreLink, list))
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached for a non-2xx status or an empty body.
                errMsg = context.getString(R.string.serverError)
            }

        } catch (e: Exception) {
            L.e("exception = ${e.message}")
            // Any exception, including a Gson parse error inside a frame, is caught here and
            // reported as serverError instead of propagating.
            errMsg = context.getString(R.string.serverError)
        }
        // Returned on every path, so callers learn of failure only through the message field.
        LosslessMusicData(frames, errMsg)
    }

    /**
     * The frame.type strings that the when above recognises.
     */
    companion object {
        const val SINGER = "singer"
        const val PIC = "pic"
        const val ALBUM = "album"
        const val THEME_CAT = "themecat"
    }
}
