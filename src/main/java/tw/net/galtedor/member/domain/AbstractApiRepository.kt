/*
 * Base for request-driven repositories. A subclass implements doRequest and delivers its result
 * through postData into one shared liveData. isLoading, message and exception are side channels
 * for observers.
 */
package tw.net.galtedor.member.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import tw.net.galtedor.v10.aac.SingleLiveEvent

abstract class AbstractApiRepository<T> : ApiRepository<T> {

    override val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    override val message: SingleLiveEvent<String> = SingleLiveEvent()

    override val exception: MutableLiveData<Throwable> = MutableLiveData<Throwable>()

    internal val compositeDisposable = CompositeDisposable()

    internal val liveData: MutableLiveData<T> = MutableLiveData<T>()

    override val content: LiveData<T>
        get() {
            // Each read of content clears pending subscriptions and fires a new request, so
            // reading it twice starts two requests. Every read returns the same liveData instance.
            dispose()
            doRequest()
            return liveData
        }

    override fun dispose() {
        compositeDisposable.clear()
    }

    fun postData(data: T?) {
        // postValue may be called from a background thread, and observers receive the value on the
        // main thread.
        liveData.postValue(data)
    }
}
