/*
 * Base for event repositories: getContent resets through dispose, has the subclass start its load
 * in doRequest, and returns the inherited liveData; getEventListObservable supplies the shared API
 * stream that fails on unsuccessful responses.
 */
package tw.net.galtedor.podcast.domain

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.EventResponse
import tw.net.galtedor.podcast.domain.model.Event
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

abstract class EventRepository(
    private val apiService: PodcastApiService
) : AbstractApiRepository<List<Event>>() {

    abstract fun getTitle(): LiveData<String>

    abstract fun doRequest(id: String)

    fun getContent(id: String): LiveData<List<Event>> {
        L.p()
        // Called before doRequest, so it acts on what earlier calls started rather than on the new
        // request.
        dispose()
        doRequest(id)

        return liveData
    }

    fun getEventListObservable(id: String): Observable<EventResponse> {
        L.p()
        // isLoading turns true on subscribe and false in doFinally, which runs after completion,
        // error or disposal, so a thrown business error still clears it.
        return apiService.getEvent(id, RetrofitHelper.getCommonMap())
            .doOnNext { response ->
                val result = response.result
                val description = response.getDescription()
                L.d("result = $result , description = $description")

                // 回應失敗時拋出 [ApiRepository.BusinessLogicException]
                if (!response.isSuccess()) {
                    // A missing or non-numeric result code, such as "A1", becomes a null code
                    // here.
                    throw ApiRepository.BusinessLogicException(
                        response.result?.code?.toIntOrNull(),
                        response.result?.showMessage,
                        response.getDescription()
                    )
                }
            }
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
