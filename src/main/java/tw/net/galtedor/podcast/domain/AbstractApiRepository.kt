/*
 * Base for API repositories that keeps one-shot events for loading, message and exception, a
 * MutableLiveData for results of type T, and a CompositeDisposable collecting Rx subscriptions,
 * which dispose clears.
 */
package tw.net.galtedor.podcast.domain

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import tw.net.galtedor.v10.aac.SingleLiveEvent

abstract class AbstractApiRepository<T>: ApiRepository {
    private val loadingEvent = SingleLiveEvent<Boolean>()
    private val messageEvent = SingleLiveEvent<String>()
    private val exceptionEvent = SingleLiveEvent<Throwable>()
    val compositeDisposable = CompositeDisposable()
    val liveData = MutableLiveData<T>()

    override val exception: SingleLiveEvent<Throwable>
        get() = exceptionEvent
    override val message: SingleLiveEvent<String>
        get() = messageEvent
    override val isLoading: SingleLiveEvent<Boolean>
        get() = loadingEvent

    override fun dispose() {
        compositeDisposable.clear()
    }

    fun postData(data: T) {
        // postValue may be called off the main thread; several quick posts can reach observers as
        // only the last value.
        liveData.postValue(data)
    }
}
