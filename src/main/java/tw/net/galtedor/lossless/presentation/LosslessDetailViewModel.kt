/*
 * Fetches a detail frame by tag and turns its raw data into album or singer content, chosen by the
 * frame type the server returns. The request runs on the IO scheduler and is handled on the main
 * thread, with the loading toggle wrapped around it. The data is turned back into JSON text and
 * parsed with Gson into typed lists, then mapped to domain objects. Each result is stored in the
 * cache for its type and pushed to its LiveData. The album LiveData is a one-shot event, while the
 * singer LiveData keeps its latest value for new observers. The two load methods share the same
 * fetch, so the cache that gets filled depends on the returned frame type, not on which method was
 * called.
 */
package tw.net.galtedor.lossless.presentation

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.lossless.data.LosslessDetailRepositoryImpl
import tw.net.galtedor.lossless.data.model.AlbumData
import tw.net.galtedor.lossless.data.model.SingerData
import tw.net.galtedor.lossless.domain.model.LosslessAlbum
import tw.net.galtedor.lossless.domain.model.LosslessDetailContent
import tw.net.galtedor.lossless.domain.model.SingerContent
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.aac.bind

class LosslessDetailViewModel(application: Application, private val repository: LosslessDetailRepositoryImpl) : BaseViewModel(application) {

    val albumContentLiveData = SingleLiveEvent<LosslessDetailContent.AlbumContent>()
    val singerContentLiveData = MutableLiveData<LosslessDetailContent.SingerContent>()
    val toast = SingleLiveEvent<String>()

    private var albumCache: LosslessDetailContent.AlbumContent? = null
    private var singerCache: LosslessDetailContent.SingerContent? = null

    fun getDetailData(frameTag: String) {
        repository.getLosslessDetail(frameTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(toggleLoading())
                .subscribe({ response ->
                    val elements = response.elements
                    if (response.isSuccess()) {
                        // A missing elements object or frame type matches neither constant, so
                        // nothing is posted and no toast is shown.
                        val itemType = elements?.frameType ?: ""
                        val data = elements?.data
                        val gson = Gson()
                        if (itemType == ALBUM) {
                            val listType = object : TypeToken<List<AlbumData>>() {}.type
                            // The untyped data is printed back to JSON text and parsed again so
                            // Gson can build the typed list.
                            val list: List<AlbumData> = gson.fromJson(data.toString(), listType)
                            val content = arrayListOf<LosslessAlbum>()
                            list.forEach {
                                content.add(LosslessAlbum(it.id, it.name, it.singerName, it.picLarge))
                            }
                            // The frame type matched here, so elements cannot be null at this
                            // point.
                            LosslessDetailContent.AlbumContent(content, elements!!.frameTag).run {
                                albumCache = this
                                albumContentLiveData.value = this
                            }
                        } else if (itemType == SINGER) {
                            val listType = object : TypeToken<List<SingerData>>() {}.type
                            val list: List<SingerData> = gson.fromJson(data.toString(), listType)
                            val content = arrayListOf<SingerContent>()
                            list.forEach {
                                SingerContent().apply {
                                    id = it.id
                                    name = it.name
                                    picPath = it.pic
                                    // Text that is not a number, or null, becomes 0; for example
                                    // "1600" gives 1600L and "abc" gives 0.
                                    timestamp = it.appearDate?.toLongOrNull() ?: 0
                                    sequence = it.sequence?.toIntOrNull() ?: 0
                                }.also { content.add(it) }
                            }
                            LosslessDetailContent.SingerContent(content, elements!!.frameTag).run {
                                singerCache = this
                                singerContentLiveData.value = this
                            }
                        }
                    } else {
                        // A response that is not a success shows the server's message, or an empty
                        // string if it has none.
                        toast.value = response.result?.showMessage ?: ""
                    }
                }, {
                    // In RxJava 2, an exception thrown inside the success callback, such as a Gson
                    // parse failure, is also sent here, so it shows the generic server error.
                    toast.value = context.getString(R.string.serverError)
                    L.e("5g album api fail")
                }).bind(this)

    }

    /**
     * A cache hit posts the stored content again without a request, and run returns Unit so the
     * elvis branch is skipped. Only a null cache triggers a fetch.
     */
    fun loadAlbumDetailData(frameTag: String) {
        albumCache?.run {
            albumContentLiveData.value = this
        } ?: getDetailData(frameTag)
    }

    fun loadSingerDetailData(frameTag: String) {
        singerCache?.run {
            singerContentLiveData.value = this
        } ?: getDetailData(frameTag)
    }

    companion object {
        const val ALBUM = "album"
        const val SINGER = "singer"
    }
}
